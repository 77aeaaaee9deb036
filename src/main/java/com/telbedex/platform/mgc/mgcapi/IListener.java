package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.mgc.common.MGCMessage;

/**
 * Receives the messages dispatched to it: requests and notices for a task, responses and the
 * timeout notice for a request's listener.
 */
public interface IListener
{
	void handle(MGCMessage message);
}
