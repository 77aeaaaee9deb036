/*
 * Data holder extending Info that adds a single public workflow string.
 */
package com.telbedex.interfacef.vos2000web;

import com.telbedex.interfacef.common.Info;

public class WebInfoPhoneIvrService extends Info
{
	public String workflow;
}
