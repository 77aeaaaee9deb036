package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.mgc.common.MGCMessage;

import java.util.TimerTask;

/**
 * Waits for the reply to one request; registered under its message id when it is built.
 */
public class MGCAPISession extends TimerTask {
	private IListener listener;
	private MGCAPISessionManager sessionManager;
	private MGCMessage message;

	MGCAPISession(MGCMessage message, IListener listener, MGCAPISessionManager sessionManager) {
		this.message = message;
		this.listener = listener;
		this.sessionManager = sessionManager;
		this.sessionManager.register(message.get_messageid(), this);
	}

	final void dispatch(MGCMessage message) {
		listener.handle(message);
	}

	final synchronized void terminate() {
		fireTimeout();
		this.cancel();
	}

	private synchronized void fireTimeout() {
		if (null != message) {
			// Type 8 is handed to the listener as the timeout notice.
			message.set_type(8);
			listener.handle(message);
		}
	}

	public synchronized boolean cancel() {
		// Clearing the message makes any later timeout call do nothing.
		this.message = null;
		return super.cancel();
	}

	public void run() {
		// Report a timeout only if the session was still registered; a cancel on another thread
		// may clear the message at any time, so it is read once.
		MGCMessage message = this.message;
		if (null != message && sessionManager.unregister(message.get_messageid()) != null) {
			fireTimeout();
		}
	}
}
