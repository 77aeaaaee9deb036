/*
 * Serializable record of one package order, adding an order id, an availability Timestamp and
 * current gift money to the suite fields.
 */
package com.telbedex.interfacef.vos2000web;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 套餐使用情况
 *
 */
public class WebInfoSuiteOrder implements Serializable
{
	public int id;
	public int suiteId;
	public String suiteName;
	public int rentType;
	public double rentFee;
	public Timestamp availabletime;
	public double currentGiftMoney;
	public String memo;
}
