/*
 * Checks that getList blocks on an empty queue, then hands over everything put, in order, and
 * leaves the queue empty.
 */
package com.telbedex.platform.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueueTest
{
	@Test
	void getListWaitsForPutAndHandsOverAllInOrder() throws Exception
	{
		Queue queue = new Queue();
		List taken = new ArrayList();
		Thread taker = new Thread(() -> taken.addAll(queue.getList()));
		taker.start();
		Thread.sleep(200);
		assertEquals(true, taker.isAlive(), "getList returned from an empty queue");

		// Holding the queue's monitor during all three puts keeps the waiting taker from waking
		// between them, so it gets a, b and c in one list.
		synchronized (queue)
		{
			queue.put("a");
			queue.put("b");
			queue.put("c");
		}
		taker.join(5000);
		assertEquals(Arrays.asList("a", "b", "c"), taken);
		assertEquals(0, queue.getSize());
	}
}
