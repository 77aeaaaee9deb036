package com.telbedex.platform.common;

/**
 * Small helpers shared by the platform classes.
 */
public class CommonAlgorithm
{
	/** sleeps, logging an interruption instead of throwing it */
	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Trace.println(64, e);
		}
	}
}
