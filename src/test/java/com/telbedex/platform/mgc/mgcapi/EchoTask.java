/*
 * A test task that records every message and answers only requests, choosing the answer by body
 * id. OBJECT gets its name prefixed to the object, and COMMAND its name prefixed to the decoded
 * subscribe name. RETURN sends back the payload unchanged, and PARTIAL sends two partial responses
 * and then "last". SILENT sends nothing. lastThread holds the thread that last ran handle.
 * listenerMap builds the body-id-to-listener-set map that tests give a manager.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.interfacef.common.FBodyId;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Test task: answers requests with its name and the payload, and keeps all it is handed.
 */
public class EchoTask extends MGCAPITask
{
	public static final int OBJECT = FBodyId.VOS2000_SETCUSTOMERINFO_REQ;
	public static final int COMMAND = FBodyId.VOS2000_GETCUSTOMERINFO_REQ;
	public static final int PARTIAL = FBodyId.VOS2000_SETPHONEINFO_REQ;
	public static final int SILENT = FBodyId.VOS2000_GETPHONEINFO_REQ;
	/** answered with the request's own payload */
	public static final int RETURN = FBodyId.VOS2000_SETGATEWAYROUTINGINFO_REQ;
	public static Integer[] BODYID = { OBJECT, COMMAND, PARTIAL, SILENT, RETURN };

	final String name;
	final Recorder seen = new Recorder();
	/**
	 * Volatile, so a test thread reading it sees the write made by whichever thread ran handle.
	 */
	volatile Thread lastThread;

	public EchoTask()
	{
		this("echo");
	}

	EchoTask(String name)
	{
		this.name = name;
	}

	/** this task's listener map, as MGCAPIUtil builds it */
	HashMap listenerMap()
	{
		return listenerMap(this, BODYID);
	}

	/**
	 * Each id gets its own one-element HashSet holding the task; a repeated id replaces its entry
	 * with an equal set.
	 */
	static HashMap listenerMap(IListener task, Integer[] bodyIds)
	{
		HashMap map = new HashMap();
		for (int i = 0; i < bodyIds.length; ++i)
		{
			HashSet set = new HashSet();
			set.add(task);
			map.put(bodyIds[i], set);
		}
		return map;
	}

	public void handle(MGCMessage message)
	{
		lastThread = Thread.currentThread();
		seen.handle(message);
		// Type 1 is a request; notices, responses and other types are only recorded.
		if (message.get_type() != 1)
		{
			return;
		}
		try
		{
			switch (message.get_bodyid())
			{
				case OBJECT:
					sendResponse(message, (Object) (name + ":" + message.readObject()));
					break;
				case COMMAND:
					QMESSAGESUBSCRIBE command = new QMESSAGESUBSCRIBE();
					message.decodeCommand(command);
					command.name = name + ":" + command.name;
					sendResponse(message, command);
					break;
				case RETURN:
					// An empty body makes readObject give null, and that null is what gets passed
					// on.
					sendResponse(message, message.readObject());
					break;
				case PARTIAL:
					QMESSAGESUBSCRIBE part = new QMESSAGESUBSCRIBE();
					part.name = "part";
					// The first partial goes out as an encoded command, the second as a serialized
					// object, then sendResponse sends the full answer.
					listenerManager.sendPartialResponse(message, part);
					listenerManager.sendPartailResponse(message, "part2");
					sendResponse(message, (Object) "last");
					break;
			}
		}
		catch (Exception e)
		{
			// Checked failures are rethrown unchecked so they reach the caller of handle instead
			// of vanishing.
			throw new IllegalStateException(e);
		}
	}
}
