/*
 * Tests the main menu under Robolectric, starting it with the manifest's launch intent as the
 * launcher would. Besides the button targets, rotation and the quit dialog, it covers the rating
 * prompt. The prompt keeps a launch count, a first-launch time and a don't-show flag in the
 * "appraterfree" preferences. The fifth launch shows it when the first launch was three days
 * earlier, but not when it was today.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu, started the way the launcher starts it. No test here finishes and destroys it or
 * presses "More apps": both end the process with System.exit. Recreating it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTicTacToeActivityTest {

	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000, computed as a long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private BluetoothTicTacToeActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Built from the manifest, so the test fails if the menu is no longer the launcher
		// activity.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity in the manifest", launcher);
		assertEquals(BluetoothTicTacToeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(BluetoothTicTacToeActivity.class, launcher).setup().get();
	}

	private SharedPreferences prefs() {
		// Mode 0 is private; this is the same file name the menu uses for its counters.
		return RuntimeEnvironment.getApplication().getSharedPreferences("appraterfree", 0);
	}

	private void click(BluetoothTicTacToeActivity menu, int id, Class<?> expected) {
		((Button) menu.findViewById(id)).performClick();
		// getNextStartedActivity consumes the started intent, so successive clicks each see only
		// their own.
		assertEquals(expected.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		BluetoothTicTacToeActivity menu = launch();
		click(menu, R.id.button_SinglePlay, SinglePlayPreActivity.class);
		click(menu, R.id.button_DualPlay, DualPlayPreActivity.class);
		click(menu, R.id.button_BluetoothPlay, BluetoothPlayMasterOrSlaveActivity.class);
		click(menu, R.id.button_MoreGames, MoreGamesActivity.class);
	}

	@Test
	public void turningThePhoneRecreatesTheMenu() {
		ActivityController<BluetoothTicTacToeActivity> controller =
				Robolectric.buildActivity(BluetoothTicTacToeActivity.class).setup();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A copy of the current configuration with only the orientation changed, so the controller
		// recreates the activity as a rotation would.
		controller.configurationChange(landscape);
		// The recreated instance must still wire its buttons.
		click(controller.get(), R.id.button_SinglePlay, SinglePlayPreActivity.class);
	}

	@Test
	public void backAsksBeforeQuittingAndYesQuitFinishes() {
		BluetoothTicTacToeActivity menu = launch();
		menu.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(menu.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button is the quit choice; idling the main looper runs the queued work
		// before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void launchesAreCountedAndThePromptWaitsForTheFifth() {
		launch();
		assertEquals(1, prefs().getLong("launch_count", 0));
		// The first launch records a count of 1 and a first-launch time.
		assertTrue(prefs().getLong("date_firstlaunch", 0) > 0);
		assertNull(ShadowDialog.getLatestDialog());

		// Five launches, but the first was today: still no prompt
		prefs().edit().putLong("launch_count", 4).commit();
		// The stored 4 rises to 5 on this launch, so only the date keeps the prompt away.
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	private Dialog rateDialogOnFifthLaunch() {
		// A count of 4 and a first launch three days back make this the fifth launch, past the
		// waiting time.
		prefs().edit().putLong("launch_count", 4)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).commit();
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private Button rateButton(Dialog dialog, String text) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// The dialog's buttons sit in a LinearLayout, the first child of its content view, and are
		// found by their label.
		LinearLayout ll = (LinearLayout) content.getChildAt(0);
		for (int i = 0; i < ll.getChildCount(); i++) {
			if (ll.getChildAt(i) instanceof Button && ((Button) ll.getChildAt(i)).getText().toString().equals(text)) {
				return (Button) ll.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void rateAppWithoutAStoreShowsAToast() {
		Dialog dialog = rateDialogOnFifthLaunch();
		// Makes starting an intent with no handling activity fail, as on a phone without a store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rateButton(dialog, "Rate app").performClick();
		assertEquals("Sorry, no app store is available on this device", ShadowToast.getTextOfLatestToast());
		// The dialog closes even when the store cannot open.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void remindMeLaterStartsTheCountAgain() {
		Dialog dialog = rateDialogOnFifthLaunch();
		rateButton(dialog, "Remind me later").performClick();
		assertFalse(dialog.isShowing());
		// The count starts again from 0, and the don't-show flag stays false.
		assertEquals(0, prefs().getLong("launch_count", -1));
		assertFalse(prefs().getBoolean("dontshowagain", false));
	}

	@Test
	public void noAndDontAskAnymoreStopsThePrompt() {
		Dialog dialog = rateDialogOnFifthLaunch();
		rateButton(dialog, "No, and don't ask anymore").performClick();
		assertTrue(prefs().getBoolean("dontshowagain", false));

		long count = prefs().getLong("launch_count", 0);
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		// Reset first, so only a dialog from this launch would count. With the flag set, no prompt
		// appears and the count is left unchanged.
		assertEquals(count, prefs().getLong("launch_count", 0));
	}
}
