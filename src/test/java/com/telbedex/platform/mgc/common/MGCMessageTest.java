/*
 * Tests MGCMessage framing. The header fields survive a copy of the forty header bytes and a call
 * to create_body. A message fed through its own buffer in small pieces ends up complete. Encoded
 * commands and serialized objects round-trip through the body, and an empty body reads back as
 * null. header() puts a distinct value in each field. assertHeader checks all of them except to
 * and bodylength, which the tests check or change themselves.
 */
package com.telbedex.platform.mgc.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MGCMessageTest
{
	private static MGCMessage header()
	{
		MGCMessage message = new MGCMessage();
		message.set_type(1);
		message.set_bodyid(7008107);
		message.set_messageid(11);
		message.set_relmsgid(12);
		message.set_sessionid(13);
		message.set_to(2);
		message.set_version(1020);
		message.set_reserve(-1021);
		return message;
	}

	private static void assertHeader(MGCMessage message)
	{
		assertEquals(1, message.get_type());
		assertEquals(7008107, message.get_bodyid());
		assertEquals(11, message.get_messageid());
		assertEquals(12, message.get_relmsgid());
		assertEquals(13, message.get_sessionid());
		assertEquals(1020, message.get_version());
		assertEquals(-1021, message.get_reserve());
	}

	@Test
	void headerTravelsAsItsFortyBytesAndCreateBodyKeepsIt()
	{
		MGCMessage sent = header();
		sent.set_bodylength(5);
		assertEquals(40, sent.array().length);

		MGCMessage received = new MGCMessage();
		// Only the 40 header bytes are copied; the receiver's array is exactly that size until
		// create_body grows it.
		System.arraycopy(sent.array(), 0, received.array(), 0, 40);
		assertFalse(received.isBodyCreated());
		received.create_body();
		assertTrue(received.isBodyCreated());
		// 40 header bytes plus bodylength 5 gives 45.
		assertEquals(45, received.array().length);
		assertEquals(5, received.get_bodylength());
		assertHeader(received);
	}

	@Test
	void messageReadInPiecesThroughItsBufferCompletes() throws Exception
	{
		MGCMessage sent = header();
		sent.writeObject("payload");
		byte[] wire = Arrays.copyOf(sent.array(), 40 + sent.get_bodylength());

		MGCMessage received = new MGCMessage();
		int offset = 0;
		while (true)
		{
			ByteBuffer buffer = received.get_bytebuffer();
			// Pieces are at most 7 bytes and never run past the buffer or the wire: the header
			// fills in pieces of 7, 7, 7, 7, 7, 5, and the body then continues the same way.
			int piece = Math.min(Math.min(7, buffer.remaining()), wire.length - offset);
			buffer.put(wire, offset, piece);
			offset += piece;
			// The header fills first; create_body then grows the array from bodylength and moves
			// the buffer to offset 40. The second time nothing remains, the whole message has been
			// read.
			if (!received.hasRemaining())
			{
				if (received.isBodyCreated())
				{
					break;
				}
				received.create_body();
			}
		}
		assertEquals(wire.length, offset);
		assertArrayEquals(wire, received.array());
		assertHeader(received);
		assertEquals("payload", received.readObject());
	}

	@Test
	void payloadsComeBackIntact() throws Exception
	{
		QMESSAGESUBSCRIBE subscribe = new QMESSAGESUBSCRIBE();
		subscribe.name = "billing";
		subscribe.serviceList.add(7008104);
		subscribe.serviceList.add(7006001);
		MGCMessage command = header();
		command.encodeCommand(subscribe);
		// setBody sizes the array to exactly the header plus the encoded body.
		assertEquals(40 + command.get_bodylength(), command.array().length);
		assertHeader(command);
		QMESSAGESUBSCRIBE decoded = new QMESSAGESUBSCRIBE();
		command.decodeCommand(decoded);
		assertEquals("billing", decoded.name);
		assertEquals(subscribe.serviceList, decoded.serviceList);

		MGCMessage object = header();
		object.writeObject(new int[] { 3, 4 });
		assertEquals(40 + object.get_bodylength(), object.array().length);
		assertArrayEquals(new int[] { 3, 4 }, (int[]) object.readObject());
	}

	@Test
	void emptyBodyReadsAsNothing() throws Exception
	{
		MGCMessage empty = header();
		empty.set_bodylength(0);
		// With bodylength 0 the array stays at 40 bytes and the buffer, already at position 40,
		// has nothing remaining.
		empty.create_body();
		assertEquals(40, empty.array().length);
		assertFalse(empty.hasRemaining());
		assertNull(empty.readObject());

		MGCMessage nullObject = header();
		// Serializing null still gives a non-empty body, so the null comes from the stream itself,
		// not from the empty-body shortcut.
		nullObject.writeObject(null);
		assertNull(nullObject.readObject());

		QMESSAGESUBSCRIBE decoded = new QMESSAGESUBSCRIBE();
		try
		{
			// readUTF finds no bytes and throws EOFException, which is an IOException, so the test
			// returns here.
			empty.decodeCommand(decoded);
		}
		catch (IOException expected)
		{
			return;
		}
		throw new AssertionError("an empty body decoded as a subscribe");
	}
}
