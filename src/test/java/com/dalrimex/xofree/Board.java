package com.dalrimex.xofree;

import android.app.Activity;
import android.widget.Button;

/** Reads and lays out a game screen's grid; a cell's text is its mark: " " for X, "  " for O. */
final class Board {
	static final String X = " ";
	static final String O = "  ";

	private Board() {
	}

	static Button cell(Activity activity, int row, int column) {
		return (Button) activity.findViewById(activity.getResources()
				.getIdentifier("btnGrid" + row + column, "id", activity.getPackageName()));
	}

	/** Rows of marks, '.' for blank, e.g. "XO." */
	static void lay(Activity activity, String... rows) {
		for (int r = 1; r <= 3; r++) {
			for (int c = 1; c <= 3; c++) {
				char mark = rows[r - 1].charAt(c - 1);
				cell(activity, r, c).setText(mark == 'X' ? X : mark == 'O' ? O : "");
			}
		}
	}

	static String read(Activity activity) {
		StringBuilder rows = new StringBuilder();
		for (int r = 1; r <= 3; r++) {
			for (int c = 1; c <= 3; c++) {
				String text = cell(activity, r, c).getText().toString();
				rows.append(text.equals(X) ? 'X' : text.equals(O) ? 'O' : '.');
			}
			rows.append(r < 3 ? "/" : "");
		}
		return rows.toString();
	}
}
