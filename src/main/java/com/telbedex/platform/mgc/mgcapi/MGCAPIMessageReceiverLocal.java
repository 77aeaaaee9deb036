/*
 * Reads framed messages from local connections accepted on the listener manager's server channel,
 * all on one selector thread. A connection's partly read message stays attached to its selection
 * key between reads. Once the message is complete it goes to the listener manager's request queue
 * with its channel. Any failure on a connection closes it and drops its sessions.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.CommonAlgorithm;
import com.telbedex.platform.common.Trace;
import com.telbedex.platform.mgc.common.MGCMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class MGCAPIMessageReceiverLocal extends Thread {
	private Selector selector = null;
	private ServerSocketChannel serverChannel;
	private MGCAPIListenerManagerLocal listenerManager;

	/**
	 * Upper bound in bytes on a body length taken from a header; a larger value closes the
	 * connection before any body buffer is made.
	 */
	private int maxBodyLength = 50000000;

	private int messageCount = 0;
	private long startTime = 0;

	public MGCAPIMessageReceiverLocal(MGCAPIListenerManagerLocal listenerManager) throws IOException {
		this.listenerManager = listenerManager;
		serverChannel = listenerManager.getServerChannel();

		selector = Selector.open();
		serverChannel.register(selector, SelectionKey.OP_ACCEPT);
	}

	private void closeChannel(SocketChannel ch) {
		try {
			ch.close();
			listenerManager.removeChannelSessions(ch);
		} catch (Exception e) {
		}
	}

	public void run() {
		MGCMessage message;
		SocketChannel channel;
		Set keys;
		for (;;) {
			try {
				while (selector.select() >= 0) {
					keys = selector.selectedKeys();
					for (Iterator it = keys.iterator(); it.hasNext();) {
						SelectionKey key = (SelectionKey) it.next();
						if (key.channel() == serverChannel) {
							SocketChannel socketChannel = serverChannel.accept();
							socketChannel.socket().setKeepAlive(true);
							socketChannel.configureBlocking(false);
							// Linger on with timeout 0 makes a close reset the connection at once
							// instead of waiting to flush unsent data.
							socketChannel.socket().setSoLinger(true, 0);
							socketChannel.register(selector, SelectionKey.OP_READ);
							continue;
						}
						if (key.isReadable()) {
							try {
								channel = (SocketChannel) key.channel();
								message = (MGCMessage) key.attachment();
								if (null == message) {
									message = new MGCMessage();
									key.attach(message);
								}
								// A read that returns no bytes, whether 0 or end of stream -1,
								// falls to the else branch and is treated as a lost connection.
								if (channel.read(message.get_bytebuffer()) > 0) {
									if (!message.isBodyCreated()) {
										// Until the header buffer is full nothing is checked, so
										// the key stays attached and the next readiness resumes
										// filling it.
										if (!message.hasRemaining()) {
											if (message.get_version() != 1020
													|| message.get_reserve() != -1021) {
												throw new Exception("接入消息版本错误");
											}
											if (message.get_bodylength() > maxBodyLength) {
												throw new Exception("消息内容超出限制" + message.get_bodylength() + "/"
														+ maxBodyLength);
											}
											message.create_body();
										} else {
											continue;
										}
									}
									// The buffer is fetched again after the header step, and
									// reading repeats until the socket yields nothing more, so one
									// readiness can cover several reads.
									ByteBuffer buffer = message.get_bytebuffer();
									while (channel.read(buffer) > 0) {
									}
									if (!message.hasRemaining()) {
										// The first message stamps startTime; every 10000th, for
										// example the 10000th and the 20000th, logs the
										// milliseconds since the last stamp and stamps again.
										if ((messageCount++) == 0) {
											startTime = System.currentTimeMillis();
										}
										if ((messageCount % 10000) == 0) {
											Trace.println(4, "Process message " + messageCount
													+ " cost time: " + (System.currentTimeMillis() - startTime));
											startTime = System.currentTimeMillis();
										}
										listenerManager.enqueueRequest(channel, message);
										// Detaching lets the next read on this channel start a
										// fresh message.
										key.attach(null);
									}
								} else {
									throw new IOException("无法获得远程Socket数据");
								}
							} catch (IOException ex) {
								Trace.println(4, ex);
								closeChannel((SocketChannel) key.channel());
								key.cancel();
							} catch (Exception e) {
								Trace.println(e);
								closeChannel((SocketChannel) key.channel());
								key.cancel();
							} catch (Error e) {
								Trace.println(1, e.toString());
								closeChannel((SocketChannel) key.channel());
								key.cancel();
							}
						}
					}
					// The selector does not remove selected keys itself, so clearing stops them
					// from being handled twice.
					keys.clear();
				}
			} catch (Exception e) {
				Trace.println(e);
			} catch (Error e) {
				Trace.println(1, e.toString());
			}
			Trace.println(1, "Waiting 10 seconds");
			CommonAlgorithm.sleep(10000);
		}
	}
}
