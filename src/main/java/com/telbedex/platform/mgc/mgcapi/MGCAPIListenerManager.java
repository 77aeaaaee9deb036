package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.ConsoleCommand;
import com.telbedex.platform.common.IListenerSimpleEvent;
import com.telbedex.platform.common.Queue;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.ICommands;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Connects to MGC, sends requests, notices and responses, and dispatches
 * received messages to the registered listeners.
 */
public class MGCAPIListenerManager implements IListenerSimpleEvent, IConnectionStateListener
{
	/**
	 * Package-visible so the receiver thread can put incoming messages here. Both queues are
	 * cleared on every reconnect attempt, so anything still queued is dropped.
	 */
	Queue receiveQueue = new Queue();
	Queue sendQueue = new Queue();
	private Socket socket;
	private MGCAPIMessageReceiver receiver;
	private MGCAPIMessageSender sender;

	private HashSet processers = new HashSet();
	private HashMap listenerMap = new HashMap();
	private MGCAPISessionManager sessionManager = new MGCAPISessionManager();
	private Timer timer = new Timer();
	private int messageIdCounter = 1;
	private String mgcIpAddress = "";
	private int mgcPort;
	private String name;
	private boolean connected = false;
	private HashSet stateChangedListeners = new HashSet();

	/**
	 * Default constructor.
	 */
	public MGCAPIListenerManager()
	{
		// Receiver and sender are only created here. start() runs them, and the receiver makes the
		// first connection.
		receiver = new MGCAPIMessageReceiver(this);
		sender = new MGCAPIMessageSender(this);
		// Registers itself so that a disconnect closes every pending request session (see
		// handleConnectionStateChanged).
		addStateChangedListener(this);
		// The "sys/memory" console command prints queue and session sizes through
		// handleSimpleEvent.
		ConsoleCommand.instance().addListener("sys/memory", this);
	}

	/**
	 * Sets the service provider name.
	 * 
	 * @param name
	 *            the service provider name which will be subscribe to MGC.
	 */
	public void setName(String name)
	{
		this.name = name;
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
		// Only the first call that creates threads takes effect; later calls are logged and
		// ignored. A count of zero or less creates no thread to drain receiveQueue.
		if (processers.size() > 0)
		{
			Trace.println(1, "ProcessThread already start: " + processers.size());
			return;
		}
		for (int i = 0; i < processThreadNum; ++i)
		{
			processers.add(new MGCAPIMessageProcesser(this));
		}
	}

	/**
	 * Sets the max message size that recipient is able to receive.
	 * <p>
	 * This number can prevent "Out of memory" exception if MGC tries to send an
	 * abnormal large message.
	 * 
	 * @param maxMessageSize
	 *            max body size in bytes
	 */
	public void setMaxOneMessageSize(int maxMessageSize)
	{
		// The receiver checks each header's body length against this limit. A larger body makes it
		// drop the connection and reconnect.
		receiver.maxMessageSize = maxMessageSize;
	}

	/** store listeners in map to support fast messaged dispatch */
	public void setListenerMap(HashMap listenerMap)
	{
		// Keys are Integer body ids and values are HashSets of IListener. The key set is what
		// sendSubscribe announces. The given map is used directly.
		this.listenerMap = listenerMap;
	}

	/** set the MGC ip */
	public void setMGCAddress(String mgcIpAddress, int mgcPort)
	{
		// Same host with port 0 or an unchanged port is a no-op. Port 0 keeps the current port, so
		// a host-only change still reconnects on the old port.
		if (this.mgcIpAddress.equals(mgcIpAddress) && (mgcPort == 0 || this.mgcPort == mgcPort))
		{
			return;
		}

		this.mgcIpAddress = mgcIpAddress;
		if (mgcPort != 0)
		{
			this.mgcPort = mgcPort;
		}

		// Closing the socket makes the receiver's read fail, and its reconnect then uses the new
		// address.
		closeSocket();
	}

	/**
	 * used to force to reconnect to server
	 */
	final void closeSocket()
	{
		// Each direction is shut before closing so a thread blocked in read sees end of stream.
		// Errors are only logged, because the next reconnect replaces the socket anyway.
		if (socket != null)
		{
			try
			{
				if (!socket.isInputShutdown())
				{
					socket.shutdownInput();
				}
				if (!socket.isOutputShutdown())
				{
					socket.shutdownOutput();
				}
				if (!socket.isClosed())
				{
					socket.close();
				}
			}
			catch (Exception e)
			{
				Trace.println(e);
			}
		}
	}

	public String getMGCIpAddress()
	{
		return mgcIpAddress;
	}

