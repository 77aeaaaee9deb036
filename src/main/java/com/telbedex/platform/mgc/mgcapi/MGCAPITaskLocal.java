/*
 * Base for local task listeners. The loader sets the local listener manager after construction,
 * and both sendResponse overloads forward to it, so it must be set first.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.mgc.common.ICommands;
import com.telbedex.platform.mgc.common.MGCMessage;

public abstract class MGCAPITaskLocal implements IListener {
	protected MGCAPIListenerManagerLocal listenerManager;

	public void setListenerManager(MGCAPIListenerManagerLocal listenerManager) {
		this.listenerManager = listenerManager;
	}

	public void sendResponse(MGCMessage request, ICommands command) {
		listenerManager.sendResponse(request, command);
	}

	public void sendResponse(MGCMessage request, Object object) {
		listenerManager.sendResponse(request, object);
	}
}
