/*
 * Runs as a dispatch thread that calls dispatchReceived on its manager in an endless loop; an
 * Exception is logged and the loop goes on, while an Error also closes the socket.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Trace;

/**
 * process received message's handler
 */
public class MGCAPIMessageProcesser extends Thread
{
	private MGCAPIListenerManager listenerManager;

	MGCAPIMessageProcesser(MGCAPIListenerManager listenerManager)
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
				listenerManager.closeSocket();
			}
		}
	}
}
