package com.telbedex.platform.mgc.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * One framed message: a 40-byte header of ten big-endian ints, then bodylength bytes of body.
 * <p>
 * Header offsets: 0 type, 4 bodyid, 8 messageid, 12 relmsgid, 16 sessionid, 20 to, 24 version,
 * 28 reserve, 32 unused, 36 bodylength.
 */
public class MGCMessage
{
	private static final int HEADER_LENGTH = 40;

	private byte[] data = new byte[HEADER_LENGTH];
	/** reads into the header until create_body, then into the body */
	private ByteBuffer buffer = ByteBuffer.wrap(data);
	private boolean bodyCreated = false;

	public int get_type()
	{
		return buffer.getInt(0);
	}

	public void set_type(int type)
	{
		buffer.putInt(0, type);
	}

	public int get_bodyid()
	{
		return buffer.getInt(4);
	}

	public void set_bodyid(int bodyId)
	{
		buffer.putInt(4, bodyId);
	}

	public int get_messageid()
	{
		return buffer.getInt(8);
	}

	public void set_messageid(int messageId)
	{
		buffer.putInt(8, messageId);
	}

	public int get_relmsgid()
	{
		return buffer.getInt(12);
	}

	public void set_relmsgid(int relMsgId)
	{
		buffer.putInt(12, relMsgId);
	}

	public int get_sessionid()
	{
		return buffer.getInt(16);
	}

	public void set_sessionid(int sessionId)
	{
		buffer.putInt(16, sessionId);
	}

	/** the number of the destination service, 0 for any */
	public int get_to()
	{
		return buffer.getInt(20);
	}

	public void set_to(int to)
	{
		buffer.putInt(20, to);
	}

	public int get_version()
	{
		return buffer.getInt(24);
	}

	public void set_version(int version)
	{
		buffer.putInt(24, version);
	}

	public int get_reserve()
	{
		return buffer.getInt(28);
	}

	public void set_reserve(int reserve)
	{
		buffer.putInt(28, reserve);
	}

	public int get_bodylength()
	{
		return buffer.getInt(36);
	}

	public void set_bodylength(int bodyLength)
	{
		buffer.putInt(36, bodyLength);
	}

	/** the header and the body */
	public byte[] array()
	{
		return data;
	}

	/**
	 * Grows the array to the header plus bodylength, keeping the header; the buffer then reads
	 * into the body.
	 */
	public void create_body()
	{
		byte[] grown = new byte[HEADER_LENGTH + get_bodylength()];
		System.arraycopy(data, 0, grown, 0, HEADER_LENGTH);
		data = grown;
		buffer = ByteBuffer.wrap(data);
		buffer.position(HEADER_LENGTH);
		bodyCreated = true;
	}

	public ByteBuffer get_bytebuffer()
	{
		return buffer;
	}

	public boolean hasRemaining()
	{
		return buffer.hasRemaining();
	}

	public boolean isBodyCreated()
	{
		return bodyCreated;
	}

	/** sets the body to the command's own encoding */
	public void encodeCommand(ICommands command)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			command.encode(out);
			out.flush();
			setBody(bytes.toByteArray());
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/** fills the command from the body */
	public void decodeCommand(ICommands command) throws IOException
	{
		command.decode(new DataInputStream(new ByteArrayInputStream(data, HEADER_LENGTH, get_bodylength())));
	}

	/** sets the body to the Java serialization of the object */
	public void writeObject(Object object) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		setBody(bytes.toByteArray());
	}

	/** the object serialized in the body, or null for an empty body */
	public Object readObject() throws IOException, ClassNotFoundException
	{
		if (get_bodylength() == 0)
		{
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, HEADER_LENGTH,
				get_bodylength()));
		return in.readObject();
	}

	private void setBody(byte[] body)
	{
		set_bodylength(body.length);
		create_body();
		System.arraycopy(body, 0, data, HEADER_LENGTH, body.length);
	}
}
