package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Queue;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.ICommands;
import com.telbedex.platform.mgc.common.MGCMessage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Accepts local connections, dispatches received requests and notices to the
 * registered listeners and sends responses back on the originating channel.
 */
public class MGCAPIListenerManagerLocal
{
	private Queue receiveQueue = new Queue();
	private HashSet processers = new HashSet();
	private HashMap channelsBySession = new HashMap();
	private MGCAPIMessageReceiverLocal receiver = null;
	private MGCAPIMessageSenderLocal sender = null;
	private ServerSocketChannel serverChannel;
	private HashMap listenerMap = new HashMap();
	private int messageIdCounter = 1;
	private int sessionIdCounter = 1;

	/**
	 * The non-blocking server channel is bound here, so a bind failure throws from the
	 * constructor.
	 */
	public MGCAPIListenerManagerLocal(String bindAddress, int port) throws IOException
	{
		serverChannel = ServerSocketChannel.open();
		serverChannel.configureBlocking(false);
		InetSocketAddress address = new InetSocketAddress(bindAddress, port);
		serverChannel.socket().bind(address);
		Trace.println(64, serverChannel.toString());

		// The receiver holds this manager for enqueueRequest and getServerChannel. The sender
		// holds no reference.
		receiver = new MGCAPIMessageReceiverLocal(this);
		sender = new MGCAPIMessageSenderLocal();
	}

	/**
	 * Sets the number of the thread which dispatch message to its IListener.
	 * Larger number means faster processing speed but use more system
	 * resources.
	 * <p>
	 * This method can only be called BEFORE calling {@link #start()}
	 * <p>
	 * 
	 * @param processThreadNum
	 *            number of dispatch threads
	 */
	public void setProcessThreadNum(int processThreadNum)
	{
		if (processers.size() > 0)
		{
			Trace.println(1, "ProcessThread already start: " + processers.size());
			return;
		}
		for (int i = 0; i < processThreadNum; ++i)
		{
			processers.add(new MGCAPIMessageProcesserLocal(this));
		}
	}

	private synchronized int nextMessageId()
	{
		return messageIdCounter++;
	}

	private synchronized int nextSessionId()
	{
		return sessionIdCounter++;
	}

	/** start the service, and response to the MGC's request */
	public synchronized void start()
	{
		try
		{
			Iterator it = processers.iterator();
			while (it.hasNext())
			{
				MGCAPIMessageProcesserLocal processer = (MGCAPIMessageProcesserLocal) it.next();
				processer.start();
			}
			receiver.start();
			sender.start();
		}
		catch (Exception e)
		{
			Trace.println(e);
		}
	}

	final void enqueueRequest(SocketChannel channel, MGCMessage message)
	{
		// requests get a session id so the response can find its channel
		if (message.get_type() == 1)
		{
			// Replaces any session id the message carried. Ids start at 1 and are unique per
			// manager.
			message.set_sessionid(nextSessionId());
			synchronized (channelsBySession)
			{
				channelsBySession.put(message.get_sessionid(), channel);
			}
		}
		// Notices are queued without a channel mapping, so they can never be answered.
		receiveQueue.put(message);
	}

	/**
	 * Removing the entry allows one response per request. A second response for the same session
	 * finds no channel and is dropped.
	 */
	private SocketChannel removeChannel(int sessionId)
	{
		SocketChannel channel;
		synchronized (channelsBySession)
		{
			channel = (SocketChannel) channelsBySession.remove(sessionId);
		}
		return channel;
	}

	/**
	 * Meant for a closed channel, so later responses to its requests find nothing to write to.
	 */
	final void removeChannelSessions(SocketChannel channel)
	{
		HashSet removeSessions = new HashSet();
		synchronized (channelsBySession)
		{
			@SuppressWarnings("unchecked")
			Set<Map.Entry<Integer, SocketChannel>> set = channelsBySession.entrySet();
			// Keys are collected first and removed afterwards, because removing during iteration
			// of the entry set would throw ConcurrentModificationException.
			for (Map.Entry<Integer, SocketChannel> entry : set)
			{
				if (entry.getValue() == channel)
				{
					removeSessions.add(entry.getKey());
				}
			}
			for (Iterator iterator = removeSessions.iterator(); iterator.hasNext();)
			{
				channelsBySession.remove(iterator.next());
			}
		}

	}

	/**
	 * Responses are written straight to their channel and never queued here, so any other type is
	 * only logged.
	 */
	final void dispatchReceived()
	{
		Iterator iterator = receiveQueue.getList().iterator();
		while (iterator.hasNext())
		{
			MGCMessage message = (MGCMessage) iterator.next();
			int type = message.get_type();
			switch (type)
			{
				case 3:
				case 1:
				{
					HashSet set = (HashSet) listenerMap.get(message.get_bodyid());
					if (null != set)
					{
						Iterator it = set.iterator();
						while (it.hasNext())
						{
							IListener listener = (IListener) it.next();
							listener.handle(message);
						}
					}
				}
					break;

				default:
				{
					Trace.println(1, "Not support message type: " + type);
				}
			}
		}
	}

	/**
	 * Send a response message for the relatedRequestMessage. The original
	 * sender of the related request message will receive the response.
	 * 
	 * @param relatedRequestMessage
	 *            the related request message.
	 * @param response
	 *            message payload. if null is passed in, then no object exist in
	 *            response.
	 */
	public void sendResponse(MGCMessage relatedRequestMessage, ICommands response)
	{
		int responseType = 2;
		// Sent only while the session still maps to a channel. Otherwise the response is silently
		// dropped.
		SocketChannel channel = removeChannel(relatedRequestMessage.get_sessionid());
		if (channel != null)
		{
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_bodyid(relatedRequestMessage.get_bodyid());
			send.set_type(responseType);
			send.set_relmsgid(relatedRequestMessage.get_messageid());
			send.set_sessionid(relatedRequestMessage.get_sessionid());
			if (null != response)
			{
				send.encodeCommand(response);
			}
			else
			{
				send.set_bodylength(0);
			}
			// The encoded bytes go to the sender together with the target channel.
			sender.send(channel, ByteBuffer.wrap(send.array()));
		}
	}

	/**
	 * Send a response message for the relatedRequestMessage. The original
	 * sender of the related request message will receive the response.
	 * 
	 * @param relatedRequestMessage
	 *            the related request message.
	 * @param response
	 *            message payload. if null is passed in, then no object exist in
	 *            response.
	 */
	public void sendResponse(MGCMessage relatedRequestMessage, Object response)
	{
		// Unlike the ICommands overload, Errors are caught and only logged.
		int responseType = 2;
		try
		{
			SocketChannel channel = removeChannel(relatedRequestMessage.get_sessionid());
			if (channel == null)
				return;
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_bodyid(relatedRequestMessage.get_bodyid());
			send.set_relmsgid(relatedRequestMessage.get_messageid());
			send.set_sessionid(relatedRequestMessage.get_sessionid());
			send.set_type(responseType);
			try
			{
				send.writeObject(response);
			}
			catch (IOException e)
			{
				Trace.println(e);
			}
			sender.send(channel, ByteBuffer.wrap(send.array()));
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
		}
	}

	final ServerSocketChannel getServerChannel()
	{
		return serverChannel;
	}

	/** store listeners in map to support fast messaged dispatch */
	public void listenerMap(HashMap listenerMap)
	{
		// The given map is used directly. Keys are Integer body ids and values are HashSets of
		// IListener.
		this.listenerMap = listenerMap;
	}
}
