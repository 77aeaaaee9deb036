package com.telbedex.platform.mgc.mgcapi;

/**
 * Told each time the connection to the MGC comes up or goes down.
 */
public interface IConnectionStateListener
{
	void handleConnectionStateChanged(boolean connected);
}
