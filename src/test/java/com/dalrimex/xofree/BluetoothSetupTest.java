/*
 * Checks the three Bluetooth setup screens by clicking their buttons and reading the activity each
 * click starts. The menu opens the host or the join setup, or finishes. The host setup needs a
 * side and a name before it starts the game with them as extras, and the join setup needs a name.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth menu and the host and join setup screens. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSetupTest {

	/**
	 * Returns null when the click started nothing, which the tests use to show a refusal.
	 */
	private Intent press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theMenuHostsJoinsOrGoesBack() {
		Activity menu = Robolectric.setupActivity(BluetoothPlayMasterOrSlaveActivity.class);
		assertEquals(BluetoothPlayPreActivity.class.getName(),
				press(menu, R.id.button_StartNewTable).getComponent().getClassName());
		assertEquals(BluetoothPlayPreSlaveActivity.class.getName(),
				press(menu, R.id.button_JoinTable).getComponent().getClassName());
		// Back starts no activity; it finishes the menu.
		assertNull(press(menu, R.id.button_back_to_main_menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void hostingNeedsASideAndAName() {
		Activity pre = Robolectric.setupActivity(BluetoothPlayPreActivity.class);
		assertNull(press(pre, R.id.button_start_playing_bluetooth));
		// With no side chosen, the side check comes before the name check.
		assertEquals("You have to choose your side", ShadowToast.getTextOfLatestToast());

		pre.findViewById(R.id.button_pre_single_x_btpreplay).performClick();
		// Pressing X then O leaves O chosen, so the extras carry X false and O true.
		pre.findViewById(R.id.button_pre_single_o_btpreplay).performClick();
		assertNull(press(pre, R.id.button_start_playing_bluetooth));
		assertEquals("You have to enter your name", ShadowToast.getTextOfLatestToast());

		((EditText) pre.findViewById(R.id.enter_your_name_editText_btpreplay)).setText("Ana");
		// With a side and a name, the game starts with the name and both side flags.
		Intent game = press(pre, R.id.button_start_playing_bluetooth);
		assertEquals(BluetoothPlayActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("Ana", game.getStringExtra("masterNameBND"));
		// The defaults are the opposite of the expected values, so each assertion proves the extra
		// was set.
		assertEquals(false, game.getBooleanExtra("buttonXSelectedBND", true));
		assertEquals(true, game.getBooleanExtra("buttonOSelectedBND", false));
	}

	@Test
	public void joiningNeedsAName() {
		Activity pre = Robolectric.setupActivity(BluetoothPlayPreSlaveActivity.class);
		// An empty name is refused with a toast and nothing starts.
		assertNull(press(pre, R.id.button_start_playing_bluetooth_slave));
		assertEquals("You have to enter your name", ShadowToast.getTextOfLatestToast());

		((EditText) pre.findViewById(R.id.enter_your_name_editText_btpreplay_slave)).setText("Ben");
		Intent game = press(pre, R.id.button_start_playing_bluetooth_slave);
		assertEquals(BluetoothPlaySlaveActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("Ben", game.getStringExtra("slaveNameBND"));
	}
}
