package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.util.function.BooleanSupplier;

/**
 * The other phone, played at the socket level on the test's own thread, which stays alive while
 * the pipes are read. It reads only what the phone under test has already written.
 */
final class OtherPhone {
	private final ObjectOutputStream out;
	private final PipedInputStream sink;
	private ObjectInputStream in;

	OtherPhone(BluetoothSocket socket) throws IOException {
		out = new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
		out.flush();
		sink = shadowOf(socket).getOutputStreamSink();
	}

	void send(MessageType type, SerializableContainer container) throws IOException {
		out.reset();
		out.writeObject(new SerializedForSocket(type.getValue(), container));
		out.flush();
	}

	void hangUp() throws IOException {
		out.close();
	}

	SerializableContainer receive(MessageType expected) throws Exception {
		// The stream header's 4 bytes come first
		waitUntil(() -> available() > (in == null ? 4 : 0));
		if (in == null) {
			in = new ObjectInputStream(sink);
		}
		SerializedForSocket message = (SerializedForSocket) in.readObject();
		assertEquals(expected, MessageType.get(message.getCommand()));
		return message.getSerializableContainer();
	}

	boolean nothingSent() {
		shadowOf(Looper.getMainLooper()).idle();
		return available() == 0;
	}

	private int available() {
		try {
			return sink.available();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, for the phone's own threads to answer. */
	static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				fail("interrupted");
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
