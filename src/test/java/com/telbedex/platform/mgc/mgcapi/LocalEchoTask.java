/*
 * A test task for the local listener that records every message and answers only requests. COMMAND
 * gets a decoded subscribe back with "local:" prefixed to its name. TWICE gets two responses,
 * "first" and "second", and LARGE gets the payload followed by four million "x". LATE gets the
 * default answer, but only after its latch opens. Any other id gets "local:" plus the payload.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.util.concurrent.CountDownLatch;

/**
 * Test task of a local listener: answers requests with the payload, and keeps all it is handed.
 */
public class LocalEchoTask extends MGCAPITaskLocal
{
	public static final int OBJECT = 7006001;
	public static final int COMMAND = 7006002;
	public static final int TWICE = 7006003;
	public static final int LARGE = 7006004;
	public static final int LATE = 7006005;
	public static Integer[] BODYID = { OBJECT, COMMAND, TWICE, LARGE, LATE };

	final Recorder seen = new Recorder();
	/** a LATE request is answered once this opens */
	final CountDownLatch late = new CountDownLatch(1);

	public void handle(MGCMessage message)
	{
		seen.handle(message);
		if (message.get_type() != 1)
		{
			return;
		}
		try
		{
			switch (message.get_bodyid())
			{
				case COMMAND:
					QMESSAGESUBSCRIBE command = new QMESSAGESUBSCRIBE();
					message.decodeCommand(command);
					command.name = "local:" + command.name;
					sendResponse(message, command);
					break;
				case TWICE:
					sendResponse(message, (Object) "first");
					// The test reads "first" for this request and then the next request's answer,
					// so this second response must never reach the connection.
					sendResponse(message, (Object) "second");
					break;
				case LARGE:
					// A payload such as "0-2" comes back as a string of 4000003 characters.
					sendResponse(message, (Object) (message.readObject() + "x".repeat(4000000)));
					break;
				case LATE:
					// This blocks the thread running handle until the test opens the latch, so the
					// test can close the connection while this request is still unanswered.
					late.await();
					// fall through
				default:
					sendResponse(message, (Object) ("local:" + message.readObject()));
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
