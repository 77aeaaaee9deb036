/*
 * Writes the name as writeUTF, then an int count and one int per id; decode reads back in that
 * same order and replaces the list's contents.
 */
package com.telbedex.platform.mgc.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The subscribe body: the service's name and the Integer body ids it serves.
 */
public class QMESSAGESUBSCRIBE implements ICommands
{
	public String name = "";
	public List serviceList = new ArrayList();

	public void encode(DataOutputStream out) throws IOException
	{
		// writeUTF throws UTFDataFormatException for a name over 65535 encoded bytes.
		out.writeUTF(name);
		out.writeInt(serviceList.size());
		for (Iterator it = serviceList.iterator(); it.hasNext();)
		{
			// Every element must be an Integer, or the cast throws partway through the body.
			out.writeInt(((Integer) it.next()).intValue());
		}
	}

	public void decode(DataInputStream in) throws IOException
	{
		name = in.readUTF();
		serviceList.clear();
		// A negative count reads no ids.
		for (int count = in.readInt(); count > 0; --count)
		{
			serviceList.add(in.readInt());
		}
	}
}
