/*
 * Main menu screen. Four buttons open the single-player, two-player, Bluetooth and more-games
 * screens. Each creation of the screen also counts a launch in shared preferences, and
 * app_launched uses those counts to decide whether to show a rate-this-app dialog. When enough
 * launches and days have passed, app_launched passes its uncommitted editor to showRateDialog, so
 * the dialog's buttons write to the same preferences. The back key opens the managed QUIT dialog,
 * whose buttons end the activity and, through onDestroy, the whole process, and openStore opens
 * store links for both dialogs without crashing when no store app exists.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BluetoothTicTacToeActivity extends Activity implements View.OnClickListener {
	
	private Button buttonSinglePlay, buttonDualPlay,
		buttonBluetoothPlay, buttonMoreGames;
	 /**
	  * Holds the activity itself so the anonymous listener in quitDialog can pass a Context to
	  * openStore, since there this refers to the listener.
	  */
	 private Context c;
	 private String app_name;
	 /**
	  * Dialog id given to showDialog and matched in onCreateDialog; it only has to differ from
	  * this activity's other dialog ids.
	  */
	 protected static final int QUIT = 0x06f9; // arbitrary int
	 
	 /*
	  * This is the amount of days which must pass on the first time app open to show the rate dialog
	  */
		int DAYS_UNTIL_PROMPT=2;
		
		/*
		 * This is the amount of times the app must be opened before the rate app dialog is shown
		 */
		int LAUNCHES_UNTIL_PROMPT=5;
		
		
		String APP_PNAME = "com.dalrimex.xofree";
		String APP_PAID_NAME = "com.dalrimex.xopaid";

	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main_menu_layout);
	        
	         c = this;
	         
	         app_name = getResources().getString(R.string.app_name);
	         
	         Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
	         
	 
	         buttonSinglePlay = (Button)findViewById(R.id.button_SinglePlay);
	         buttonDualPlay = (Button)findViewById(R.id.button_DualPlay);
	         buttonBluetoothPlay = (Button)findViewById(R.id.button_BluetoothPlay);
	         buttonMoreGames = (Button)findViewById(R.id.button_MoreGames);
	         
	         buttonSinglePlay.setOnClickListener(this);
	         buttonDualPlay.setOnClickListener(this);
	         buttonBluetoothPlay.setOnClickListener(this);
	         buttonMoreGames.setOnClickListener(this);
	         
	         // Runs in each onCreate, so every creation of this screen counts as one launch.
	         app_launched(this);
	      
	    }
	    
	    @Override
	    public void onResume(){
	    	super.onResume();
	    
	    }
	    
	    public void app_launched(Context mContext) {
	        // The appraterfree file holds dontshowagain, launch_count and date_firstlaunch; mode 0
	        // is private to the app.
	        SharedPreferences prefs = mContext.getSharedPreferences("appraterfree", 0);
	        //If the dont show again button is clicked never show the dialog anymore
	        if (prefs.getBoolean("dontshowagain", false)) {
	        	// Once the dialog's last button sets the flag, launches are no longer counted and
	        	// no date is stored.
	        	return ; 
	        }
	        //Increment the launch counter by one
	        SharedPreferences.Editor editor = prefs.edit();
	        // A missing key reads as 0, so the first launch stores a count of 1.
	        long launch_count= prefs.getLong("launch_count", 0);
		    launch_count++;
	        editor.putLong("launch_count", launch_count);
	        
	        //Store the date on which the app was first opened
	        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
	        // 0 means no date has been stored yet, so only the first counted launch writes the
	        // time and later launches keep it.
	        if (date_firstLaunch == 0) {
	            date_firstLaunch = System.currentTimeMillis();
	            editor.putLong("date_firstlaunch", date_firstLaunch);
	        }
	        
	        // Wait at least n days before opening
	        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
	            // With DAYS_UNTIL_PROMPT 2 the offset is 2*86,400,000 = 172,800,000 ms. The
	            // product is int arithmetic, so it stays in range only up to 24 days. Example: a
	            // fifth launch three days after the first shows the dialog; a fifth launch after
	            // one day does not, and the test repeats on each later launch as the count keeps
	            // growing.
	            if (System.currentTimeMillis() >= date_firstLaunch + 
	                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
	                // show() returns at once, so the commit below saves the new count before any
	                // button is pressed; the buttons later commit again through the same editor.
	                showRateDialog(mContext, editor);
	            }
	        }
	        editor.commit();
	    }

	    public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
	        
	    	
	    	final Dialog dialog = new Dialog(mContext);
	        dialog.getWindow();
	        // A window feature must be requested before content is set, so this comes before
	        // setContentView further down.
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Back key and outside touches cannot close the dialog, so one of the four buttons
	        // must be chosen.
	        dialog.setCancelable(false);
	        
	        Typeface tf_FV_Almelo = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
	        
	        LinearLayout ll = new LinearLayout(mContext);
	        ll.setOrientation(LinearLayout.VERTICAL);

	        LinearLayout.LayoutParams parentLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        ll.setLayoutParams(parentLayoutParams);
	        
	        TextView tv = new TextView(mContext);
	        tv.setText("Hello there, Bluetooth Tic Tac Toe player! We guess you already like this app, so why not rating it on Google Play? Your feedback is highly appreciated, as it directly helps us making this app better. Huge thanks for your support!  --Dalrimex developers. ");
	        tv.setPadding(4, 0, 4, 10);
	        tv.setTypeface(tf_FV_Almelo);
	        tv.setTextSize(22);
	        tv.setTextColor(Color.WHITE);
	        ll.addView(tv);
	        
	        Button b1 = new Button(mContext);
	        b1.setTextSize(34);
	        b1.setBackgroundColor(Color.BLACK);
	        b1.setText("Rate app");
	        b1.setTypeface(tf_FV_Almelo);
	        b1.setTextColor(Color.RED);
	        b1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // The rate and download buttons leave the preferences unchanged, so the count
	                // stays at five or more and the dialog returns on the next launch.
	                openStore(mContext, "market://details?id=" + APP_PNAME);
	                dialog.dismiss();
	            }
	        });
	        ll.addView(b1);
	        
	        
	        Button b11 = new Button(mContext);
	        b11.setTextSize(28);
	        b11.setBackgroundColor(Color.BLACK);
	        b11.setText("Download ad-free Bluetooth Tic Tac Toe");
	        b11.setTypeface(tf_FV_Almelo);
	        b11.setTextColor(Color.BLUE);
	        b11.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                openStore(mContext, "market://details?id=" + APP_PAID_NAME);
	                dialog.dismiss();
	            }
	        });
	        ll.addView(b11);
		
	        Button b2 = new Button(mContext);
	        b2.setText("Remind me later");
	        b2.setTextSize(26);
	        b2.setBackgroundColor(Color.BLACK);
	        b2.setTypeface(tf_FV_Almelo);
	        b2.setTextColor(Color.LTGRAY);
	        b2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // Zeroing the count means five more launches are needed; the first-launch date
	                // is kept, so the day condition already holds by then.
	                editor.putLong("launch_count", 0);
	                editor.commit();
	                dialog.dismiss();
	            }
	        });
	        ll.addView(b2);
	 
	        
	        Button b3 = new Button(mContext);
	        b3.setText("No, and don't ask anymore");
	        b3.setTextSize(26);
	        b3.setBackgroundColor(Color.BLACK);
	        b3.setTypeface(tf_FV_Almelo);
	        b3.setTextColor(Color.LTGRAY);
	        b3.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                if (editor != null) {
	                    // Sets the flag read at the top of app_launched, which from then on
	                    // returns before doing anything else.
	                    editor.putBoolean("dontshowagain", true);
	                    editor.commit();
	                }
	                dialog.dismiss();
	            }
	        });
	        ll.addView(b3);

	        dialog.setContentView(ll);        
	        dialog.show();        
	    }

	    /**
	     * Opens a store link. A phone with no app to open it gets a toast instead of a crash.
	     * MoreGamesActivity opens its links here too.
	     */
	    static void openStore(Context mContext, String link) {
	        try {
	            // A market: link opens in whatever activity handles that scheme; if none does,
	            // startActivity throws ActivityNotFoundException.
	            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	        } catch (ActivityNotFoundException e) {
	            Toast.makeText(mContext, "Sorry, no app store is available on this device", Toast.LENGTH_LONG).show();
	        }
	    }
	    
	    @Override
		public void onClick(View v) {
			// Each menu id starts its own screen and leaves this one on the back stack; other ids
			// fall through and do nothing.
			switch(v.getId()){
			case R.id.button_SinglePlay:
				Intent goToSinglePlayPreActivity = new Intent(this, SinglePlayPreActivity.class);
	    		startActivity(goToSinglePlayPreActivity);
				break;
			case R.id.button_DualPlay:
				Intent goToDualPlayActivity = new Intent(this, DualPlayPreActivity.class);
	    		startActivity(goToDualPlayActivity);
				break;
			case R.id.button_BluetoothPlay:
				
				Intent goToBluetoothPlayMasterOrSlaveActivity = new Intent(this, BluetoothPlayMasterOrSlaveActivity.class);
	    		startActivity(goToBluetoothPlayMasterOrSlaveActivity);
	    		
				break;
			case R.id.button_MoreGames:
				Intent goToMoreGamesActivity = new Intent(this, MoreGamesActivity.class);
	    		startActivity(goToMoreGamesActivity);
				break;

			}
		}
	    
		@Override
		public void onBackPressed() {
			// showDialog builds the dialog through onCreateDialog the first time and shows the
			// same instance on later presses.
			showDialog(QUIT);
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			 Dialog dialog;
			  switch(id) {
			  case QUIT:
			    dialog = quitDialog();
			    break;
			  default:
			    dialog = super.onCreateDialog(id);
			    break;
			  }
			  return dialog;
			 }
		
		 protected Dialog quitDialog() {
	            Dialog toReturn;
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage("Quit from " + app_name + "?");
	            builder.setIcon(R.drawable.ic_launcher);
	            builder.setTitle(app_name);
	           
				builder.setPositiveButton("More apps", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The store search is started before onDestroy ends the process, so the
						// store app opens as this app exits.
						openStore(c, "market://search?q=dalrimex");
						onDestroy();
					}
				});
				
				
				builder.setNegativeButton("Yes, quit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				
	 
	            toReturn = builder.create();
	 
	            return toReturn;
	        }
		
		 @Override
		public void onDestroy() {
			super.onDestroy();
			// System.exit(0) ends the whole process whenever this method runs, whether it is
			// reached through finish() or through the "More apps" button, but not when the menu
			// is only being recreated, as on rotation.
			if (!isChangingConfigurations()) System.exit(0);
			}


}
