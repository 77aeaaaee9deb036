/*
 * Plain data holder, extending Info, for a phone's passwords, E164 number, three call-forward
 * numbers and an int flag word read through the single-bit MASK_ constants.
 */
package com.telbedex.interfacef.vos2000web;

import com.telbedex.interfacef.common.Info;

public class WebInfoPhone extends Info
{
	public String password;
	public String webPassword;
	public String e164;
	public String callForwordAlwaysNum;
	public String callForwordBusyNum;
	public String callForwordNoReplyNum;
	/**
	 * Flag word: each MASK_ constant in the first group is one bit, so 16 | 32 = 48 sets both
	 * MASK_CFUOPEN and MASK_CFUENABLE, and (bitsOfOpen & 32) != 0 tests the second.
	 */
	public int bitsOfOpen;
	
	public static final int MASK_DSPOPEN = 1;
	public static final int MASK_CTOPEN = 2;
	public static final int MASK_NTBOPEN = 4;
	public static final int MASK_NTBENABLE = 8;
	public static final int MASK_CFUOPEN = 16;
	public static final int MASK_CFUENABLE = 32;
	public static final int MASK_CFBOPEN = 64;
	public static final int MASK_CFBENABLE = 128;
	public static final int MASK_CFNROPEN = 256;
	public static final int MASK_CFNRENABLE = 512;
	public static final int MASK_CFTUOPEN = 1024;
	public static final int MASK_CFTUENABLE = 2048;
	
	/**
	 * Values 2, 4 and 8 repeat MASK_CTOPEN, MASK_NTBOPEN and MASK_NTBENABLE, so this group must
	 * live in a separate int.
	 */
	public static final int MASK_PASSWORD = 2;
	public static final int MASK_WEBPASSWORD = 4;
	public static final int MASK_ADDTIONALINFO = 8;
}
