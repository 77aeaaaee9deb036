/*
 * Serializable data holder for a terminal login: customer and terminal identity, credentials,
 * balance, limit and timezone offset.
 */
package com.telbedex.interfacef.vos2000web;

import java.io.Serializable;

public class WebInfoTerminalLogin implements Serializable
{
	public int customerId;
	public int terminalId;
	/**
	 * Takes one of the TERM_TYPE_ constants below: 0 phone, 1 gateway, 2 PSTN.
	 */
	public int terminalType;
	public String terminalName;
	public String terminalPassword;
	public double customerMoney;
	public int loginState;
	public String customerAccount;
	public boolean isWebPassword;
	public double limitMoney;
	public String customerName;
	public int timezoneOffset;
	
	public static final int TERM_TYPE_PHONE = 0;
	public static final int TERM_TYPE_GATEWAY = 1;
	public static final int TERM_TYPE_PSTN = 2;
}
