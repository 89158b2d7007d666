/*
 * Setup screen for the player who hosts the game. Two side buttons act as toggles, and selecting
 * one clears the other. Their state lives in two boolean flags, and each button's background
 * drawable mirrors its flag. The start button checks first that a side is picked and then that a
 * name is entered. Only then does it start BluetoothPlayActivity, passing the name and both flags
 * in a Bundle. If either check fails, it shows a Toast and stays on this screen.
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

public class BluetoothPlayPreActivity extends Activity {
    private TextView chooseYourSide;
    private TextView enterYourName;
    private EditText enterYourNameEditText;
    private Button button_pre_bluetooth_x;
    private Button button_pre_bluetooth_o;
    private Button button_start_playing_bluetooth;
    
    /**
     * At most one of these flags is true at a time, and both false means no side is chosen yet.
     * The click handlers keep this rule by clearing the other flag whenever one is set.
     */
    private boolean buttonXSelected = false;
    private boolean buttonOSelected = false;
    
    /**
     * Kept as a field so the anonymous listeners can pass the activity to Toast.makeText; inside
     * those listeners, this refers to the listener, not the activity.
     */
    private Context context;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_pre_bluetooth_play);
        
        //Change font
  		Typeface font = Typeface.createFromAsset(getAssets(),
  			    "fonts/FV_Almelo.ttf");
  		context = this;
  
  		//Define objects
  		chooseYourSide = (TextView) findViewById(R.id.choose_your_side_btpreplay);
  		chooseYourSide.setTypeface(font);
  		chooseYourSide.setTextColor(Color.DKGRAY);
  		chooseYourSide.setTextSize(24);
  		
  		enterYourName = (TextView) findViewById(R.id.enter_your_name_btpreplay);
  		enterYourName.setTypeface(font);
  		enterYourName.setTextColor(Color.DKGRAY);
  		enterYourName.setTextSize(24);
  		
  		enterYourNameEditText = (EditText) findViewById(R.id.enter_your_name_editText_btpreplay);
  		enterYourNameEditText.setTypeface(font);
  		enterYourNameEditText.setTextColor(Color.BLUE);
  		enterYourNameEditText.setTextSize(30);
  		
  		button_pre_bluetooth_x = (Button) findViewById(R.id.button_pre_single_x_btpreplay);
  		button_pre_bluetooth_o = (Button) findViewById(R.id.button_pre_single_o_btpreplay);
  		button_start_playing_bluetooth = (Button) findViewById(R.id.button_start_playing_bluetooth);
  		button_start_playing_bluetooth.setTypeface(font);
  		button_start_playing_bluetooth.setTextColor(Color.DKGRAY);
  		button_start_playing_bluetooth.setTextSize(30);		
  		
  		//Button pressed functionality
  		button_pre_bluetooth_x.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An unselected X becomes selected and clears O if O was set; clicking a selected
				// X again clears it, leaving neither side chosen. Example: O selected, tap X gives
				// X true and O false; tap X again gives both false.
				if (buttonXSelected == false)
		          {
		        	  buttonXSelected = true;
		        	  // Each swap first resets the background to 0 and then sets the drawable that
		        	  // matches the flag's new value.
		        	  button_pre_bluetooth_x.setBackgroundResource(0);
		        	  button_pre_bluetooth_x.setBackgroundResource(R.drawable.button_pre_single_x_selected);
		        	  
		        	  if(buttonOSelected == true)
		        	  {
		        		  buttonOSelected = false;
		        		  button_pre_bluetooth_o.setBackgroundResource(0);
		                  button_pre_bluetooth_o.setBackgroundResource(R.drawable.button_pre_single_o);
		        	  }
		          }
		          else
		          {
		              buttonXSelected = false;
		              button_pre_bluetooth_x.setBackgroundResource(0);
		              button_pre_bluetooth_x.setBackgroundResource(R.drawable.button_pre_single_x);
		          }				
			}
		});//button_pre_bluetooth_x
  		
  		button_pre_bluetooth_o.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This mirrors the X handler with the roles swapped and keeps the same at-most-one
				// rule.
				if (buttonOSelected == false)
		          {
		        	  buttonOSelected = true;
		        	  button_pre_bluetooth_o.setBackgroundResource(0);
		        	  button_pre_bluetooth_o.setBackgroundResource(R.drawable.button_pre_single_o_selected);
		        	  
		        	  if(buttonXSelected == true)
		        	  {
		        		  buttonXSelected = false;
		        		  button_pre_bluetooth_x.setBackgroundResource(0);
		                  button_pre_bluetooth_x.setBackgroundResource(R.drawable.button_pre_single_x);
		        	  }
		          }
		          else
		          {
		              buttonOSelected = false;
		              button_pre_bluetooth_o.setBackgroundResource(0);
		              button_pre_bluetooth_o.setBackgroundResource(R.drawable.button_pre_single_o);
		          }				
			}
		});//button_pre_bluetooth_o
  		
  		button_start_playing_bluetooth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Check chose a side
				if ((buttonXSelected == false) && (buttonOSelected == false))
				{
        		   Toast.makeText(context, "You have to choose your side", Toast.LENGTH_LONG).show();    		  
				}
				//Check entered name
				else if (enterYourNameEditText.length() != 0) {
					Bundle bnd = new Bundle();
					// These three keys are what BluetoothPlayActivity receives. Because the first
					// branch has ruled out both flags being false, exactly one flag is true at
					// this point.
					bnd.putString("masterNameBND", enterYourNameEditText.getText().toString());
					bnd.putBoolean("buttonXSelectedBND", buttonXSelected);
					bnd.putBoolean("buttonOSelectedBND", buttonOSelected);
					Intent goToBluetoothPlayActivity = new Intent(BluetoothPlayPreActivity.this,
							BluetoothPlayActivity.class);
					goToBluetoothPlayActivity.putExtras(bnd);
					// This screen stays on the back stack under the game, so the chosen side and
					// name remain in place when the player returns.
					startActivity(goToBluetoothPlayActivity);					
        		} else 
        		{
        		   Toast.makeText(context, "You have to enter your name", Toast.LENGTH_LONG).show();  
        		}				
			}
		});//button_start_playing
    
    }//onCreate

}//class
