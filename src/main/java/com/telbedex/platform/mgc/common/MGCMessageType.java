/*
 * Turns a message type code into a label that ends in a space, for trace lines; a code with no
 * name comes out as MESSAGETYPE_ plus the number, e.g. 7 gives "MESSAGETYPE_7 ".
 */
package com.telbedex.platform.mgc.common;

/**
 * Names of the message type codes, for trace lines.
 */
public class MGCMessageType
{
	public static String toString(int type)
	{
		switch (type)
		{
			case 1:
				return "MESSAGETYPE_REQUEST ";
			case 2:
				return "MESSAGETYPE_RESPONSE ";
			case 3:
				return "MESSAGETYPE_NOTICE ";
			case 6:
				return "MESSAGETYPE_SUBSCRIBE ";
			case 8:
				return "MESSAGETYPE_ERROR ";
			case 9:
				return "MESSAGETYPE_PARTIAL_RESPONSE ";
			case 10000:
				return "MESSAGETYPE_DISCONNECTED ";
			default:
				return "MESSAGETYPE_" + type + " ";
		}
	}
}
