/*
 * Setup screen for the player who joins a game. It styles a label, a name field and a join button,
 * and only the button has a listener. A click with an empty field shows a Toast. Otherwise it
 * starts BluetoothPlaySlaveActivity with the name under "slaveNameBND". No side choice is made
 * here, unlike the host setup screen.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BluetoothPlayPreSlaveActivity extends Activity{
	private EditText enterSlaveName;
	private TextView enterNameTextView;
	private Button buttonJoinBluetoothGame;
	
	/**
	 * Set in onCreate so the anonymous click listener can give Toast the activity; inside the
	 * listener, this would mean the listener.
	 */
	private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_pre_bluetooth_play_slave);
        context = this;
        
        //Change font
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
		
		//Define objects
		enterSlaveName = (EditText) findViewById(R.id.enter_your_name_editText_btpreplay_slave);
		enterSlaveName.setTypeface(font);
		enterSlaveName.setTextColor(Color.RED);
		enterSlaveName.setTextSize(30);
		
		enterNameTextView = (TextView) findViewById(R.id.enter_your_name_btpreplay_slave);
		enterNameTextView.setTypeface(font);
		enterNameTextView.setTextColor(Color.DKGRAY);
		enterNameTextView.setTextSize(24);
		
		buttonJoinBluetoothGame = (Button) findViewById(R.id.button_start_playing_bluetooth_slave);
		buttonJoinBluetoothGame.setTypeface(font);
		buttonJoinBluetoothGame.setTextColor(Color.DKGRAY);
		buttonJoinBluetoothGame.setTextSize(30);
		
		//Buttons functionality
		buttonJoinBluetoothGame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected, so a name of only spaces is forwarded
				// unchanged.
				if (enterSlaveName.length() == 0)
				{
        		   Toast.makeText(context, "You have to enter your name", Toast.LENGTH_LONG).show();    		  
				} 
				else
				{
					Bundle bnd = new Bundle();
					// This is the only value sent: the name under this key, with no side flags.
					bnd.putString("slaveNameBND", enterSlaveName.getText().toString());
					Intent goToBluetoothPlaySlaveActivity = new Intent(BluetoothPlayPreSlaveActivity.this,
							BluetoothPlaySlaveActivity.class);
					goToBluetoothPlaySlaveActivity.putExtras(bnd);
					// This screen stays below the next one on the back stack, so going back
					// returns here with the name still entered.
					startActivity(goToBluetoothPlaySlaveActivity);					
        		}				
			}
		});
    }
}
