/*
 * Serializable bundle of query filters: customer, terminal, caller and callee E164 numbers,
 * prefix, location and a start/stop Timestamp range, plus pageIndex and timezoneOffset.
 */
package com.telbedex.interfacef.vos2000web;

import java.io.Serializable;
import java.sql.Timestamp;

public class WebQuery implements Serializable
{
	public int queryId;
	/**
	 * Takes one of the QUERY_TYPE_ constants, 0 to 4: terminal, customer, customer phone, customer
	 * fee rate or suite fee rate.
	 */
	public int type;
	public int cusId;
	public int terminalType;
	public int pageIndex;
	public String cusAccount;
	public String terminalName;
	public String callerE164;
	public String calleeE164;
	public Timestamp start;
	public Timestamp stop;
	public String prefix;
	public int calleeBilling;
	public String locationName;
	public int timezoneOffset;
	
	public static final int QUERY_TYPE_TERMINAL = 0;
	public static final int QUERY_TYPE_CUSTOMER = 1;
	public static final int QUERY_TYPE_CUSTOMER_PHONE = 2;
	public static final int QUERY_TYPE_CUSTOMER_FEERATE = 3;
	public static final int QUERY_TYPE_SUITE_FEERATE = 4;
}
