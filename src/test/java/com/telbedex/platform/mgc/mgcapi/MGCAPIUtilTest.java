/*
 * Checks that MGCAPIUtil.startMGCAPIByCfg builds managers from MGCAPI_CONF XML read from a stream
 * or a file path. It also checks that payload objects survive a round trip and that the console
 * prints statistics. A shared MGCStub and client reach the configured services. ask retries each
 * request because a new service is handed requests only after the stub has read its subscribe. At
 * class setup, standard input becomes a pipe the test writes console commands into, and standard
 * output is teed into printed, so what the console writes can be searched. Two nested tasks check
 * loading through instance() and a task without BODYID.
 */
package com.telbedex.platform.mgc.mgcapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbedex.interfacef.common.FBodyId;
import com.telbedex.interfacef.common.ReqSetInfoList;
import com.telbedex.interfacef.vos2000web.WebInfoPhone;
import com.telbedex.interfacef.vos2000web.WebInfoPhoneIvrService;
import com.telbedex.interfacef.vos2000web.WebInfoSuite;
import com.telbedex.interfacef.vos2000web.WebInfoSuiteOrder;
import com.telbedex.interfacef.vos2000web.WebInfoTerminalLogin;
import com.telbedex.interfacef.vos2000web.WebQuery;
import com.telbedex.platform.mgc.common.MGCMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;

import mgcstub.MGCStub;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Services started from configuration, joined through the MGC stand-in, and their console.
 */
class MGCAPIUtilTest
{
	/**
	 * Package prefix for the taskName entries below.
	 */
	private static final String TASKS = "com.telbedex.platform.mgc.mgcapi.";
	private static PipedOutputStream console;
	/**
	 * Filled by printing threads and read by the test thread, so both sides lock on it.
	 */
	private static ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static MGCStub stub;
	private static MGCAPIListenerManager client;

	/** loaded through its static instance() */
	public static class SingletonTask extends MGCAPITask
	{
		/**
		 * The body ids this task serves; through it the configured manager answers the login
		 * request with "single".
		 */
		public static Integer[] BODYID = { FBodyId.LINE800_LOGIN_REQ };
		/**
		 * The constructor is private, so this eager instance, reached through instance(), is the
		 * only one.
		 */
		private static SingletonTask instance = new SingletonTask();

		private SingletonTask()
		{
		}

		public static SingletonTask instance()
		{
			return instance;
		}

		public void handle(MGCMessage message)
		{
			sendResponse(message, (Object) "single");
		}
	}

	/** made, but with no BODYID it is handed nothing */
	public static class NoBodyIdTask extends MGCAPITask
	{
		/**
		 * Written on the loader's or manager's threads and read by the test thread, hence
		 * volatile.
		 */
		static volatile boolean made;
		static volatile boolean handed;

		public NoBodyIdTask()
		{
			made = true;
		}

		public void handle(MGCMessage message)
		{
			handed = true;
		}
	}

