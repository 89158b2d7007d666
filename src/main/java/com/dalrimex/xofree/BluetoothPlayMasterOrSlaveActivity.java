/*
 * Menu screen with three choices: start the host setup screen, start the join setup screen, or
 * close itself and go back to the activity that launched it. The activity registers itself as the
 * click listener for all three buttons. A single onClick tells them apart by view id. It holds no
 * state beyond the three button references.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class BluetoothPlayMasterOrSlaveActivity extends Activity implements
		OnClickListener {
	private Button buttonStartNewTable;
	private Button buttonJoinTable;
	private Button buttonBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pre_bluetooth_play_master_or_slave);
		
		//Change font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/FV_Almelo.ttf");
				
		// These lookups must come after setContentView, because the buttons only exist once the
		// layout is inflated; otherwise the styling calls below would hit null references.
		buttonStartNewTable = (Button) findViewById(R.id.button_StartNewTable);
		buttonJoinTable = (Button) findViewById(R.id.button_JoinTable);
		buttonBack = (Button) findViewById(R.id.button_back_to_main_menu);
		
		//font
		buttonStartNewTable.setTypeface(font);
		buttonStartNewTable.setTextColor(Color.DKGRAY);
		buttonStartNewTable.setTextSize(30);
		
		buttonJoinTable.setTypeface(font);
		buttonJoinTable.setTextColor(Color.DKGRAY);
		buttonJoinTable.setTextSize(30);
		
		buttonBack.setTypeface(font);
		buttonBack.setTextColor(Color.DKGRAY);
		buttonBack.setTextSize(30);
		
		//Buttons listener
		buttonStartNewTable.setOnClickListener(this);
		buttonJoinTable.setOnClickListener(this);
		buttonBack.setOnClickListener(this);

	}//onCreate

	/**
	 * One handler serves all three buttons and dispatches on the clicked view's id. A click from
	 * any other view matches no case and does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
		case R.id.button_StartNewTable:	
			// The host path stacks the setup screen on top of this one, so backing out of it
			// returns here.
			Intent masterIntent = new Intent(BluetoothPlayMasterOrSlaveActivity.this, BluetoothPlayPreActivity.class);
            startActivity(masterIntent);
			break;
			
		case R.id.button_JoinTable:	
			// The join path works the same way but opens the screen that only asks for a name.
			Intent joinIntent = new Intent(BluetoothPlayMasterOrSlaveActivity.this, BluetoothPlayPreSlaveActivity.class);
			startActivity(joinIntent);
			break;
				
		case R.id.button_back_to_main_menu:
			// No new screen is started; finish() removes this one and uncovers whichever activity
			// is below it on the back stack.
			finish();
			break;	
		}//switch
	}//onClick
}//class
