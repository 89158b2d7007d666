/*
 * Tests two-player play on one phone. The setup screen refuses to start until both names are given
 * and then passes them as extras. The game screen, started with sound off, alternates X and O,
 * scores a completed line, ignores taps after a win and calls a full board with no line a draw.
 * Moves are written as two-digit numbers, row then column.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Two-player setup and the game for two on one phone. */
@RunWith(RobolectricTestRunner.class)
public class DualPlayTest {

	@Test
	public void setupNeedsBothNamesThenStartsTheGameWithThem() {
		DualPlayPreActivity pre = Robolectric.setupActivity(DualPlayPreActivity.class);
		((EditText) pre.findViewById(R.id.enter_x_name_editText_predualplay)).setText("Ana");
		pre.findViewById(R.id.button_start_playing_dual).performClick();
		assertEquals("Enter player names first", ShadowToast.getTextOfLatestToast());
		// With only the X name given, a toast appears and nothing starts.
		assertNull(shadowOf(pre).getNextStartedActivity());

		((EditText) pre.findViewById(R.id.enter_o_name_editText_predualplay)).setText("Ben");
		pre.findViewById(R.id.button_start_playing_dual).performClick();
		Intent game = shadowOf(pre).getNextStartedActivity();
		assertEquals(DualPlayActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("Ana", game.getStringExtra("nameForXBND"));
		assertEquals("Ben", game.getStringExtra("nameForOBND"));
	}

	private DualPlayActivity game() {
		Intent intent = new Intent().putExtra("nameForXBND", "Ana").putExtra("nameForOBND", "Ben")
				.putExtra("soundONBND", false);
		return Robolectric.buildActivity(DualPlayActivity.class, intent).setup().get();
	}

	private String text(DualPlayActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private void play(DualPlayActivity game, int... cells) {
		for (int cell : cells) {
			// Splits a two-digit cell: 23 gives row 23 / 10 = 2 and column 23 % 10 = 3.
			Board.cell(game, cell / 10, cell % 10).performClick();
		}
	}

	@Test
	public void turnsAlternateAndALineWinsForItsPlayer() {
		DualPlayActivity game = game();
		assertEquals("Ana", text(game, R.id.nameX));
		play(game, 11, 21, 21, 12);
		// The repeated 21 is ignored and does not use X's turn, so 12 is played by X.
		assertEquals("XX./O../...", Board.read(game));
		play(game, 22, 13);
		assertEquals("XXX/OO./...", Board.read(game));
		// O at 22, then X at 13 completes the top row, and the reset button names the winner.
		assertEquals("Ana wins!", text(game, R.id.btnReset));
		assertEquals("1", text(game, R.id.nameXScore));
		assertEquals("0", text(game, R.id.nameOScore));
		play(game, 33);
		// After a win, further taps are ignored until reset.
		assertEquals("XXX/OO./...", Board.read(game));
	}

	@Test
	public void aFullBoardWithNoLineIsADrawAndResetClearsIt() {
		DualPlayActivity game = game();
		play(game, 11, 12, 13, 22, 21, 23, 32, 31);
		game.findViewById(R.id.btnReset).performClick();
		// Eight moves leave one cell empty; pressing reset mid-game leaves the board as it is.
		assertEquals("XOX/XOO/OX.", Board.read(game));
		play(game, 33);
		assertEquals("Draw!", text(game, R.id.btnReset));
		// X's ninth move fills the board with no line: a draw and no score.
		assertEquals("0", text(game, R.id.nameXScore));

		game.findViewById(R.id.btnReset).performClick();
		assertEquals(".../.../...", Board.read(game));
		assertEquals("", text(game, R.id.btnReset));
		play(game, 22);
		// The turn carries on from the last game, so after X's ninth move the first new mark is O.
		assertEquals(".../.O./...", Board.read(game));
	}
}
