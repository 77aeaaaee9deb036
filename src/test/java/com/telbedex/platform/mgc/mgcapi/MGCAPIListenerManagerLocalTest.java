/*
 * Runs one MGCAPIListenerManagerLocal on a system-chosen port with one processing thread, shared
 * by all the tests, and maps every LocalEchoTask id to the task. The tests reach it through a real
 * manager client and through raw sockets, writing frames built by frame() and reading them back
 * with read(). They cover requests, commands and notices, and per-connection ordering with large
 * answers. They also check the sender's write order, closing only the connections that send a bad
 * header, and dropping sessions when a connection closes.
 */
package com.telbedex.platform.mgc.mgcapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A local listener with one processer, answering a real MGCAPIListenerManager client and raw
 * socket clients.
 */
class MGCAPIListenerManagerLocalTest
{
	private static LocalEchoTask task = new LocalEchoTask();
	private static MGCAPIListenerManagerLocal local;
	private static int port;

	@BeforeAll
	static void listen() throws Exception
	{
		// Port 0 lets the system choose; the real port is read back from the server channel.
		local = new MGCAPIListenerManagerLocal("localhost", 0);
		port = local.getServerChannel().socket().getLocalPort();
		local.setProcessThreadNum(1);
		task.setListenerManager(local);
		// EchoTask.listenerMap gives each LocalEchoTask id its own set holding this task.
		local.listenerMap(EchoTask.listenerMap(task, LocalEchoTask.BODYID));
		local.start();
	}

	private static Socket open() throws IOException
	{
		Socket socket = new Socket("localhost", port);
		// A 10 second read timeout makes a missing answer fail the test instead of hanging it.
		socket.setSoTimeout(10000);
		return socket;
	}

	private static MGCMessage frame(int type, int bodyId, int messageId, Object payload) throws IOException
	{
		MGCMessage message = new MGCMessage();
		message.set_type(type);
		message.set_bodyid(bodyId);
		message.set_messageid(messageId);
		// writeObject grows the array but keeps the header, so setting version and reserve after
		// it still lands in the sent bytes; the bad-header test changes exactly these two values.
		message.writeObject(payload);
		message.set_version(1020);
		message.set_reserve(-1021);
		return message;
	}

