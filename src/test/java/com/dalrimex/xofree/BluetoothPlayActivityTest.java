/*
 * Drives the hosting game screen under Robolectric. Setup starts it as X with the name Ana. A
 * helper answers the Bluetooth enable and discoverable requests, then makes a shadow server socket
 * accept a connection, which an OtherPhone wraps to play the joining phone. Tests then exchange
 * protocol messages with the host and check its board, scores, toasts and turn state. The game
 * state and the acknowledgement flag are static on the activity, so setup resets the flag and
 * tests poll the state with waitUntil.
 */
package com.dalrimex.xofree;

import static com.dalrimex.xofree.OtherPhone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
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
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Hosting a game; the test plays the phone that joins. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayActivityTest {

	private ActivityController<BluetoothPlayActivity> controller;
	private BluetoothPlayActivity host;
	private OtherPhone guest;

	@Before
	public void hostATableAsX() throws Exception {
		// Static, so a true value left by an earlier test would let a tap go ahead before this
		// guest's acknowledgement.
		BluetoothPlayActivity.waitingForRoger = false;
		// The same extras the host setup screen sends, as BluetoothSetupTest checks.
		Intent intent = new Intent().putExtra("masterNameBND", "Ana")
				.putExtra("buttonXSelectedBND", true).putExtra("buttonOSelectedBND", false);
		controller = Robolectric.buildActivity(BluetoothPlayActivity.class, intent).setup();
		host = controller.get();
	}

	@After
	public void closeTheTable() {
		Debug.startMethodTracing();
		// Tests that build a second table or change the adapter call this first.
		controller.destroy();
	}

	private void enableBluetoothAndConnect() throws Exception {
		IntentForResult enable = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		// Answering the enable request with RESULT_OK is what leads the host to ask to be
		// discoverable next.
		shadowOf(host).receiveResult(enable.intent, Activity.RESULT_OK, null);
		Intent discoverable = shadowOf(host).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		// The host must request 300 seconds of discoverability.
		assertEquals(300, discoverable.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));

		ServerSocket serverSocket = ReflectionHelpers.getField(host, "serverSocket");
		// Reads the private server socket by reflection; the listener at index 2 of its accept
		// threads is the one the guest connects to.
		BluetoothServerSocket listening = serverSocket.acceptThreads.get(2).commandServerSocket;
		guest = new OtherPhone(shadowOf(listening).deviceConnected(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
		// The connection is handled off the test thread; the host enters MasterPlays once
		// connected, so X moves first.
		waitUntil(() -> BluetoothPlayActivity.state == BluetoothPlayActivity.GameState.MasterPlays);
	}

	private void connectAndTakeTheGreeting() throws Exception {
		enableBluetoothAndConnect();
		guest.receive(MessageType.SENDNAME);
		// The host greets with its name and then the signs; receiving both here leaves only game
		// messages for later receives.
		guest.receive(MessageType.SENDSIGNTOSLAVEINCOMING);
	}

	private void tap(int row, int column) throws Exception {
		// Sent ahead of the tap; waitUntil confirms the host has set the flag before the click, so
		// the click does not wait for an acknowledgement.
		guest.send(MessageType.ROGERRECEIVED, new SerializableContainer());
		waitUntil(() -> BluetoothPlayActivity.waitingForRoger);
		Board.cell(host, row, column).performClick();
		// The host forwards its move as SENDACTION, carrying the tapped button's view id.
		assertEquals(Board.cell(host, row, column).getId(), guest.receive(MessageType.SENDACTION).getButtonID());
	}

	private void guestPlays(int row, int column) throws Exception {
		// Guest moves arrive as SENDACTIONTOMASTER with the cell's view id.
		guest.send(MessageType.SENDACTIONTOMASTER, new SerializableContainer(Board.cell(host, row, column).getId()));
	}

	private String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void anIncomingConnectionGetsTheHostsNameAndBothSigns() throws Exception {
		enableBluetoothAndConnect();
		assertEquals("Ana", guest.receive(MessageType.SENDNAME).getStringValue());
		SerializableContainer signs = guest.receive(MessageType.SENDSIGNTOSLAVEINCOMING);
		assertEquals(Board.X, signs.getMasterSign());
		assertEquals(Board.O, signs.getSlaveSign());

		guest.send(MessageType.SENDNAME, new SerializableContainer("Ben"));
		// The guest's name reaches the away player field once the host processes the message.
		waitUntil(() -> text(R.id.awayPlayer).equals("Ben"));
	}

	@Test
	public void aTapWaitsForTheAcknowledgementThenPassesTheTurn() throws Exception {
		connectAndTakeTheGreeting();
		tap(1, 1);
		guest.receive(MessageType.TELLSLAVE);
		assertEquals(BluetoothPlayActivity.GameState.SlavePlays, BluetoothPlayActivity.state);
		// After its move the host tells the guest to play and sends nothing else.
		assertTrue(guest.nothingSent());

		Board.cell(host, 2, 2).performClick();
		assertEquals("Please wait for opponent's move", ShadowToast.getTextOfLatestToast());
		// While SlavePlays, a tap on the host is refused with a toast and leaves the board
		// unchanged.
		assertEquals("X../.../...", Board.read(host));

		guestPlays(2, 2);
		// The guest's O lands on the host board and the turn returns to the host.
		waitUntil(() -> Board.read(host).equals("X../.O./..."));
		assertEquals(BluetoothPlayActivity.GameState.MasterPlays, BluetoothPlayActivity.state);
		assertTrue(guest.nothingSent());
	}

	@Test
	public void aCompletedLineIsScoredSentToTheGuestAndCleared() throws Exception {
		connectAndTakeTheGreeting();
		// X in the first two cells of row 1, so the tap at (1,3) completes the top row.
		Board.lay(host, "XX.", "OO.", "...");
		tap(1, 3);
		// A line by X is declared to the guest as a loss for O, with both scores, and the board is
		// cleared.
		SerializableContainer scores = guest.receive(MessageType.DECLARELOSSFORO);
		assertEquals(1, scores.getScoreMaster());
		assertEquals(0, scores.getScoreSlave());
		assertEquals("1", text(R.id.homePlayerScore));
		assertEquals(".../.../...", Board.read(host));

		Board.lay(host, "OO.", "XX.", "X..");
		// Here the guest's O at (1,3) completes the top row, so O scores and the loss is declared
		// for X.
		guestPlays(1, 3);
		scores = guest.receive(MessageType.DECLARELOSSFORX);
		assertEquals(1, scores.getScoreMaster());
		assertEquals(1, scores.getScoreSlave());
		assertEquals("1", text(R.id.awayPlayerScore));
		assertEquals(".../.../...", Board.read(host));
	}

	@Test
	public void aFullBoardIsADraw() throws Exception {
		connectAndTakeTheGreeting();
		// One cell left. X at (3,3) makes XOX/XOO/OXX, with no row, column or diagonal of one
		// mark.
		Board.lay(host, "XOX", "XOO", "OX.");
		tap(3, 3);
		guest.receive(MessageType.DECLARENOWINNERS);
		// No score has been written, so the score text stays empty.
		assertEquals("", text(R.id.homePlayerScore));
		assertEquals(".../.../...", Board.read(host));
	}

	@Test
	public void aLostConnectionClosesTheScreenAndEndsItsCommandThread() throws Exception {
		enableBluetoothAndConnect();
		ServerSocket serverSocket = ReflectionHelpers.getField(host, "serverSocket");
		// Taken before the hang-up so the test can check that this command thread stops.
		Thread commandThread = serverSocket.commandThreads.get(2);
		guest.hangUp();
		waitUntil(host::isFinishing);
		assertEquals("Device connection was lost.", ShadowToast.getTextOfLatestToast());
		commandThread.join(2000);
		// The command thread must end within two seconds after the lost connection.
		assertFalse(commandThread.isAlive());
	}

	@Test
	public void aConnectionLostBeforeTheAcknowledgementEndsTheWait() throws Exception {
		connectAndTakeTheGreeting();
		guest.hangUp();
		// No acknowledgement can come; should the tap wait for one anyway, this ends the wait
		Thread rescue = new Thread(() -> {
			try {
				Thread.sleep(5000);
				BluetoothPlayActivity.waitingForRoger = true;
			} catch (InterruptedException e) {
				// the tap returned by itself
			}
		});
		rescue.start();
		long start = System.currentTimeMillis();
		Board.cell(host, 1, 1).performClick();
		// Lets the rescue thread exit without setting the flag once the click has returned.
		rescue.interrupt();
		// The click must return in under the rescue's five seconds, so the host did not block on
		// an acknowledgement that cannot come.
		assertTrue(System.currentTimeMillis() - start < 5000);
		waitUntil(host::isFinishing);
	}

	@Test
	public void aSecondTableTakesNoMoveBeforeItsGuestConnects() throws Exception {
		enableBluetoothAndConnect();
		closeTheTable();
		// A second host in the same process; the static game state left by the first must not let
		// a move through before anyone connects.
		hostATableAsX();
		Board.cell(host, 1, 1).performClick();
		assertEquals("Please wait for opponent's move", ShadowToast.getTextOfLatestToast());
		assertEquals(".../.../...", Board.read(host));
	}

	@Test
	public void aPhoneWithoutBluetoothClosesTheScreen() throws Exception {
		closeTheTable();
		// The next setup runs as on a phone without Bluetooth.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		hostATableAsX();
		assertEquals("Sorry, bluetooth is not available on this device", ShadowToast.getTextOfLatestToast());
		// The host shows the toast and finishes during setup itself.
		assertTrue(host.isFinishing());
	}
}
