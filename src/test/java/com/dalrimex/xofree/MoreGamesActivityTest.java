/*
 * Checks that each game button on MoreGamesActivity opens a market search for that game's name,
 * and that a toast appears when no store can take the request. The first test reads the intents
 * Robolectric records as started. The second turns on activity checking, so starting an intent
 * that nothing resolves throws instead of being recorded.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesActivityTest {

	@Test
	public void eachButtonOpensTheStoreForItsGame() {
		MoreGamesActivity activity = Robolectric.setupActivity(MoreGamesActivity.class);
		int[] buttons = {R.id.button_moreGames_Player, R.id.button_moreGames_Poker, R.id.button_moreGames_SlideThisPuzzle};
		// Parallel to buttons: index i pairs a button with the game name its search must carry.
		String[] games = {"Bluetooth Player", "Bluetooth Poker", "Slide This Puzzle"};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Taking the next started intent removes it from the queue, so each pass sees only its
			// own click's intent.
			Intent store = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market", store.getData().getScheme());
			assertEquals(Uri.parse("market://search?q=" + Uri.encode(games[i])), store.getData());
		}
	}

	@Test
	public void withoutAStoreAButtonShowsAToast() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MoreGamesActivity activity = Robolectric.setupActivity(MoreGamesActivity.class);
		activity.findViewById(R.id.button_moreGames_Poker).performClick();
		assertEquals("Sorry, no app store is available on this device", ShadowToast.getTextOfLatestToast());
	}
}
