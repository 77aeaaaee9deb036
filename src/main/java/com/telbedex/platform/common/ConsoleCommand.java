/*
 * Maps command strings to lists of listeners. One daemon thread reads standard input a line at a
 * time, trims each line, and hands it to every listener registered for that exact text, so the
 * thread never keeps the JVM alive. Lines with no listeners are skipped. End of input or any
 * exception ends the reader for good.
 */
package com.telbedex.platform.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads commands typed on standard input, one a line, and hands each to the listeners added for
 * it. The singleton starts its reader as a daemon thread.
 */
public class ConsoleCommand extends Thread
{
	private static ConsoleCommand instance;
	private HashMap listeners = new HashMap();

	private ConsoleCommand()
	{
		setName("ConsoleCommand");
		setDaemon(true);
	}

	/**
	 * The first call creates and starts the reader; synchronized so that two first callers cannot
	 * start two readers on the same input.
	 */
	public static synchronized ConsoleCommand instance()
	{
		if (instance == null)
		{
			instance = new ConsoleCommand();
			instance.start();
		}
		return instance;
	}

	public synchronized void addListener(String command, IListenerSimpleEvent listener)
	{
		ArrayList list = (ArrayList) listeners.get(command);
		if (list == null)
		{
			list = new ArrayList();
			listeners.put(command, list);
		}
		list.add(listener);
	}

	@Override
	public void run()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Trimming means " sys/memory " matches a listener added for "sys/memory".
				String command = line.trim();
				ArrayList list;
				synchronized (this)
				{
					list = (ArrayList) listeners.get(command);
					// Copying under the lock and calling outside it lets a listener add listeners
					// without a ConcurrentModificationException, and keeps addListener from
					// blocking while a listener runs.
					list = list == null ? null : new ArrayList(list);
				}
				if (list == null)
				{
					continue;
				}
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					((IListenerSimpleEvent) it.next()).handleSimpleEvent(command);
				}
			}
		}
		catch (Exception e)
		{
			Trace.println(e);
		}
	}
}
