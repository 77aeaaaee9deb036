/*
 * Runs as a dispatch thread that calls dispatchReceived on its local manager in an endless loop,
 * logging any Exception or Error and carrying on; no connection is closed here.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Trace;

/**
 * process received message's handler
 */
public class MGCAPIMessageProcesserLocal extends Thread
{
	private MGCAPIListenerManagerLocal listenerManager;

	MGCAPIMessageProcesserLocal(MGCAPIListenerManagerLocal listenerManager)
	{
		this.listenerManager = listenerManager;
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				listenerManager.dispatchReceived();
			}
			catch (Exception e)
			{
				Trace.println(e);
			}
			catch (Error e)
			{
				Trace.println(1, e.toString());
			}
		}
	}
}
