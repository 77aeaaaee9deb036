/*
 * Writes byte buffers to socket channels without blocking callers, keeping each channel's buffers
 * in order. send writes directly while a channel has nothing queued. Otherwise it queues the rest
 * in pendingBuffers and signals the run thread through a pipe. run moves queued lists onto each
 * channel's selection key and writes them as the socket becomes writable.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Trace;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.Pipe;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MGCAPIMessageSenderLocal extends Thread {
	private Selector selector;
	private Pipe.SinkChannel pipeSink;
	private Pipe.SourceChannel pipeSource;
	/**
	 * One-byte buffers: wakeupBuffer is written to the pipe for each queued buffer, and
	 * drainBuffer reads one byte per pipe readiness.
	 */
	private ByteBuffer wakeupBuffer = ByteBuffer.wrap(new byte[] { 1 });
	private ByteBuffer drainBuffer = ByteBuffer.wrap(new byte[] { 1 });

	/**
	 * Maps a channel to the buffers that send has queued since the run thread last collected them;
	 * guarded by its own monitor.
	 */
	private HashMap pendingBuffers = new HashMap();

	private long startTime = 0;
	private int messageCount = 0;

	MGCAPIMessageSenderLocal() throws IOException {
		selector = Selector.open();
		Pipe p = Pipe.open();
		pipeSink = p.sink();
		pipeSink.configureBlocking(false);
		pipeSource = p.source();
		pipeSource.configureBlocking(false);
		pipeSource.register(selector, SelectionKey.OP_READ);
	}

	final void send(SocketChannel channel, ByteBuffer message) {
		// The lock spans the check and the direct write, so no other caller's write comes between.
		synchronized (pendingBuffers) {
			// While run holds a key for the channel, every send for it is queued, so run does all
			// later writes and their order holds even after the attached list empties.
			SelectionKey key = channel.keyFor(selector);
			// A channel with neither a key nor a pending list has nothing queued, so a direct
			// write cannot overtake earlier data.
			if (null == key && !pendingBuffers.containsKey(channel)) {
				try {
					while (channel.write(message) > 0) {
					}
					if (!message.hasRemaining()) {
						return;
					}
				} catch (IOException e) {
					return;
				}
			}
			// The rest of a partial write, or every buffer for a channel with data already
			// queued, is queued for the selector thread.
			ArrayList list = (ArrayList) pendingBuffers.get(channel);
			if (null == list) {
				list = new ArrayList();
				pendingBuffers.put(channel, list);
			}
			list.add(message);
			try {
				pipeSink.write(wakeupBuffer);
			} catch (Exception e) {
				Trace.println(e);
			}
			// Rewinds the wake-up byte so the next send can write it again.
			wakeupBuffer.position(0);
		}
	}

	public void run() {
		ArrayList list;
		SocketChannel channel;
		for (;;) {
			try {
				if (selector.select() > 0) {
					for (Iterator it = selector.selectedKeys().iterator(); it.hasNext();) {
						SelectionKey key = (SelectionKey) it.next();
						it.remove();
						if (key.channel() == pipeSource) {
							try {
								pipeSource.read(drainBuffer);
							} catch (IOException e) {
								Trace.println(e);
							}
							drainBuffer.position(0);

							synchronized (pendingBuffers) {
								for (Iterator it2 = pendingBuffers.entrySet().iterator(); it2.hasNext();) {
									Map.Entry entry = (Map.Entry) it2.next();
									channel = (SocketChannel) entry.getKey();
									list = (ArrayList) entry.getValue();
									key = channel.keyFor(selector);
									// A channel seen for the first time is registered for writing
									// with the list as its attachment. A known channel gets the
									// list appended to its attached one and write interest
									// switched on again.
									if (null == key) {
										try {
											key = channel.register(selector, SelectionKey.OP_WRITE);
											key.attach(list);
											key.interestOps(SelectionKey.OP_WRITE);
										} catch (Exception e) {
											Trace.println(4, e);
										}
									} else {
										synchronized (key) {
											((ArrayList) key.attachment()).addAll(list);
											try {
												key.interestOps(SelectionKey.OP_WRITE);
											} catch (CancelledKeyException e) {
												Trace.println(4, e);
											}
										}
									}
								}
								// Clearing after the hand-over means the next queued send for any
								// channel starts a new pending list.
								pendingBuffers.clear();
							}
							continue;
						}
						if (key.isWritable()) {
							synchronized (key) {
								channel = (SocketChannel) key.channel();
								list = (ArrayList) key.attachment();
								// Buffers are written in queue order. A partly written one stops
								// the pass so later buffers cannot overtake it, and the next
								// writable readiness resumes there.
								for (Iterator it2 = list.iterator(); it2.hasNext();) {
									ByteBuffer message = (ByteBuffer) it2.next();
									try {
										while (channel.write(message) > 0) {
										}
									} catch (Exception e) {
										Trace.println(4, e);
										// A failed write cancels the key and leaves the rest of
										// the list unsent.
										key.cancel();
										break;
									}
									if (message.remaining() == 0) {
										messageCount++;
										if ((messageCount % 10000) == 0) {
											Trace.println(4, "Process message " + messageCount
													+ " cost time: " + (System.currentTimeMillis() - startTime));
											startTime = System.currentTimeMillis();
										}
										it2.remove();
									} else {
										break;
									}
								}
								if (list.isEmpty()) {
									try {
										// With nothing left, write interest is turned off so the
										// selector does not keep reporting a writable socket.
										key.interestOps(0);
									} catch (CancelledKeyException e) {
										Trace.println(4, e);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Trace.println(e);
			} catch (Error e) {
				Trace.println(1, e.toString());
			}
		}
	}
}
