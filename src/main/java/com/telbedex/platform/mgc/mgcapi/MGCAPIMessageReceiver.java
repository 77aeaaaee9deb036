/*
 * Reads framed messages from the MGC socket stream and puts each one on the manager's receive
 * queue for the dispatch threads. Each message is a 40-byte header followed by a body whose length
 * the header gives. Any read failure, short read or oversized body makes the manager reconnect
 * after a pause, which also replaces inputStream.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Queue;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.MGCMessageType;

import java.io.IOException;
import java.io.InputStream;

/**
 * receive message from MGC
 */
public class MGCAPIMessageReceiver extends Thread
{
	InputStream inputStream;
	private Queue receiveQueue;
	private MGCAPIListenerManager listenerManager;

	/**
	 * The default limit is 51,200,000 bytes; setMaxOneMessageSize replaces it.
	 */
	int maxMessageSize = 50 * 1024 * 1000; // unit: byte
	private int messageCount = 0;
	private long batchStartTime = 0;

	MGCAPIMessageReceiver(MGCAPIListenerManager listenerManager)
	{
		receiveQueue = listenerManager.receiveQueue;
		this.listenerManager = listenerManager;
	}

	@Override
	public void run()
	{
		if (inputStream == null)
		{
			listenerManager.reconnect(false);
		}
		while (true)
		{
			try
			{
				MGCMessage message = new MGCMessage();
				// 40-byte message header
				int size = 40;
				int read;

				// Reads into the header at offset 40 - size until all 40 bytes arrive; end of
				// stream leaves size non-zero, e.g. 25 bytes then end of stream leaves 15, which
				// throws below.
				while ((read = inputStream.read(message.array(), 40 - size, size)) > 0
						&& size != 0)
				{
					size -= read;
				}
				if (size != 0)
				{
					throw new IOException("");
				}

				int bodySize = message.get_bodylength();
				if (bodySize > maxMessageSize)
				{
					throw new IOException("超出最大接收能力 " + bodySize + "/" + maxMessageSize);
				}
				message.create_body();

				size = bodySize;
				// Body bytes go after the header, so the write offset is 40 plus the body bytes
				// already read.
				while ((read = inputStream.read(message.array(), 40 + bodySize - size, size)) > 0
						&& size != 0)
				{
					size -= read;
				}
				if (size != 0)
				{
					throw new IOException("");
				}

				messageCount++;
				if (messageCount == 1)
				{
					batchStartTime = System.currentTimeMillis();
				}

				if (messageCount % 10000 == 0)
				{
					// 监控运行时间
					Trace.println(4, "Process message " + messageCount + " cost time: "
							+ (System.currentTimeMillis() - batchStartTime));
					batchStartTime = System.currentTimeMillis();
				}

				Trace.println(64, MGCMessageType.toString(message.get_type()) + message.get_bodyid());
				receiveQueue.put(message);
			}
			catch (Exception e)
			{
				Trace.println(e);
				listenerManager.reconnect(true);
			}
			catch (Error e)
			{
				Trace.println(1, e.toString());
				listenerManager.reconnect(true);
			}
		}
	}
}
