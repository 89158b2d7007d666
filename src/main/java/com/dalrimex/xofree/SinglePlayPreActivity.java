/*
 * Pre-game setup screen for single play: it applies a font from the app's assets to the three
 * labels and the start button, then wires up click listeners. The sound button flips one flag,
 * while the X/O buttons and the You/Phone buttons each behave as a pair where selecting one clears
 * the other, and tapping a selected one clears it. All choices live in the boolean fields. The
 * start button reads them and opens SinglePlayActivity with the flags in a Bundle, or shows a
 * toast if a choice is missing.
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
import android.widget.TextView;
import android.widget.Toast;

public class SinglePlayPreActivity extends Activity {
	private Context context;
	private TextView chooseYourSide;
	private TextView chooseFirstToPlay;
	private TextView sound_presingleplay;
	private Button button_pre_single_x;
	private Button button_pre_single_o;
	
	private Button button_start_playing_single;
	private Button button_pre_single_you;
	private Button button_pre_single_phone;
	/**
	 * The pair handlers keep at most one of buttonXSelected and buttonOSelected true; both false
	 * means no sign is chosen yet. The You/Phone flags follow the same rule.
	 */
	private boolean buttonXSelected=false;
	private boolean buttonOSelected=false;
	/**
	 * Sound starts enabled, and the toggle only changes this flag and the button image.
	 */
	private boolean soundON=true;
	private boolean buttonYouSelected=false;
	private boolean buttonPhoneSelected=false;
	
	private Button buttonSoundSelector;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pre_single_play);	
		// Kept so the anonymous start listener can pass the activity to Toast.makeText.
		context=this;
		// Loaded once and reused for the labels and the start button.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
		chooseYourSide= (TextView) findViewById(R.id.choose_your_side);
		chooseYourSide.setTypeface(font);
		chooseYourSide.setTextColor(Color.DKGRAY);
		chooseYourSide.setTextSize(24);
		
		chooseFirstToPlay=(TextView) findViewById(R.id.choose_first_one);
		chooseFirstToPlay.setTypeface(font);
		chooseFirstToPlay.setTextColor(Color.DKGRAY);
		chooseFirstToPlay.setTextSize(24);
		
		sound_presingleplay=(TextView) findViewById(R.id.sound_presingleplay);
		sound_presingleplay.setTypeface(font);
		sound_presingleplay.setTextColor(Color.DKGRAY);
		sound_presingleplay.setTextSize(24);
		
		button_pre_single_x=(Button)findViewById(R.id.button_pre_single_x);
		button_pre_single_o=(Button)findViewById(R.id.button_pre_single_o);
		button_start_playing_single=(Button)findViewById(R.id.button_start_playing_single);
		
		button_pre_single_you=(Button)findViewById(R.id.button_pre_single_you);
		button_pre_single_phone=(Button)findViewById(R.id.button_pre_single_phone);
		
		buttonSoundSelector=(Button)findViewById(R.id.button_sound_presingleplay);
		
		button_start_playing_single.setTypeface(font);
		button_start_playing_single.setTextColor(Color.WHITE);
		button_start_playing_single.setTextSize(32);
		
		buttonSoundSelector.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(soundON==true) {
					soundON=false;
					// Clearing the background with 0 before setting the new drawable swaps the
					// image in two steps; the second call decides what is shown.
					buttonSoundSelector.setBackgroundResource(0);
					buttonSoundSelector.setBackgroundResource(R.drawable.button_sound_off);
				}
				else {
					soundON=true;
					buttonSoundSelector.setBackgroundResource(0);
					buttonSoundSelector.setBackgroundResource(R.drawable.button_sound_on);
				}
			}
		});
		
		button_pre_single_you.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// First tap selects You and resets Phone to its unselected image and flag. A
				// second tap on You clears it, leaving neither chosen, so the start check fails
				// until one is picked again.
				if(buttonYouSelected==false) {
					buttonYouSelected=true;
					buttonPhoneSelected=false;
					button_pre_single_you.setBackgroundResource(0);
					button_pre_single_you.setBackgroundResource(R.drawable.button_pre_single_you_selected);
					button_pre_single_phone.setBackgroundResource(0);
					button_pre_single_phone.setBackgroundResource(R.drawable.button_pre_single_phone);
				}
				else {
					buttonYouSelected=false;
					button_pre_single_you.setBackgroundResource(0);
					button_pre_single_you.setBackgroundResource(R.drawable.button_pre_single_you);
				}
			}
		});
		
		// Mirror of the You handler with the roles swapped.
		button_pre_single_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(buttonPhoneSelected==false) {
					buttonPhoneSelected=true;
					buttonYouSelected=false;
					
					button_pre_single_phone.setBackgroundResource(0);
					button_pre_single_phone.setBackgroundResource(R.drawable.button_pre_single_phone_selected);
					button_pre_single_you.setBackgroundResource(0);
					button_pre_single_you.setBackgroundResource(R.drawable.button_pre_single_you);
				}
				else {
					buttonPhoneSelected=false;
					button_pre_single_phone.setBackgroundResource(0);
					button_pre_single_phone.setBackgroundResource(R.drawable.button_pre_single_phone);
				}
			}
		});
		
		// Same pairing for the sign: selecting X forces O off, and tapping X again leaves both
		// off.
		button_pre_single_x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(buttonXSelected==false) {
					buttonXSelected=true;
					buttonOSelected=false;
					button_pre_single_x.setBackgroundResource(0);
					button_pre_single_x.setBackgroundResource(R.drawable.button_pre_single_x_selected);
					button_pre_single_o.setBackgroundResource(0);
					button_pre_single_o.setBackgroundResource(R.drawable.button_pre_single_o);
					
				}
				else {
					buttonXSelected=false;
					button_pre_single_x.setBackgroundResource(0);
					button_pre_single_x.setBackgroundResource(R.drawable.button_pre_single_x);
				}
			}
		});
		
		// Mirror of the X handler: selecting O forces X off, and tapping O again leaves both off.
		button_pre_single_o.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(buttonOSelected==false) {
					buttonOSelected=true;
					buttonXSelected=false;
					button_pre_single_o.setBackgroundResource(0);
					button_pre_single_o.setBackgroundResource(R.drawable.button_pre_single_o_selected);
					button_pre_single_x.setBackgroundResource(0);
					button_pre_single_x.setBackgroundResource(R.drawable.button_pre_single_x);
					
				}
				else {
					buttonOSelected=false;
					button_pre_single_o.setBackgroundResource(0);
					button_pre_single_o.setBackgroundResource(R.drawable.button_pre_single_o);
				}
			}
		});
		button_start_playing_single.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Launch needs one sign and one first-player choice. For example, X selected with
				// neither You nor Phone makes the second group false, so the toast is shown
				// instead.
				if((buttonXSelected==true || buttonOSelected==true) && (buttonYouSelected==true || buttonPhoneSelected==true)){
					Intent goToSinglePlayActivity=new Intent(SinglePlayPreActivity.this,SinglePlayActivity.class);
					Bundle bnd=new Bundle();
					// The receiving activity reads these string keys. Both flags of each pair are
					// sent, though the guard above means one of each pair is true.
					bnd.putBoolean("soundONBND",soundON);
					bnd.putBoolean("buttonXSelectedBND",buttonXSelected);
					bnd.putBoolean("buttonOSelectedBND",buttonOSelected);
					bnd.putBoolean("buttonYouSelectedBND",buttonYouSelected);
					bnd.putBoolean("buttonPhoneSelectedBND",buttonPhoneSelected);
					goToSinglePlayActivity.putExtras(bnd);
					// This screen is not finished here, so going back returns to it with the
					// previous selections still held in the fields.
					startActivity(goToSinglePlayActivity);
				}
				else {
					Toast.makeText(context, "Choose your sign and who's going to play first!", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
}
