/*
 * Serializable plain record of a package's id, name, renewal type, fee, gift money and memo.
 */
package com.telbedex.interfacef.vos2000web;

import java.io.Serializable;

/**
 * 套餐信息
 *
 */
public class WebInfoSuite implements Serializable
{
	public int suiteId;
	public String suiteName;
	//续费类型
	public int rentType;
	public double rentFee;
	public double giftMoney;
	public String memo;
}
