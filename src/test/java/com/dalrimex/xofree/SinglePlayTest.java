/*
 * Drives the one-player setup screen and the game against the phone under Robolectric. The setup
 * test clicks picks and checks the booleans on the intent it starts. The game tests skip that
 * screen: game() builds SinglePlayActivity from the same extras, Board lays out positions and taps
 * cells, and the results are read from the board, the reset button's text and the score views.
 * Board.read gives rows joined by '/', and Board.cell takes a 1-based row and column.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One-player setup and the game against the phone. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayTest {

	@Before
	public void knowTheClickSound() {
		// Gives every data source a 100 ms duration with no preparation delay, so the shadow
		// player can load the click sound and report isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(100, 0));
	}

	@Test
	public void setupNeedsASignAndAFirstPlayerThenStartsTheGameWithThePicks() {
		SinglePlayPreActivity pre = Robolectric.setupActivity(SinglePlayPreActivity.class);
		Button start = (Button) pre.findViewById(R.id.button_start_playing_single);
		start.performClick();
		assertEquals("Choose your sign and who's going to play first!", ShadowToast.getTextOfLatestToast());
		pre.findViewById(R.id.button_pre_single_x).performClick();
		// With a sign but no first player, the game still does not start.
		start.performClick();
		assertNull(shadowOf(pre).getNextStartedActivity());

		// Picking O after X replaces it, since the intent below carries X false and O true.
		pre.findViewById(R.id.button_pre_single_o).performClick();
		pre.findViewById(R.id.button_pre_single_phone).performClick();
		// One click of the sound button leaves soundONBND false.
		pre.findViewById(R.id.button_sound_presingleplay).performClick();
		start.performClick();
		Intent game = shadowOf(pre).getNextStartedActivity();
		assertEquals(SinglePlayActivity.class.getName(), game.getComponent().getClassName());
		assertFalse(game.getBooleanExtra("buttonXSelectedBND", true));
		assertTrue(game.getBooleanExtra("buttonOSelectedBND", false));
		assertFalse(game.getBooleanExtra("buttonYouSelectedBND", true));
		assertTrue(game.getBooleanExtra("buttonPhoneSelectedBND", false));
		assertFalse(game.getBooleanExtra("soundONBND", true));
	}

	/**
	 * Each pair of picks is set as opposites, the way the setup screen sends them.
	 */
	private SinglePlayActivity game(boolean playX, boolean phoneFirst) {
		Bundle picks = new Bundle();
		picks.putBoolean("soundONBND", true);
		picks.putBoolean("buttonXSelectedBND", playX);
		picks.putBoolean("buttonOSelectedBND", !playX);
		picks.putBoolean("buttonYouSelectedBND", !phoneFirst);
		picks.putBoolean("buttonPhoneSelectedBND", phoneFirst);
		Intent intent = new Intent().putExtras(picks);
		return Robolectric.buildActivity(SinglePlayActivity.class, intent).setup().get();
	}

	private String result(SinglePlayActivity game) {
		return ((Button) game.findViewById(R.id.btnReset)).getText().toString();
	}

	private String score(SinglePlayActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private MediaPlayer clickSound(SinglePlayActivity game) {
		// The click sound sits in the activity's private field mp, read here by reflection.
		return ReflectionHelpers.getField(game, "mp");
	}

	private int count(String board, char mark) {
		// Counts by removing the mark, e.g. "X../.O./..." with 'X' gives 11 - 10 = 1.
		return board.length() - board.replace(String.valueOf(mark), "").length();
	}

	@Test
	public void aTapPlacesYourMarkAndThePhoneAnswers() {
		SinglePlayActivity game = game(true, false);
		assertEquals("You", score(game, R.id.homePlayer));
		Board.cell(game, 2, 2).performClick();
		String board = Board.read(game);
		// Cell (2,2) is index 5: row one fills 0-2, the '/' is 3, and row two starts at 4.
		assertEquals('X', board.charAt(5));
		assertEquals(1, count(board, 'X'));
		assertEquals(1, count(board, 'O'));
		assertTrue(clickSound(game).isPlaying());

		// Tapping a taken cell changes nothing.
		Board.cell(game, 2, 2).performClick();
		assertEquals(board, Board.read(game));
	}

	@Test
	public void thePhoneCompletesItsLineBeforeBlockingYours() {
		SinglePlayActivity game = game(true, false);
		Board.lay(game, "OO.", "XX.", "...");
		// Row two ends open for X, yet the phone takes (1,3) and wins the top row instead of
		// blocking.
		Board.cell(game, 3, 3).performClick();
		assertEquals("OOO/XX./..X", Board.read(game));
		assertEquals("Droid wins!", result(game));
		assertEquals("1", score(game, R.id.awayPlayerScore));
		assertEquals("0", score(game, R.id.homePlayerScore));
	}

	@Test
	public void thePhoneBlocksYourLine() {
		SinglePlayActivity game = game(false, false);
		Board.lay(game, "O..", "...", "..X");
		// You play O here, so the phone's X lands at (1,3) on your row, and the empty result shows
		// the round goes on.
		Board.cell(game, 1, 2).performClick();
		assertEquals("OOX/.../..X", Board.read(game));
		assertEquals("", result(game));
	}

	@Test
	public void resultsAreCreditedAndResetWaitsForThem() {
		SinglePlayActivity game = game(true, false);
		Board.lay(game, "XX.", "OO.", "...");
		// Reset does nothing while a round is still open.
		game.findViewById(R.id.btnReset).performClick();
		assertEquals("XX./OO./...", Board.read(game));

		Board.cell(game, 1, 3).performClick();
		assertEquals("You win!", result(game));
		assertEquals("1", score(game, R.id.homePlayerScore));
		// After a win, further taps are ignored until reset.
		Board.cell(game, 3, 3).performClick();
		assertEquals("XXX/OO./...", Board.read(game));

		game.findViewById(R.id.btnReset).performClick();
		assertEquals(".../.../...", Board.read(game));
		assertEquals("", result(game));

		Board.lay(game, "XOX", "XOO", "OX.");
		// Filling the last cell gives XOX/XOO/OXX, with no line for either side, and neither score
		// moves.
		Board.cell(game, 3, 3).performClick();
		assertEquals("Draw!", result(game));
		assertEquals("1", score(game, R.id.homePlayerScore));
		assertEquals("0", score(game, R.id.awayPlayerScore));
	}

	@Test
	public void thePhoneOpensTheRoundWhenPickedToStart() {
		// With the phone first and you on O, the phone's X is already on the board when the round
		// opens.
		SinglePlayActivity game = game(false, true);
		String board = Board.read(game);
		assertEquals(1, count(board, 'X'));
		assertEquals(0, count(board, 'O'));
	}

	@Test
	public void aBlockThatFillsTheBoardEndsTheRoundInADraw() {
		SinglePlayActivity game = game(false, true);
		Board.lay(game, "XOX", ".O.", "OXX");
		// Your O makes .OO in row two; the phone's block at (2,1) fills the board, ending in a
		// draw. After reset the phone opens again.
		Board.cell(game, 2, 3).performClick();
		assertEquals("XOX/XOO/OXX", Board.read(game));
		assertEquals("Draw!", result(game));

		game.findViewById(R.id.btnReset).performClick();
		assertEquals("", result(game));
		assertEquals(1, count(Board.read(game), 'X'));
	}

	@Test
	public void theSoundMenuItemTurnsTheClickSoundOff() {
		SinglePlayActivity game = game(true, false);
		shadowOf(game).clickMenuItem(R.id.menu_item_no_sound);
		assertEquals("Sound OFF", ShadowToast.getTextOfLatestToast());
		Board.cell(game, 1, 1).performClick();
		assertFalse(clickSound(game).isPlaying());
	}
}
