/*
 * Collects a name for X, a name for O and a sound on/off choice, then starts DualPlayActivity with
 * all three once both names are non-empty. The sound button flips the soundON field and swaps its
 * own background drawable. The start button reads that same field when it builds the extras, so
 * the toggle's state at the moment of the tap is what gets sent.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class DualPlayPreActivity extends Activity{

	private TextView enter_x_name_predualplay;
	private TextView enter_o_name_predualplay;
	private EditText enter_x_name_editText_predualplay;
	private EditText enter_o_name_editText_predualplay;
	private TextView sound_predualplay;
	private Button buttonStartPlaying;
	private Button buttonSoundSelector;
	/**
	 * Holds this activity so the anonymous click listener can pass it to Toast.makeText, since
	 * inside the listener 'this' is the listener itself.
	 */
	private Context context;
	
	/**
	 * Starts true, so a player who never taps the toggle launches the game with sound on; only the
	 * toggle listener changes it.
	 */
	private boolean soundON = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pre_dual_play);
		// One Typeface is loaded here and shared by the three labels and two input fields below.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
		
		context = this;
		
		enter_x_name_predualplay = (TextView) findViewById(R.id.enter_x_name_predualplay);
		enter_o_name_predualplay = (TextView) findViewById(R.id.enter_o_name_predualplay);
		sound_predualplay = (TextView) findViewById(R.id.sound_predualplay);
		enter_x_name_editText_predualplay = (EditText) findViewById(R.id.enter_x_name_editText_predualplay);
		enter_o_name_editText_predualplay = (EditText) findViewById(R.id.enter_o_name_editText_predualplay);
		buttonStartPlaying = (Button) findViewById(R.id.button_start_playing_dual);
		buttonSoundSelector = (Button) findViewById(R.id.button_sound_predualplay);
		
		enter_x_name_predualplay.setTypeface(font);
		enter_x_name_predualplay.setTextColor(Color.DKGRAY);
		enter_x_name_predualplay.setTextSize(24f);
		enter_o_name_predualplay.setTypeface(font);
		enter_o_name_predualplay.setTextColor(Color.DKGRAY);
		enter_o_name_predualplay.setTextSize(24f);
		sound_predualplay.setTypeface(font);
		sound_predualplay.setTextColor(Color.DKGRAY);
		sound_predualplay.setTextSize(24f);
		
		enter_x_name_editText_predualplay.setTypeface(font);
		enter_x_name_editText_predualplay.setTextColor(Color.BLUE);
		enter_x_name_editText_predualplay.setTextSize(32f);
		enter_o_name_editText_predualplay.setTypeface(font);
		enter_o_name_editText_predualplay.setTextColor(Color.RED);
		enter_o_name_editText_predualplay.setTextSize(32f);
		
		// sound on/off switch
		buttonSoundSelector.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
					// Each tap moves the flag to its other value and shows the matching sound_on
					// or sound_off drawable.
					if (soundON) 
					{
						soundON = false;
						buttonSoundSelector.setBackgroundResource(0);
						buttonSoundSelector.setBackgroundResource(R.drawable.button_sound_off);
					}
					else if (!soundON)
					{
						soundON = true;
						buttonSoundSelector.setBackgroundResource(0);
						buttonSoundSelector.setBackgroundResource(R.drawable.button_sound_on);
					}
			}
			
		});
		
		buttonStartPlaying.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// length() counts characters, so a name made only of spaces passes this check; an
				// empty field on either side shows the toast instead.
				if((enter_x_name_editText_predualplay.length() != 0) && (enter_o_name_editText_predualplay.length() != 0))
				{
					//sending the sound setting, a name for X and a name for O
					Bundle bnd = new Bundle();
					// The receiving activity must read these exact keys; renaming one on only one
					// side loses that value.
					bnd.putBoolean("soundONBND",soundON);
					bnd.putString("nameForXBND",enter_x_name_editText_predualplay.getText().toString());
					bnd.putString("nameForOBND",enter_o_name_editText_predualplay.getText().toString());
					Intent goToDualPlayActivity = new Intent(DualPlayPreActivity.this, DualPlayActivity.class);
					goToDualPlayActivity.putExtras(bnd);
	        		// This activity is not finished here, so it stays on the back stack beneath
	        		// the game.
	        		startActivity(goToDualPlayActivity);
				}
				else
				{
					Toast.makeText(context, "Enter player names first", Toast.LENGTH_LONG).show();
				}
				
				
			}
			
		});
	}

}
