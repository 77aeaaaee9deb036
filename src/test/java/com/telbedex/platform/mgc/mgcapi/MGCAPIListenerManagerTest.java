/*
 * Runs MGCAPIListenerManager end to end against an MGCStub on a free port. Services a and b run
 * EchoTask and connect first, so they become services 1 and 2. The client has an empty listener
 * map and becomes service 3. A request with no target goes to the first subscriber, which is a;
 * target 2 reaches b; a notice reaches both. The tasks' seen recorders are shared by all tests and
 * cleared before each one. Two tests build their own managers to watch connection states across
 * MGCStub restarts, an address move and an oversized body.
 */
package com.telbedex.platform.mgc.mgcapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbedex.platform.mgc.common.MGCMessage;
import com.telbedex.platform.mgc.common.QMESSAGESUBSCRIBE;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.HashSet;

import mgcstub.MGCStub;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Services joined through the MGC stand-in: a and b serve the EchoTask body ids (services 1 and
 * 2), the client asks (service 3).
 */
class MGCAPIListenerManagerTest
{
	private static MGCStub stub;
	private static EchoTask a = new EchoTask("a");
	private static EchoTask b = new EchoTask("b");
	private static MGCAPIListenerManager client;

	/**
	 * Builds and starts a manager without waiting for it to connect; the caller reads states to
	 * learn when it does.
	 */
	static MGCAPIListenerManager start(String name, int port, HashMap listenerMap, Recorder states)
			throws InterruptedException
	{
		MGCAPIListenerManager manager = new MGCAPIListenerManager();
		manager.setName(name);
		manager.setMGCAddress("localhost", port);
		// one processer hands a request's partial and final answers on in the order they came
		manager.setProcessThreadNum(1);
		manager.setListenerMap(listenerMap);
		manager.addStateChangedListener(states);
		manager.start();
		return manager;
	}

	/**
	 * Blocks until the first state change arrives and asserts that it is a connect. This keeps
	 * each connection's number at the stub equal to the order of calls. A null task gives a
	 * manager that only sends; otherwise the task is given the manager it answers through.
	 */
	static MGCAPIListenerManager connect(String name, int port, EchoTask task) throws InterruptedException
	{
		Recorder states = new Recorder();
		MGCAPIListenerManager manager = start(name, port, task == null ? new HashMap() : task.listenerMap(), states);
		if (task != null)
		{
			task.setListenerManager(manager);
		}
		assertTrue(states.nextState());
		return manager;
	}

	@BeforeAll
	static void services() throws Exception
	{
		stub = new MGCStub(0);
		stub.start();
		connect("a", stub.getPort(), a);
		connect("b", stub.getPort(), b);
		// The client connects third, so the stub numbers it service 3.
		client = connect("client", stub.getPort(), null);
		// the stand-in reads each subscribe on its own connection
		Thread.sleep(300);
	}

	@BeforeEach
	void forget()
	{
		// The a and b tasks outlive each test, so a message left over from one test would
		// otherwise be read by the next.
		a.seen.messages.clear();
		b.seen.messages.clear();
	}

	@Test
	void requestIsServedByTheTaskOfItsBodyIdAndAnswered() throws Exception
	{
		Recorder listener = new Recorder();
		// a timeout of 0 never fires, and the answer still reaches the listener
		client.sendRequest(EchoTask.OBJECT, (Object) "hello", 0, listener);
		// No target is given, so the stub picks the first subscriber in service order, service 1,
		// which is a; a prefixes its name to the payload.
		MGCMessage answer = listener.next();
		assertEquals(2, answer.get_type());
		assertEquals("a:hello", answer.readObject());
		MGCMessage served = a.seen.next();
		assertEquals(1, served.get_type());
		// The task's handle ran on one of the manager's processer threads, not on its reader.
		assertTrue(a.lastThread instanceof MGCAPIMessageProcesser);

		QMESSAGESUBSCRIBE command = new QMESSAGESUBSCRIBE();
		command.name = "cmd";
		command.serviceList.add(5);
		// Target 2 makes the stub skip the body-id search and deliver straight to b.
		client.sendRequest(2, EchoTask.COMMAND, command, 0, listener);
		answer = listener.next();
		QMESSAGESUBSCRIBE decoded = new QMESSAGESUBSCRIBE();
		answer.decodeCommand(decoded);
		assertEquals("b:cmd", decoded.name);
		assertEquals(command.serviceList, decoded.serviceList);
		a.seen.assertNoMessage(100);
	}

	@Test
	void partialResponsesKeepTheRequestOpenForTheLast() throws Exception
	{
		Recorder listener = new Recorder();
		// The stub keeps the session for type 9 and removes it on type 2, so both partials and the
		// final answer reach this listener in order.
		client.sendRequest(EchoTask.PARTIAL, (Object) null, 5000, listener);
		MGCMessage first = listener.next();
		assertEquals(9, first.get_type());
		QMESSAGESUBSCRIBE part = new QMESSAGESUBSCRIBE();
		first.decodeCommand(part);
		assertEquals("part", part.name);
		MGCMessage second = listener.next();
		assertEquals(9, second.get_type());
		assertEquals("part2", second.readObject());
		MGCMessage last = listener.next();
		assertEquals(2, last.get_type());
		assertEquals("last", last.readObject());
		// Once the final answer has arrived, nothing more comes within 500 ms.
		listener.assertNoMessage(500);
	}