	/** start the service, and response to the MGC's request */
	public synchronized void start()
	{
		// Starts processers, then the receiver, then the sender. Starting a thread twice throws,
		// so a second call only logs that exception.
		try
		{
			Iterator it = processers.iterator();
			while (it.hasNext())
			{
				MGCAPIMessageProcesser processer = (MGCAPIMessageProcesser) it.next();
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

	public void addStateChangedListener(IConnectionStateListener listener)
	{
		stateChangedListeners.add(listener);
	}

	public void removeStateChangedListener(IConnectionStateListener listener)
	{
		stateChangedListeners.remove(listener);
	}

	private void fireStateChanged(boolean newState)
	{
		// Listeners are told only about a real change, so repeated failed reconnects report false
		// once.
		if (connected != newState)
		{
			connected = newState;
			// Iterates over a copy so a listener may add or remove listeners during its callback.
			HashSet clonedListeners = (HashSet) stateChangedListeners.clone();
			for (Iterator iterator = clonedListeners.iterator(); iterator.hasNext();)
			{
				IConnectionStateListener listener = (IConnectionStateListener) iterator.next();
				listener.handleConnectionStateChanged(connected);
			}
		}
	}

	/** reconnect the receiver and sender */
	final void reconnect(boolean sleep)
	{
		// Loops until connected. After the first failure every further attempt waits 5000 ms.
		while (true)
		{
			Trace.println(1, "Reconnect to server " + mgcIpAddress + ":" + mgcPort);
			// Messages queued for the old connection are dropped, and with them the requests made
			// while disconnected, so every pending request session ends here.
			receiveQueue.clear();
			sessionManager.closeAll();
			sendQueue.clear();
			System.gc();
			fireStateChanged(false);
			if (sleep)
			{
				try
				{
					Thread.sleep(5000);
				}
				catch (InterruptedException e)
				{
					Trace.println(64, e);
				}
			}
			try
			{
				closeSocket();
				// create socket
				socket = new Socket(mgcIpAddress, mgcPort);
				socket.setKeepAlive(true);
				sender.output = socket.getOutputStream();
				receiver.inputStream = socket.getInputStream();
				sendSubscribe();
				Trace.println(1, "Connect to server " + mgcIpAddress + ":" + mgcPort + " successfully");
				// connected turns true only after the subscribe is queued. Until then sendRequest
				// never puts requests on sendQueue.
				fireStateChanged(true);
				return;
			}
			catch (Exception e)
			{
				Trace.println(64, e);
				sleep = true;
			}
		}
	}

	private void sendSubscribe()
	{
		QMESSAGESUBSCRIBE send = new QMESSAGESUBSCRIBE();
		// A null name is sent as an empty string.
		send.name = name == null ? "" : name;

		Trace.printWithNoLineNumber(64, "Subscribe {");
		// Subscribes every body id in listenerMap. An empty map sends an empty service list.
		for (Iterator iterator = listenerMap.keySet().iterator(); iterator.hasNext();)
		{
			Integer bodyId = (Integer) iterator.next();
			Trace.printWithNoLineNumber(64, " " + bodyId);
			send.serviceList.add(bodyId);
		}
		Trace.printlnWithNoLineNumber(64, "}");

		MGCMessage sendMessage = new MGCMessage();
		sendMessage.encodeCommand(send);
		sendMessage.set_type(6);
		sendQueue.put(sendMessage);
	}

	/**
	 * Synchronized so concurrent senders never share an id. Ids start at 1.
	 */
	private synchronized int nextMessageId()
	{
		return messageIdCounter++;
	}

	/**
	 * Send a notice message at bodyId to MGC.
	 * 
	 * @param bodyId
	 *            service body id.
	 * @param notice
	 *            message payload
	 */
	public void sendNotice(int bodyId, ICommands notice)
	{
		sendNotice(0, bodyId, notice);
	}

	/**
	 * Send a notice message at bodyId to MGC.
	 * 
	 * @param to
	 *            destination service ID
	 * @param bodyId
	 *            service body id.
	 * @param notice
	 *            message payload
	 */
	public void sendNotice(int to, int bodyId, ICommands notice)
	{
		try
		{
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_type(3);
			send.set_to(to);
			send.set_bodyid(bodyId);
			// A null payload is sent as a zero-length body.
			if (null != notice)
			{
				send.encodeCommand(notice);
			}
			else
			{
				send.set_bodylength(0);
			}
			sendQueue.put(send);
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
			closeSocket();
		}
	}

	/**
	 * Send a request message at bodyId to MGC, and listen the response message
	 * at IListener. If IListener is null, then no response is expected.
	 *
	 * @param bodyId
	 *            service body id.
	 * @param request
	 *            message payload
	 * @param timeoutMillisecond
	 *            if no response is received in timeout milliseconds, the
	 *            IListener will receive a MESSAGETYPE_ERROR message.<br>
	 *            if 0 is specified, no timeout will happen.
	 * @param listener
	 *            listener for response. if null is passed in, then no response
	 *            is expected.
	 */
	public synchronized void sendRequest(int bodyId, Object request, long timeoutMillisecond, IListener listener)
	{
		sendRequest(0, bodyId, request, timeoutMillisecond, listener);
	}

	/**
	 * Send a request message at destination service bodyId to MGC, and listen
	 * the response message at IListener. If IListener is null, then no response
	 * is expected.
	 * 
	 * @param to
	 *            destination service ID
	 * 
	 * @param bodyId
	 *            service body id.
	 * @param request
	 *            message payload
	 * @param timeoutMillisecond
	 *            if no response is received in timeout milliseconds, the
	 *            IListener will receive a MESSAGETYPE_ERROR message.<br>
	 *            if 0 is specified, no timeout will happen.
	 * @param listener
	 *            listener for response. if null is passed in, then no response
	 *            is expected.
	 */
	public synchronized void sendRequest(int to, int bodyId, Object request, long timeoutMillisecond, IListener listener)
	{
		try
		{
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_bodyid(bodyId);
			send.set_to(to);
			send.set_type(1);
			try
			{
				send.writeObject(request);
			}
			catch (IOException e)
			{
				Trace.println(e);
			}
			// A session is created whenever a listener is given; its timeout is scheduled only when
			// the timeout is non-zero.
			if (connected)
			{
				if (null != listener)
				{
					MGCAPISession session = new MGCAPISession(send, listener, sessionManager);
					if (0 != timeoutMillisecond)
					{
						timer.schedule(session, timeoutMillisecond);
					}
				}
				sendQueue.put(send);
			}
			else
			{
				// While disconnected the request is never sent. It is relabelled type 10000 with
				// relmsgid set to its own id and put on receiveQueue, so dispatchReceived finds
				// the session and terminates it. Without a listener the request is discarded.
				if (null != listener)
				{
					send.set_relmsgid(send.get_messageid());
					send.set_type(10000);
					new MGCAPISession(send, listener, sessionManager);
					receiveQueue.put(send);
				}
			}
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
			closeSocket();
		}
	}

	/**
	 * Send a request message at bodyId to MGC, and listen the response message
	 * at IListener. If IListener is null, then no response is expected.
	 * 
	 * @param bodyId
	 *            service body id.
	 * @param request
	 *            message payload
	 * @param timeoutMillisecond
	 *            if no response is received in timeout milliseconds, the
	 *            IListener will receive a MESSAGETYPE_ERROR message.<br>
	 *            if 0 is specified, no timeout will happen.
	 * @param listener
	 *            listener for response. if null is passed in, then no response
	 *            is expected.
	 */
	public synchronized void sendRequest(int bodyId, ICommands request, long timeoutMillisecond, IListener listener)
	{
		sendRequest(0, bodyId, request, timeoutMillisecond, listener);
	}

	/**
	 * Send a request message at bodyId to MGC, and listen the response message
	 * at IListener. If IListener is null, then no response is expected.
	 * 
	 * @param to
	 *            destination service
	 * @param bodyId
	 *            service body id.
	 * @param request
	 *            message payload
	 * @param timeoutMillisecond
	 *            if no response is received in timeout milliseconds, the
	 *            IListener will receive a MESSAGETYPE_ERROR message.<br>
	 *            if 0 is specified, no timeout will happen.
	 * @param listener
	 *            listener for response. if null is passed in, then no response
	 *            is expected.
	 */
	public synchronized void sendRequest(int to, int bodyId, ICommands request, long timeoutMillisecond,
			IListener listener)
	{
		try
		{
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_type(1);
			send.set_to(to);
			send.set_bodyid(bodyId);
			if (null != request)
			{
				send.encodeCommand(request);
			}
			else
			{
				send.set_bodylength(0);
			}
			// Same connected and disconnected handling as the Object overload above.
			if (connected)
			{
				if (null != listener)
				{
					MGCAPISession session = new MGCAPISession(send, listener, sessionManager);
					if (0 != timeoutMillisecond)
					{
						timer.schedule(session, timeoutMillisecond);
					}
				}
				sendQueue.put(send);
			}
			else
			{
				if (null != listener)
				{
					send.set_relmsgid(send.get_messageid());
					send.set_type(10000);
					new MGCAPISession(send, listener, sessionManager);
					receiveQueue.put(send);
				}
			}
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
			closeSocket();
		}
	}

	/**
	 * Send a notice message at bodyId to MGC.
	 * 
	 * @param bodyId
	 *            service body id.
	 * @param notice
	 *            message payload
	 */
	public void sendNotice(int bodyId, Object notice)
	{
		sendNotice(0, bodyId, notice);
	}

	/**
	 * Send a notice message at bodyId to MGC.
	 * 
	 * @param to
	 *            destination service
	 * @param bodyId
	 *            service body id.
	 * @param notice
	 *            message payload
	 */
	public void sendNotice(int to, int bodyId, Object notice)
	{
		try
		{
			MGCMessage send = new MGCMessage();
			send.set_messageid(nextMessageId());
			send.set_bodyid(bodyId);
			send.set_to(to);
			send.set_type(3);
			try
			{
				send.writeObject(notice);
				// Queued only when writeObject succeeded. Otherwise the notice is dropped after
				// logging.
				sendQueue.put(send);
			}
			catch (IOException e)
			{
				Trace.println(e);
			}
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
			closeSocket();
		}
	}

	/**
	 * Send a semi-response message at bodyId to MGC. The original sender of the
	 * related request message will receive the response. This response can be
	 * follow-up by more response messages.
	 * 
	 * @param relatedRequestMessage
	 *            the related request message.
	 * @param response
	 *            message payload.
	 */
	public void sendPartailResponse(MGCMessage relatedRequestMessage, Object response)
	{
		sendResponseMessage(relatedRequestMessage, response, 9);
	}

	/**
	 * Send a response message at bodyId to MGC. The original sender of the
	 * related request message will receive the response.
	 * 
	 * @param relatedRequestMessage
	 *            the related request message.
	 * @param response
	 *            message payload. if null is passed in, then no object exist in
	 *            response.
	 */
	public void sendResponse(MGCMessage relatedRequestMessage, Object response)
	{
		sendResponseMessage(relatedRequestMessage, response, 2);
	}

	/**
	 * relmsgid carries the request's message id, which the requester uses to find its session.
	 * Type 9 leaves that session open; type 2 ends it.
	 */
	private void sendResponseMessage(MGCMessage relatedRequestMessage, Object response, int responseType)
	{
		try
		{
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
			sendQueue.put(send);
		}
		catch (Error e)
		{
			Trace.println(1, e.toString());
			closeSocket();
		}
	}

	/**
	 * Send a semi-response message for the relatedRequestMessage. The original
	 * sender of the related request message will receive the response. This
	 * response can be follow-up by more response messages.
	 * 
	 * @param relatedRequestMessage
	 *            the related request message.
	 * @param response
	 *            message payload.
	 */
	public void sendPartialResponse(MGCMessage relatedRequestMessage, ICommands response)
	{
		sendResponseMessage(relatedRequestMessage, response, 9);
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
		sendResponseMessage(relatedRequestMessage, response, 2);
	}

	/**
	 * Same fields as the Object overload. An Error here is not caught, so it propagates to the
	 * caller.
	 */
	private void sendResponseMessage(MGCMessage relatedRequestMessage, ICommands response, int responseType)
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
		sendQueue.put(send);
	}

	/**
	 * Every processer thread calls this in a loop, so listeners may run on several threads at
	 * once.
	 */
	final void dispatchReceived()
	{
		List list = receiveQueue.getList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			MGCMessage message = (MGCMessage) iterator.next();
			int type = message.get_type();
			switch (type)
			{
				case 3:
				{
					// The int body id is autoboxed to Integer to match the map's keys.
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

				case 2:
				{
					// Final response: the session is removed, dispatched, and its timeout task
					// cancelled. purge clears cancelled tasks from the timer.
					MGCAPISession session = sessionManager.unregister(message.get_relmsgid());
					if (null != session)
					{
						session.dispatch(message);
						session.cancel();
						timer.purge();
					}
				}
					break;

				case 9:
				{
					// Partial response: the session stays registered for later responses, and its
					// timeout keeps running.
					MGCAPISession session = sessionManager.find(message.get_relmsgid());
					if (null != session)
					{
						session.dispatch(message);
					}
				}
					break;

				case 10000:
				{
					// Only requests made while disconnected produce this type, and they are put on
					// the queue locally.
					MGCAPISession session = sessionManager.unregister(message.get_relmsgid());
					if (null != session)
					{
						Trace.println(1, "Service " + message.get_bodyid() + " not exist");
						session.terminate();
						timer.purge();
					}
				}
					break;
			}
		}
	}

	/**
	 * Runs on every state change, with the new connected value. On disconnect all pending sessions
	 * are closed.
	 */
	public synchronized void handleConnectionStateChanged(boolean connected)
	{
		if (!connected)
		{
			sessionManager.closeAll();
			timer.purge();
		}
	}

	/**
	 * Output for the "sys/memory" console command.
	 */
	public void handleSimpleEvent(Object event)
	{
		System.out.println("    MGCAPI " + name);
		System.out.println("    _mapBodyIdToListener size: " + listenerMap.keySet().size() + ":"
				+ listenerMap.values().size());
		System.out.println("    _receiveQueue size: " + receiveQueue.getSize());
		System.out.println("    _sendQueue size: " + sendQueue.getSize());
		System.out.println("    _setStateChangedListener size: " + stateChangedListeners.size());
		sessionManager.printSessionCount();
	}
}
