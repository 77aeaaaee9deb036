package com.telbedex.platform.mgc.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A payload that writes itself into a message body and reads itself back from one.
 */
public interface ICommands
{
	void encode(DataOutputStream out) throws IOException;

	void decode(DataInputStream in) throws IOException;
}