	@Test
	void unansweredRequestComesBackAsType8AfterItsTimeout() throws Exception
	{
		Recorder listener = new Recorder();
		long start = System.currentTimeMillis();
		// The SILENT task never answers, so only the 300 ms timer ends this request.
		client.sendRequest(EchoTask.SILENT, (Object) "anyone?", 300, listener);
		MGCMessage error = listener.next();
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(8, error.get_type());
		// The type 8 error returns the request's own body id and payload.
		assertEquals(EchoTask.SILENT, error.get_bodyid());
		assertEquals("anyone?", error.readObject());
		// a timer that fires as its session is cancelled reports nothing and throws nothing
		MGCAPISession ended = new MGCAPISession(error, listener, new MGCAPISessionManager());
		ended.cancel();
		ended.run();
		listener.assertNoMessage(300);
	}

	@Test
	void noticeReachesEveryServiceThatSubscribedItsBodyId() throws Exception
	{
		client.sendNotice(EchoTask.OBJECT, (Object) "news");
		assertEquals("news", a.seen.next().readObject());
		assertEquals("news", b.seen.next().readObject());

		QMESSAGESUBSCRIBE command = new QMESSAGESUBSCRIBE();
		command.name = "only b";
		client.sendNotice(2, EchoTask.COMMAND, command);
		MGCMessage notice = b.seen.next();
		assertEquals(3, notice.get_type());
		QMESSAGESUBSCRIBE decoded = new QMESSAGESUBSCRIBE();
		notice.decodeCommand(decoded);
		assertEquals("only b", decoded.name);
		assertTrue(b.lastThread instanceof MGCAPIMessageProcesser);
		a.seen.assertNoMessage(300);
	}

	@Test
	void connectsWhenTheMGCComesUpReconnectsAfterItGoesAwayAndMoves() throws Exception
	{
		int port;
		// Binds and releases a free port so that nothing is listening on it yet.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		EchoTask task = new EchoTask("m");
		Recorder states = new Recorder();
		MGCAPIListenerManager manager = start("m", port, task.listenerMap(), states);
		task.setListenerManager(manager);

		Recorder listener = new Recorder();
		long start = System.currentTimeMillis();
		// With no MGC listening, the request fails as type 8 well within 2 s, long before its 5000
		// ms timeout.
		manager.sendRequest(EchoTask.OBJECT, (Object) "down", 5000, listener);
		assertEquals(8, listener.next().get_type());
		assertTrue(System.currentTimeMillis() - start < 2000);

		// A stub on the same port; the manager reconnects by itself, which Recorder allows up to 5
		// s for.
		MGCStub first = new MGCStub(port);
		first.start();
		assertTrue(states.nextState());
		manager.sendRequest(EchoTask.OBJECT, (Object) "up", 5000, listener);
		assertEquals("m:up", listener.next().readObject());

		// A timeout of 0 never fires, so the type 8 after close can only come from the dropped
		// connection. The sleep lets the request reach the stub first.
		manager.sendRequest(EchoTask.SILENT, (Object) "pending", 0, listener);
		Thread.sleep(200);
		first.close();
		assertFalse(states.nextState());
		assertEquals(8, listener.next().get_type());

		MGCStub again = new MGCStub(port);
		again.start();
		assertTrue(states.nextState());
		manager.sendRequest(EchoTask.OBJECT, (Object) "again", 5000, listener);
		assertEquals("m:again", listener.next().readObject());

		MGCStub other = new MGCStub(0);
		other.start();
		// Moving the address makes the manager drop the old connection (false) and connect to the
		// new port (true).
		manager.setMGCAddress("localhost", other.getPort());
		assertFalse(states.nextState());
		assertTrue(states.nextState());
		// With the old stub closed after the move, the answer below can only come through the new
		// one.
		again.close();
		manager.sendRequest(EchoTask.OBJECT, (Object) "moved", 5000, listener);
		assertEquals("m:moved", listener.next().readObject());
		other.close();
	}

	@Test
	void bodyOverTheSizeLimitDropsTheConnectionAndTheManagerReconnects() throws Exception
	{
		// A body id that only this manager maps, so the client's notices reach task g alone.
		int guarded = 7008200;
		EchoTask task = new EchoTask("g");
		HashSet set = new HashSet();
		set.add(task);
		HashMap map = new HashMap();
		map.put(guarded, set);
		Recorder states = new Recorder();
		MGCAPIListenerManager manager = new MGCAPIListenerManager();
		// A 100-byte limit: "small" fits within it, but a 1000-byte array does not.
		manager.setMaxOneMessageSize(100);
		manager.setMGCAddress("localhost", stub.getPort());
		manager.setProcessThreadNum(1);
		manager.setListenerMap(map);
		manager.addStateChangedListener(states);
		manager.start();
		assertTrue(states.nextState());
		// Gives the stub time to read the subscribe before the first notice, so the notice is not
		// dropped for lack of a subscriber.
		Thread.sleep(300);

		client.sendNotice(guarded, (Object) "small");
		assertEquals("small", task.seen.next().readObject());
		client.sendNotice(guarded, (Object) new byte[1000]);
		// The oversized body closes the connection (false) without reaching the task; the manager
		// then reconnects (true) and must subscribe again, hence the sleep.
		assertFalse(states.nextState());
		task.seen.assertNoMessage(100);
		assertTrue(states.nextState());
		Thread.sleep(300);
		client.sendNotice(guarded, (Object) "after");
		assertEquals("after", task.seen.next().readObject());
	}
}
