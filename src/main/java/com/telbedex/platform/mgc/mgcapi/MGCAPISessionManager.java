/*
 * Keeps sessions by message id under the instance lock, so register, find and unregister calls
 * from several threads do not interleave.
 */
package com.telbedex.platform.mgc.mgcapi;

import java.util.HashMap;
import java.util.Iterator;

public class MGCAPISessionManager {
	private HashMap sessions = new HashMap();

	final synchronized void register(int messageId, MGCAPISession session) {
		sessions.put(messageId, session);
	}

	final synchronized MGCAPISession unregister(int messageId) {
		return (MGCAPISession) sessions.remove(messageId);
	}

	final synchronized MGCAPISession find(int messageId) {
		return (MGCAPISession) sessions.get(messageId);
	}

	/**
	 * Each session is terminated, which reports its message to its listener as type 8, before the
	 * map is emptied.
	 */
	final synchronized void closeAll() {
		Iterator i = sessions.values().iterator();
		while (i.hasNext()) {
			MGCAPISession session = (MGCAPISession) i.next();
			session.terminate();
		}
		sessions.clear();
	}

	final synchronized void printSessionCount() {
		System.out.println("    _mapMessageIdToSession size: " + sessions.size());
	}
}
