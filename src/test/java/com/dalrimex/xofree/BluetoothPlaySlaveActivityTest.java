/*
 * Drives the joining game screen under Robolectric. Setup enables the shadow adapter and starts
 * the screen with the name Ben. pickTheHost answers the device list request with a fixed address,
 * and an OtherPhone on the socket to that address plays the host. connect wraps the socket before
 * the pick and then checks the greeting. Tests cover turn refusal, moves, acknowledgements and the
 * results the host declares.
 */
package com.dalrimex.xofree;

import static com.dalrimex.xofree.OtherPhone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Debug;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Joining a game; the test plays the phone that hosts. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlaySlaveActivityTest {

	private static final String HOST_ADDRESS = "00:11:22:33:44:55";

	private ActivityController<BluetoothPlaySlaveActivity> controller;
	private BluetoothPlaySlaveActivity guest;
	private BluetoothSocket socket;
	private OtherPhone host;

	@Before
	public void joinAsBen() throws Exception {
		// Static state is reset, because an earlier test may leave it at any value and connect
		// waits for MasterPlays.
		BluetoothPlaySlaveActivity.state = BluetoothPlaySlaveActivity.GameState.Init;
		// Enabled up front, so the first activity the guest starts for a result is the device
		// list.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice hostPhone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HOST_ADDRESS);
		// Every socket to a device is this one on Robolectric
		socket = hostPhone.createRfcommSocketToServiceRecord(UUID.randomUUID());
		controller = Robolectric.buildActivity(BluetoothPlaySlaveActivity.class,
				new Intent().putExtra("slaveNameBND", "Ben")).setup();
		guest = controller.get();
	}

	@After
	public void leaveTheTable() {
		Debug.startMethodTracing();
		controller.destroy();
	}

	private void pickTheHost() {
		IntentForResult deviceList = shadowOf(guest).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), deviceList.intent.getComponent().getClassName());
		// The result carries the address under the device list's own extra, as a real pick would.
		shadowOf(guest).receiveResult(deviceList.intent, Activity.RESULT_OK,
				new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, HOST_ADDRESS));
	}

	private void connect() throws Exception {
		host = new OtherPhone(socket);
		pickTheHost();
		// The guest starts in MasterPlays, since the host moves first.
		waitUntil(() -> BluetoothPlaySlaveActivity.state == BluetoothPlaySlaveActivity.GameState.MasterPlays);
		assertEquals("Ben", host.receive(MessageType.SENDNAME).getStringValue());
		host.send(MessageType.SENDNAME, new SerializableContainer("Ana"));
		// The guest sends its name first; the host answers with its name and the signs, X for the
		// host and O for the guest.
		host.send(MessageType.SENDSIGNTOSLAVEINCOMING, new SerializableContainer(Board.X, Board.O));
		waitUntil(() -> text(R.id.awayPlayer).equals("Ana"));
	}

	private String text(int id) {
		return ((TextView) guest.findViewById(id)).getText().toString();
	}

	private int cellId(int row, int column) {
		return Board.cell(guest, row, column).getId();
	}

	@Test
	public void thePickedHostGetsTheNameAndSendsItsOwn() throws Exception {
		connect();
		// The guest's own name goes on the home side.
		assertEquals("Ben", text(R.id.homePlayer));
	}

	@Test
	public void aTapIsRefusedUntilTheHostPassesTheTurn() throws Exception {
		connect();
		Board.cell(guest, 1, 1).performClick();
		assertEquals("Please wait for opponent's move", ShadowToast.getTextOfLatestToast());
		// Before TELLSLAVE the tap is refused with a toast and nothing reaches the host.
		assertTrue(host.nothingSent());

		host.send(MessageType.TELLSLAVE, new SerializableContainer());
		waitUntil(() -> BluetoothPlaySlaveActivity.state == BluetoothPlaySlaveActivity.GameState.SlavePlays);
		Board.cell(guest, 1, 1).performClick();
		assertEquals("O../.../...", Board.read(guest));
		assertEquals(cellId(1, 1), host.receive(MessageType.SENDACTIONTOMASTER).getButtonID());
		// The guest places O locally, sends the cell id and hands the turn back at once.
		assertEquals(BluetoothPlaySlaveActivity.GameState.MasterPlays, BluetoothPlaySlaveActivity.state);

		host.send(MessageType.SENDACTION, new SerializableContainer(cellId(2, 2)));
		// The guest acknowledges each host move with ROGERRECEIVED, which the host's tap waits
		// for.
		host.receive(MessageType.ROGERRECEIVED);
		assertEquals("O../.X./...", Board.read(guest));
	}

	@Test
	public void resultsAndScoresComeFromTheHost() throws Exception {
		connect();
		host.send(MessageType.SENDACTION, new SerializableContainer(cellId(1, 1)));
		host.receive(MessageType.ROGERRECEIVED);

		// Host score 2 and guest score 1; the guest shows its own score as home and the host's as
		// away.
		SerializableContainer scores = new SerializableContainer(2, 1);
		host.send(MessageType.DECLARELOSSFORO, scores);
		waitUntil(() -> text(R.id.homePlayerScore).equals("1"));
		assertEquals("2", text(R.id.awayPlayerScore));
		// A loss for O means the host, playing X, wins, and the toast names the host.
		assertEquals("Ana WINS!", ShadowToast.getTextOfLatestToast());
		assertEquals(".../.../...", Board.read(guest));

		host.send(MessageType.DECLARENOWINNERS, new SerializableContainer());
		// DECLARENOWINNERS shows the draw toast.
		waitUntil(() -> "draw!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedConnectionRetriesOnTheNextChannel() throws Exception {
		// A closed socket refuses to connect
		socket.close();
		// Cleared so only logs from this attempt count.
		ShadowLog.clear();
		pickTheHost();
		// The refused first attempt makes the guest try again and log the start of a second
		// connect thread.
		waitUntil(() -> ShadowLog.getLogsForTag(ServerSocket.TAG).stream()
				.anyMatch(log -> log.msg.equals("Starting connect thread n\ufffd2")));
	}
}