	@BeforeAll
	static void consoleAndStandIn() throws Exception
	{
		// the console reader takes standard input when the first manager is made
		console = new PipedOutputStream();
		System.setIn(new PipedInputStream(console));
		PrintStream out = System.out;
		// Each byte goes to the real output and into printed; autoflush pushes each line out at
		// once.
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				out.write(b);
				synchronized (printed)
				{
					printed.write(b);
				}
			}
		}, true));
		stub = new MGCStub(0);
		stub.start();
		client = MGCAPIListenerManagerTest.connect("client", stub.getPort(), null);
	}

	/**
	 * Returns a port the system just handed out and released, so nothing listens on it yet.
	 */
	private static int freePort() throws IOException
	{
		try (ServerSocket free = new ServerSocket(0))
		{
			return free.getLocalPort();
		}
	}

	/**
	 * Each try waits 250 ms. Any answer other than a final type 2, such as a type 8 while no
	 * service has subscribed, leads to another try, up to 20 tries or about 5 s. The "no answer"
	 * string lets assertEquals show the failure.
	 */
	private static Object ask(MGCAPIListenerManager manager, int bodyId, Object payload) throws Exception
	{
		Recorder listener = new Recorder();
		// the stand-in hands a request to a service once it has read its subscribe
		for (int tries = 0; tries < 20; ++tries)
		{
			manager.sendRequest(bodyId, payload, 250, listener);
			MGCMessage answer = listener.next();
			if (answer.get_type() == 2)
			{
				return answer.readObject();
			}
		}
		return "no answer";
	}

	@Test
	void startsEachConfiguredManagerFromAStreamWithTheGivenHost() throws Exception
	{
		// Three configurations: remote names an unresolvable host; local listens on its own
		// localPort; ignored is switched off.
		int localPort = freePort();
		int ignoredPort = freePort();
		String xml = "<MGCAPI_CONF>"
				+ "<mgcapiconf><mgcapiname>remote</mgcapiname><processThreadNum>2</processThreadNum>"
				+ "<mgcconf><hostName>nowhere.invalid</hostName><hostPort>" + stub.getPort() + "</hostPort></mgcconf>"
				+ "<taskName>" + TASKS + "EchoTask</taskName></mgcapiconf>"
				+ "<mgcapiconf><mgcapiname>local</mgcapiname>"
				+ "<mgcconf><ignore>false</ignore><localPort>" + localPort + "</localPort></mgcconf>"
				+ "<taskName>" + TASKS + "EchoTask</taskName>"
				+ "<taskName>" + TASKS + "LocalEchoTask</taskName></mgcapiconf>"
				+ "<mgcapiconf><mgcapiname>ignored</mgcapiname>"
				+ "<mgcconf><ignore> TRUE </ignore><localPort>" + ignoredPort + "</localPort></mgcconf></mgcapiconf>"
				+ "</MGCAPI_CONF>";
		// The answers below show that the given host replaces each hostName, and that port 0 keeps
		// each configured hostPort.
		MGCAPIUtil.startMGCAPIByCfg(new ByteArrayInputStream(xml.getBytes("UTF-8")), "localhost", 0);

		assertEquals("echo:remote", ask(client, EchoTask.OBJECT, "remote"));
		// A client connects straight to the local manager's listening port, with no stub between
		// them.
		MGCAPIListenerManager localClient = MGCAPIListenerManagerTest.connect("to-local", localPort, null);
		assertEquals("local:near", ask(localClient, LocalEchoTask.OBJECT, "near"));
		// Ignore with padding and upper case still switches the manager off, so nothing listens on
		// its port.
		assertThrows(IOException.class, () -> new Socket("localhost", ignoredPort).close());
	}

	@Test
	void givenPortWinsAndTasksOfTheWrongBaseOrWithoutBodyIdAreSkipped(@org.junit.jupiter.api.io.TempDir Path dir)
			throws Exception
	{
		Path file = dir.resolve("mgcapi.xml");
		// Here the configured hostPort is 1, but the given stub port is used instead. An unknown
		// class and a non-task class come before the tasks that do load, so loading goes on past
		// them.
		Files.writeString(file, "<MGCAPI_CONF><mgcapiconf><mgcapiname>file</mgcapiname>"
				+ "<mgcconf><hostName>localhost</hostName><hostPort>1</hostPort></mgcconf>"
				+ "<taskName>no.such.Task</taskName>"
				+ "<taskName>java.lang.String</taskName>"
				+ "<taskName>" + TASKS + "LocalEchoTask</taskName>"
				+ "<taskName>" + TASKS + "MGCAPIUtilTest$NoBodyIdTask</taskName>"
				+ "<taskName>" + TASKS + "MGCAPIUtilTest$SingletonTask</taskName>"
				+ "</mgcapiconf></MGCAPI_CONF>");
		MGCAPIUtil.startMGCAPIByCfg(file.toString(), "localhost", stub.getPort());

		// ask retries until the file manager has subscribed SingletonTask's body id.
		assertEquals("single", ask(client, FBodyId.LINE800_LOGIN_REQ, "who"));
		Recorder listener = new Recorder();
		// One try: no service at the stub answers LocalEchoTask's body id, so the request times
		// out as type 8.
		client.sendRequest(LocalEchoTask.OBJECT, (Object) "x", 300, listener);
		assertEquals(8, listener.next().get_type());
		assertTrue(NoBodyIdTask.made);
		assertFalse(NoBodyIdTask.handed);
	}

	@Test
	void payloadTypesTravelIntact() throws Exception
	{
		// RETURN sends the payload object back unchanged, so each field read below has been
		// encoded and decoded once each way.
		MGCAPIListenerManagerTest.connect("payloads", stub.getPort(), new EchoTask());
		WebQuery query = new WebQuery();
		query.type = WebQuery.QUERY_TYPE_CUSTOMER_PHONE;
		query.callerE164 = "8613800000000";
		query.start = new Timestamp(1000);
		WebInfoPhone phone = new WebInfoPhone();
		phone.e164 = "8613800000001";
		phone.bitsOfOpen = WebInfoPhone.MASK_CFUOPEN | WebInfoPhone.MASK_CFUENABLE;
		WebInfoPhoneIvrService ivr = new WebInfoPhoneIvrService();
		ivr.workflow = "menu";
		WebInfoSuite suite = new WebInfoSuite();
		suite.rentFee = 12.5;
		WebInfoSuiteOrder order = new WebInfoSuiteOrder();
		order.availabletime = new Timestamp(2000);
		WebInfoTerminalLogin login = new WebInfoTerminalLogin();
		login.terminalType = WebInfoTerminalLogin.TERM_TYPE_PSTN;
		login.isWebPassword = true;
		ReqSetInfoList list = new ReqSetInfoList();
		list.fatherId = 9;
		list.infoList.add(query);
		list.createInfoList.add(phone);
		list.createInfoList.add(ivr);
		list.modifyInfoList.add(suite);
		list.modifyInfoList.add(order);
		list.deleteInfoList.add(login);

		ReqSetInfoList back = (ReqSetInfoList) ask(client, EchoTask.RETURN, list);
		assertEquals(9, back.fatherId);
		WebQuery queryBack = (WebQuery) back.infoList.get(0);
		assertEquals(2, queryBack.type);
		assertEquals("8613800000000", queryBack.callerE164);
		assertEquals(query.start, queryBack.start);
		// 48 is the value the test expects from the two masks ORed together.
		assertEquals(48, ((WebInfoPhone) back.createInfoList.get(0)).bitsOfOpen);
		assertEquals("menu", ((WebInfoPhoneIvrService) back.createInfoList.get(1)).workflow);
		assertEquals(12.5, ((WebInfoSuite) back.modifyInfoList.get(0)).rentFee);
		assertEquals(order.availabletime, ((WebInfoSuiteOrder) back.modifyInfoList.get(1)).availabletime);
		WebInfoTerminalLogin loginBack = (WebInfoTerminalLogin) back.deleteInfoList.get(0);
		assertEquals(2, loginBack.terminalType);
		assertTrue(loginBack.isWebPassword);
	}

	@Test
	void sysMemoryOnTheConsolePrintsEachManagersStatistics() throws Exception
	{
		MGCAPIListenerManager manager = MGCAPIListenerManagerTest.connect("console", stub.getPort(), new EchoTask());
		// Timeout 0 keeps this session open, so the printout counts one session in the console
		// manager's map.
		manager.sendRequest(EchoTask.SILENT, (Object) "open", 0, new Recorder());
		console.write("sys/memory\n".getBytes());
		console.flush();
		String expected = "    MGCAPI console";
		// Polls printed for up to 50 × 100 ms until the console has printed this manager's
		// statistics.
		for (int wait = 0; wait < 50 && !printed().contains("_mapMessageIdToSession size: 1"); ++wait)
		{
			Thread.sleep(100);
		}
		// Starts the search at the console manager's block, so lines printed by other managers
		// cannot satisfy the checks.
		String statistics = printed().substring(printed().indexOf(expected));
		assertTrue(statistics.contains("    _mapBodyIdToListener size: 5:5"), statistics);
		assertTrue(statistics.contains("    _receiveQueue size: "), statistics);
		assertTrue(statistics.contains("    _sendQueue size: "), statistics);
		assertTrue(statistics.contains("    _mapMessageIdToSession size: 1"), statistics);
		// The client manager's block is printed too.
		assertTrue(printed().contains("    MGCAPI client"));
	}

	/**
	 * Reads under the same lock the tee writes under.
	 */
	private static String printed()
	{
		synchronized (printed)
		{
			return printed.toString();
		}
	}
}
