package com.telbedex.platform.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue shared between threads; a taker gets everything queued at once.
 */
public class Queue
{
	private ArrayList list = new ArrayList();

	public synchronized void put(Object object)
	{
		list.add(object);
		notifyAll();
	}

	/**
	 * Blocks while the queue is empty, then hands over everything queued, in order, and empties the
	 * queue. An interrupted wait hands over an empty list.
	 */
	public synchronized List getList()
	{
		while (list.isEmpty())
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				Trace.println(64, e);
				return new ArrayList();
			}
		}
		List result = list;
		list = new ArrayList();
		return result;
	}

	public synchronized void clear()
	{
		list.clear();
	}

	public synchronized int getSize()
	{
		return list.size();
	}
}
