/*
 * Shows three buttons, each opening a store search for one game name. All three share this
 * activity as click listener, and onClick maps the view id to the name passed to openStore.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Lists the other games. Each button opens a store search for that game, the way the main menu's
 * quit dialog opens the store.
 */
public class MoreGamesActivity extends Activity implements OnClickListener {
	private Button buttonPlayer;
	private Button buttonPoker;
	private Button buttonSlideThisPuzzle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_games_list);

		buttonPlayer = (Button) findViewById(R.id.button_moreGames_Player);
		buttonPoker = (Button) findViewById(R.id.button_moreGames_Poker);
		buttonSlideThisPuzzle = (Button) findViewById(R.id.button_moreGames_SlideThisPuzzle);

		buttonPlayer.setOnClickListener(this);
		buttonPoker.setOnClickListener(this);
		buttonSlideThisPuzzle.setOnClickListener(this);
	}//onCreate

	@Override
	public void onClick(View view) {
		// Ids not listed match no case and do nothing.
		switch (view.getId())
		{
		case R.id.button_moreGames_Player:
			openStore("Bluetooth Player");
			break;
		case R.id.button_moreGames_Poker:
			openStore("Bluetooth Poker");
			break;
		case R.id.button_moreGames_SlideThisPuzzle:
			openStore("Slide This Puzzle");
			break;
		}//switch
	}//onClick

	private void openStore(String gameName) {
		// The name is URI-encoded, so "Slide This Puzzle" enters the query as
		// "Slide%20This%20Puzzle". Opening the store is left to the main menu's static helper.
		BluetoothTicTacToeActivity.openStore(this, "market://search?q=" + Uri.encode(gameName));
	}
}//class
