package com.telbedex.platform.mgc.mgcapi;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telbedex.platform.mgc.common.MGCMessage;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a request's listener and a connection state listener that keeps what it is told.
 */
class Recorder implements IListener, IConnectionStateListener
{
	final LinkedBlockingQueue messages = new LinkedBlockingQueue();
	final LinkedBlockingQueue states = new LinkedBlockingQueue();

	public void handle(MGCMessage message)
	{
		messages.add(message);
	}

	public void handleConnectionStateChanged(boolean connected)
	{
		states.add(connected);
	}

	MGCMessage next() throws InterruptedException
	{
		MGCMessage message = (MGCMessage) messages.poll(10, TimeUnit.SECONDS);
		assertNotNull(message, "no message came");
		return message;
	}

	void assertNoMessage(long millis) throws InterruptedException
	{
		assertNull(messages.poll(millis, TimeUnit.MILLISECONDS), "an unexpected message came");
	}

	/** waits for the next connection change; a reconnect takes up to 5 s */
	boolean nextState() throws InterruptedException
	{
		Boolean state = (Boolean) states.poll(15, TimeUnit.SECONDS);
		assertNotNull(state, "the connection state did not change");
		return state.booleanValue();
	}
}
