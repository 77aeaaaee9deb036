package com.telbedex.platform.common;

/**
 * Receives simple events, such as a console command.
 */
public interface IListenerSimpleEvent
{
	void handleSimpleEvent(Object event);
}
