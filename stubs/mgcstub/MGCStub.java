package mgcstub;

import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Stand-in for the MGC message center, which is an outside server: a small working replacement
 * written from the library's side of the protocol, for tests and tries.
 * <p>
 * It accepts any number of services, numbered from 1 in the order they connect, keeps the body ids
 * each subscribes (type 6), hands a request (type 1) to one service that subscribed its body id (or
 * to service <code>to</code>) under a fresh session id, hands the responses (types 2 and 9) back to
 * the requester, a type 2 ending the session, and hands a notice (type 3) to every service that
 * subscribed its body id (or to service <code>to</code>).
 * <p>
 * Usage: <code>java mgcstub.MGCStub port</code>
 */
public class MGCStub extends Thread
{
	private ServerSocket serverSocket;
	/** service number to Connection, in connection order */
	private TreeMap services = new TreeMap();
	/** session id to the Connection that sent the request */
	private HashMap sessions = new HashMap();
	private int serviceCounter = 0;
	private int sessionCounter = 0;

	public MGCStub(int port) throws IOException
	{
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
		setName("MGCStub");
	}

	public static void main(String[] args) throws IOException
	{
		MGCStub stub = new MGCStub(Integer.parseInt(args[0]));
		Trace.println(1, "MGC stand-in listening on port " + stub.getPort());
		stub.start();
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				Socket socket = serverSocket.accept();
				Connection connection;
				synchronized (this)
				{
					connection = new Connection(++serviceCounter, socket);
					services.put(connection.number, connection);
				}
				Trace.println(64, "Service " + connection.number + " connected");
				connection.start();
			}
		}
		catch (IOException e)
		{
			Trace.println(64, e);
		}
	}

	/** stops listening and drops every service, as an MGC that goes away */
	public void close() throws IOException
	{
		serverSocket.close();
		ArrayList connections;
		synchronized (this)
		{
			connections = new ArrayList(services.values());
		}
		for (Iterator it = connections.iterator(); it.hasNext();)
		{
			((Connection) it.next()).socket.close();
		}
	}

	/** the connections that the message goes to; remembers subscriptions and sessions */
	private synchronized ArrayList route(Connection from, MGCMessage message) throws IOException
	{
		switch (message.get_type())
		{
			case 6:
			{
				QMESSAGESUBSCRIBE subscribe = new QMESSAGESUBSCRIBE();
				message.decodeCommand(subscribe);
				from.name = subscribe.name;
				from.bodyIds = new HashSet(subscribe.serviceList);
				Trace.println(64, "Service " + from.number + " " + from.name + " subscribes " + from.bodyIds);
				return new ArrayList();
			}

			case 1:
			{
				ArrayList targets = targets(message, true);
				if (targets.isEmpty())
				{
					Trace.println(4, "No service for request " + message.get_bodyid());
				}
				else
				{
					message.set_sessionid(++sessionCounter);
					sessions.put(message.get_sessionid(), from);
				}
				return targets;
			}

			case 2:
			case 9:
			{
				ArrayList targets = new ArrayList();
				Object requester = message.get_type() == 2 ? sessions.remove(message.get_sessionid())
						: sessions.get(message.get_sessionid());
				if (requester != null)
				{
					targets.add(requester);
				}
				return targets;
			}

			case 3:
				return targets(message, false);

			default:
				return new ArrayList();
		}
	}

	/** service to, or the services that subscribed the body id; the first only where one is enough */
	private ArrayList targets(MGCMessage message, boolean one)
	{
		ArrayList targets = new ArrayList();
		if (message.get_to() != 0)
		{
			Object to = services.get(message.get_to());
			if (to != null)
			{
				targets.add(to);
			}
			return targets;
		}
		for (Iterator it = services.values().iterator(); it.hasNext() && !(one && targets.size() > 0);)
		{
			Connection connection = (Connection) it.next();
			if (connection.bodyIds.contains(message.get_bodyid()))
			{
				targets.add(connection);
			}
		}
		return targets;
	}

	private synchronized void drop(Connection connection)
	{
		services.remove(connection.number);
		sessions.values().removeIf(requester -> requester == connection);
		Trace.println(64, "Service " + connection.number + " closed");
	}

	/** one connected service: reads its frames and writes the frames routed to it */
	private class Connection extends Thread
	{
		private int number;
		private Socket socket;
		private OutputStream output;
		private String name = "";
		private HashSet bodyIds = new HashSet();

		Connection(int number, Socket socket) throws IOException
		{
			this.number = number;
			this.socket = socket;
			output = socket.getOutputStream();
			setName("MGCStub-" + number);
		}

		@Override
		public void run()
		{
			try
			{
				DataInputStream input = new DataInputStream(socket.getInputStream());
				while (true)
				{
					MGCMessage message = new MGCMessage();
					input.readFully(message.array(), 0, 40);
					message.create_body();
					input.readFully(message.array(), 40, message.get_bodylength());
					for (Iterator it = route(this, message).iterator(); it.hasNext();)
					{
						((Connection) it.next()).send(message);
					}
				}
			}
			catch (IOException e)
			{
				Trace.println(64, e);
			}
			finally
			{
				drop(this);
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					Trace.println(64, e);
				}
			}
		}

		synchronized void send(MGCMessage message)
		{
			try
			{
				output.write(message.array(), 0, 40 + message.get_bodylength());
			}
			catch (IOException e)
			{
				Trace.println(4, "Service " + number + " unreachable: " + e);
			}
		}
	}
}
