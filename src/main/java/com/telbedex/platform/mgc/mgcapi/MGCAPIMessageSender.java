/*
 * Drains lists of messages from the listener manager's send queue in an endless loop and writes
 * each one to the output stream. Before writing, each message is stamped with version 1020 and
 * reserve -1021, the values the local receiver checks.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Queue;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.MGCMessageType;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public class MGCAPIMessageSender extends Thread {
	private Queue queue;
	private MGCAPIListenerManager listenerManager;
	OutputStream output;

	private int messageCount = 0;
	private long startTime = 0;

	MGCAPIMessageSender(MGCAPIListenerManager listenerManager) {
		this.queue = listenerManager.sendQueue;
		this.listenerManager = listenerManager;
	}

	public void run() {
		for (;;) {
			List list = queue.getList();
			Iterator i = list.iterator();
			while (i.hasNext()) {
				try {
					MGCMessage message = (MGCMessage) i.next();
					Trace.println(64, MGCMessageType.toString(message.get_type())
							+ message.get_bodyid());
					message.set_version(1020);
					message.set_reserve(-1021);
					// Writes 40 bytes plus the body length from the start of the message array; a
					// 100-byte body sends 140 bytes.
					output.write(message.array(), 0, 40 + message.get_bodylength());
					if ((messageCount++) == 0) {
						startTime = System.currentTimeMillis();
					}
					if ((messageCount % 10000) == 0) {
						Trace.println(4,
								"Process message " + messageCount + " cost time: "
										+ (System.currentTimeMillis() - startTime));
						startTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
					// An exception is only logged and the loop moves on to the next message; an
					// Error also closes the manager's socket.
					Trace.println(4, "socket broken in sender");
				} catch (Error e) {
					Trace.println(1, e.toString());
					listenerManager.closeSocket();
				}
			}
		}
	}
}