	private static MGCMessage read(Socket socket) throws IOException
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		MGCMessage message = new MGCMessage();
		in.readFully(message.array(), 0, 40);
		message.create_body();
		// The 40 header bytes give bodylength, create_body sizes the array to match, and the body
		// is read into the rest.
		in.readFully(message.array(), 40, message.get_bodylength());
		return message;
	}

	private static boolean closedByPeer(Socket socket)
	{
		try
		{
			// -1 means the server closed the connection; any IOException other than a read timeout
			// also counts as closed, while a timeout means it is still open.
			return socket.getInputStream().read() == -1;
		}
		catch (IOException e)
		{
			return !(e instanceof java.net.SocketTimeoutException);
		}
	}

	@Test
	void requestFromAConnectedServiceIsServedAndAnswered() throws Exception
	{
		Recorder states = new Recorder();
		MGCAPIListenerManager client = MGCAPIListenerManagerTest.start("client", port, new HashMap(), states);
		// The first state recorded must be up before any request is sent.
		assertTrue(states.nextState());

		Recorder listener = new Recorder();
		client.sendRequest(LocalEchoTask.OBJECT, (Object) "hi", 5000, listener);
		MGCMessage answer = listener.next();
		assertEquals(2, answer.get_type());
		assertEquals("local:hi", answer.readObject());

		QMESSAGESUBSCRIBE command = new QMESSAGESUBSCRIBE();
		command.name = "cmd";
		client.sendRequest(LocalEchoTask.COMMAND, command, 5000, listener);
		QMESSAGESUBSCRIBE decoded = new QMESSAGESUBSCRIBE();
		listener.next().decodeCommand(decoded);
		assertEquals("local:cmd", decoded.name);

		// Cleared so that next() returns the notice rather than requests recorded earlier.
		task.seen.messages.clear();
		client.sendNotice(LocalEchoTask.OBJECT, (Object) "news");
		MGCMessage notice = task.seen.next();
		// Type 3 is a notice.
		assertEquals(3, notice.get_type());
		assertEquals("news", notice.readObject());
	}

	@Test
	void eachConnectionGetsItsOwnAnswersInOrderAndEachOnce() throws Exception
	{
		List clients = new ArrayList();
		for (int c = 0; c < 3; ++c)
		{
			Socket socket = open();
			clients.add(socket);
			for (int i = 1; i <= 4; ++i)
			{
				// On each connection request 1 is TWICE, requests 2 and 4 are LARGE, and request 3
				// is OBJECT.
				int bodyId = i == 1 ? LocalEchoTask.TWICE : i % 2 == 0 ? LocalEchoTask.LARGE : LocalEchoTask.OBJECT;
				// All twelve requests are written before any answer is read, so each connection's
				// large answers must wait in the server until the test reads them.
				socket.getOutputStream().write(frame(1, bodyId, i, c + "-" + i).array());
			}
		}
		for (int c = 0; c < 3; ++c)
		{
			Socket socket = (Socket) clients.get(c);
			for (int i = 1; i <= 4; ++i)
			{
				MGCMessage answer = read(socket);
				// relmsgid carries back the request's messageid, so answer i must belong to
				// request i; a delivered "second" would shift every later answer.
				assertEquals(i, answer.get_relmsgid());
				String text = (String) answer.readObject();
				if (i == 1)
				{
					assertEquals("first", text);
				}
				else if (i % 2 == 0)
				{
					assertTrue(text.startsWith(c + "-" + i + "xxx"));
					// "c-i" is three characters, followed by four million x's.
					assertEquals(4000000 + 3, text.length());
				}
				else
				{
					assertEquals("local:" + c + "-" + i, text);
				}
			}
			socket.close();
		}
	}

	@Test
	void aBufferSentBeforeTheSelectorTakesAnEarlierRemainderGoesOutAfterIt() throws Exception
	{
		ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("localhost", 0));
		Socket socket = new Socket("localhost", server.socket().getLocalPort());
		socket.setSoTimeout(10000);
		SocketChannel channel = server.accept();
		channel.configureBlocking(false);
		MGCAPIMessageSenderLocal sender = new MGCAPIMessageSenderLocal();
		// the peer reads nothing yet, so most of this waits for the selector thread, not started yet
		sender.send(channel, ByteBuffer.wrap(new byte[16000000]));
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// After 2000000 bytes are read, 14000000 bytes of the first buffer plus the one byte sent
		// next remain: 14000001 in all.
		in.readFully(new byte[2000000]);
		Thread.sleep(200);
		// This one byte must come out after the rest of the 16000000-byte buffer, as the last byte
		// the peer reads.
		sender.send(channel, ByteBuffer.wrap(new byte[] { 1 }));
		// Daemon, since the test never stops this thread.
		sender.setDaemon(true);
		sender.start();
		byte[] rest = new byte[14000001];
		in.readFully(rest);
		assertEquals(1, rest[rest.length - 1]);
		socket.close();
		server.close();
	}

	@Test
	void badHeaderOrOversizedBodyClosesThatConnectionOnly() throws Exception
	{
		Socket good = open();
		Socket badVersion = open();
		MGCMessage header = frame(1, LocalEchoTask.OBJECT, 1, "x");
		// Each of the three bad sockets differs from a good frame in one header field: version,
		// reserve, or body length.
		header.set_version(1019);
		badVersion.getOutputStream().write(header.array());
		Socket badReserve = open();
		header = frame(1, LocalEchoTask.OBJECT, 1, "x");
		header.set_reserve(0);
		badReserve.getOutputStream().write(header.array());
		Socket oversized = open();
		header = frame(1, LocalEchoTask.OBJECT, 1, "x");
		header.set_bodylength(50000001);
		// Only the header is sent, so the connection must close on the body length alone, without
		// the server waiting for a body.
		oversized.getOutputStream().write(header.array(), 0, 40);

		assertTrue(closedByPeer(badVersion));
		assertTrue(closedByPeer(badReserve));
		assertTrue(closedByPeer(oversized));
		// This connection was opened before the bad ones and is still served, so only the
		// offending connections were closed.
		good.getOutputStream().write(frame(1, LocalEchoTask.OBJECT, 7, "still").array());
		assertEquals("local:still", read(good).readObject());
		good.close();
	}

	@Test
	void closedConnectionsSessionsAreDropped() throws Exception
	{
		Socket socket = open();
		task.seen.messages.clear();
		socket.getOutputStream().write(frame(1, LocalEchoTask.LATE, 1, "late").array());
		// next() returns once the task has recorded the LATE request, so the request is inside
		// handle when the socket closes.
		task.seen.next();
		socket.close();
		Thread.sleep(300);
		// Reflection reads the private channelsBySession map, which must already be empty even
		// though the LATE request is unanswered.
		java.lang.reflect.Field sessions = MGCAPIListenerManagerLocal.class.getDeclaredField("channelsBySession");
		sessions.setAccessible(true);
		assertEquals(0, ((HashMap) sessions.get(local)).size());
		// Opening the latch lets the LATE answer go out for a connection that is gone; the new
		// connection must still get its own answer, with relmsgid 2.
		task.late.countDown();

		Socket next = open();
		next.getOutputStream().write(frame(1, LocalEchoTask.OBJECT, 2, "next").array());
		MGCMessage answer = read(next);
		assertEquals(2, answer.get_relmsgid());
		assertEquals("local:next", answer.readObject());
		next.close();
	}
}
