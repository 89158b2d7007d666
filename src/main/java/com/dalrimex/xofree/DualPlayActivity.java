/*
 * Two-player tic-tac-toe on one device: taps on a 3x3 grid of buttons place X and O in turn, and
 * after every move the board is read back from the buttons to find a win or a draw. There is no
 * separate board model. Each cell's state is its button text, one space for X and two for O, and
 * the result of a round is the reset button's text, which stays empty while play goes on. Player
 * names and the starting sound setting come from intent extras, scores add up across rounds until
 * the screen closes, and the back key opens a dialog asking to stop.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DualPlayActivity extends Activity implements View.OnClickListener {
	
	private String nameX ;
	private String nameO ;
	private TextView nameXtv, nameOtv;
	private TextView nameXScoreTV, nameOScoreTV;
	/**
	 * Resource ids of the cell buttons by [row][column], numbered from 1, so row 0 and column 0
	 * are never filled.
	 */
	private int[][] GridID = new int[4][4];
	private TableLayout tlGrid;
	private LinearLayout layoutBottom;
	private Button resetButton;
	private MediaPlayer mp;
	private Context context;
	private boolean mpON = true; // at the beginning the sound is ON
	private String signX = " "; // marks an X cell
	private String signO = "  "; // marks an O cell
	private int scoreX = 0;
	private int scoreO = 0;
	/**
	 * Not reset between rounds, so the turn order carries over: if X opens and wins on the fifth
	 * move, O opens the next round.
	 */
	private boolean whoPlays = true; // X plays when true
	private enum GridCode {
		 
		  BLANK, X, O;
		 
		 }
	 /**
	  * Dialog id for showDialog and onCreateDialog, local to this activity.
	  */
	 protected static final int QUIT = 0xe02e; // arbitrary int
	 private String app_name;
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_dual_play);
		
		Typeface tf_FV_Almelo = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
		
		context = this;
		
		mp = MediaPlayer.create(context, R.raw.ploop);
		app_name = getResources().getString(R.string.app_name);
				
		tlGrid = (TableLayout)findViewById(R.id.tlGrid);
		tlGrid.setBackgroundResource(R.drawable.background_table);
		
		Bundle bundle = getIntent().getExtras();
		
		// The extras must hold both names, since toString is called on them below; a missing sound
		// flag reads as false.
		this.nameX = bundle.getString("nameForXBND");
		this.nameO = bundle.getString("nameForOBND");
		this.mpON = bundle.getBoolean("soundONBND");
		
		nameXtv = (TextView)this.findViewById(R.id.nameX);
		nameOtv = (TextView)this.findViewById(R.id.nameO);
		
		nameXScoreTV = (TextView)this.findViewById(R.id.nameXScore);
		nameOScoreTV = (TextView)this.findViewById(R.id.nameOScore);
		
		nameXtv.setTypeface(tf_FV_Almelo);
		nameXtv.setTextColor(Color.BLUE);
		nameXtv.setTextSize(24);
		nameXtv.setText(nameX.toString());
		
		nameOtv.setTypeface(tf_FV_Almelo);
		nameOtv.setTextColor(Color.RED);
		nameOtv.setTextSize(24);
		nameOtv.setText(nameO.toString());
		
		nameXScoreTV.setTypeface(tf_FV_Almelo);
		nameXScoreTV.setTextColor(Color.BLUE);
		nameXScoreTV.setTextSize(24);
		nameXScoreTV.setText(String.valueOf(scoreX));
		
		nameOScoreTV.setTypeface(tf_FV_Almelo);
		nameOScoreTV.setTextColor(Color.RED);
		nameOScoreTV.setTextSize(24);
		nameOScoreTV.setText(String.valueOf(scoreO));
		
		layoutBottom = (LinearLayout)this.findViewById(R.id.layoutBottomDual);
		
		
		// With no connected network the bottom bar gets the transparent background instead.
		if(isOnline() == false){
			layoutBottom.setBackgroundResource(0);
			layoutBottom.setBackgroundResource(R.drawable.background_down_transparent);
		}
				
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayWidth = displaymetrics.widthPixels;
        int r = 1;
		for ( ; r <=3 ; r++)
			for (int c=1 ; c <=3 ; c++) {
				// Ids are found by name, so r=2, c=3 looks up btnGrid23, and the layout must
				// define all nine.
				int GrID = this.getResources().getIdentifier
						("btnGrid" + r + c, "id", getPackageName());
				
				GridID[r][c] = GrID;
				
				Button btnGrid = (Button)findViewById(GrID);
				// Each cell is a third of the screen width tall, for example 360 px on a 1080 px
				// wide screen.
				btnGrid.setHeight(displayWidth/3);
				btnGrid.setText("");
				btnGrid.setBackgroundResource(R.drawable.field_empty);
				btnGrid.setOnClickListener(this);
			}
		
		Button btnReset = (Button)findViewById(R.id.btnReset);
		// Empty reset text marks a round in progress; gameHasEnded reads it.
		btnReset.setText("");
		btnReset.setTypeface(tf_FV_Almelo);
		btnReset.setTextColor(Color.DKGRAY);
		btnReset.setTextSize(30);
		btnReset.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // A fresh ad request is made each time the screen resumes.
	    mAdView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sound is created once per screen, so it is freed with the screen
		if (mp != null) mp.release();
	}
	
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
     // Inflate the menu items for use in the action bar
     MenuInflater inflater = getMenuInflater();
     inflater.inflate(R.menu.menu_no_sound, menu);
     return true;
     }
	 
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {

     // Handle presses on the action bar items
     switch (item.getItemId()) {
     case R.id.menu_item_no_sound:
     	// Only the flag changes; the player is kept and onClick skips start() while the flag is
     	// false. With no break, both branches fall into default and return true.
     	if (mpON){
     		mpON = false;
     		Toast.makeText(context, "Sound OFF", Toast.LENGTH_SHORT).show();
     	}
     	else{
     		mpON = true;
     		Toast.makeText(context, "Sound ON", Toast.LENGTH_SHORT).show();
     	}
     default:
     return true;
     	}

     }
		
	private boolean gameHasEnded(){
		boolean gameHasEnded;
		Button btnReset = (Button)findViewById(R.id.btnReset);
		// The reset button text is the round-over flag: declareSomething sets it and resetGrid
		// clears it.
		gameHasEnded = btnReset.getText() != "" ; // first = "", then the result message
		return gameHasEnded;
	}
	
	/**
	 * Clearing cell text is what makes cells read as blank to onClick; scores and whoPlays are
	 * left as they are.
	 */
	private void resetGrid(){
		Button btnReset = (Button)findViewById(R.id.btnReset);
		btnReset.setText("");
		
		for (int r = 1; r <= 3 ; r++)
			for (int c = 1 ; c <= 3 ; c++){
				Button btnGrid = (Button)findViewById(GridID[r][c]);
				btnGrid.setText("");
				btnGrid.setBackgroundResource(0);
				btnGrid.setBackgroundResource(R.drawable.field_empty);
			}
	}
	
	
	@Override
	public void onClick(View view) {
		Button buttonView = (Button)view;
		// A reset press during a round is ignored; after a result it starts a new round.
		if (buttonView == findViewById(R.id.btnReset)){
			if (gameHasEnded())
				resetGrid();
			
			return;
		}
		/// At this stage, a BTN GRID was pressed
		if (gameHasEnded())
			return;
		// A cell that already holds a mark ignores taps.
		if (buttonView.getText() != "") // Only a blank BTN GRID can be pressed
			return;
		String buttonViewString = buttonView.getText().toString();
		if (!buttonViewString.equalsIgnoreCase("")) // again, only a blank BTN GRID can be pressed
			return;
		if (mpON)
			mp.start();
		if (whoPlays){
			// The win check reads this mark text; the drawable only shows the mark to the player.
			buttonView.setText(signX.toString());
			buttonView.setBackgroundResource(0);
			buttonView.setBackgroundResource(R.drawable.field_x);
			whoPlays = false;
		}
		else{
			buttonView.setText(signO.toString());
			buttonView.setBackgroundResource(0);
			buttonView.setBackgroundResource(R.drawable.field_o);
			whoPlays = true;
		}
	
		// We'll store how many X's or O's were typed by row, column and diagonal.
		// Assumming that index = row or column, we won't use index [0]. Diagonals will be validated appropriately.
		int xCountByRow [] = new int[4];
		int oCountByRow [] = new int[4];
		int xCountByColumn [] = new int[4];
		int oCountByColumn [] = new int[4];
		// Index 1 counts the main diagonal (r==c), index 2 the other one (r+c==4, that is (1,3),
		// (2,2) and (3,1)); the centre cell counts for both.
		int xCountByDiagonal [] = new int[3]; // row==column or row=4-column
		int oCountByDiagonal [] = new int[3]; // row==column or row=4-column
		GridCode[][] gc = new GridCode[4][4];

		int r;
		for ( r = 1; r <= 3; r++) {
			for (int c=1 ; c <= 3 ; c++) {
				Button btnGrid = (Button)findViewById(GridID[r][c]);
				// Compares against the same literals that place the marks, one space for X and two
				// for O; any other text counts as BLANK.
				if (	btnGrid.getText()==" "	) {
					gc[r][c] = GridCode.X;
					xCountByRow[r]++;
					xCountByColumn[c]++;
					if (r==c)
						xCountByDiagonal[1]++;
					if (r+c==4)
						xCountByDiagonal[2]++;
				}
				else{
					if (	btnGrid.getText()=="  "	) {
						gc[r][c] = GridCode.O;
						oCountByRow[r]++;
						oCountByColumn[c]++;
						if (r==c)
							oCountByDiagonal[1]++;
						if (r+c==4)
							oCountByDiagonal[2]++;
					}
					else
						gc[r][c] = GridCode.BLANK;
				}
			}
		}
		// Let's see if X won
		for ( r = 1; r <= 3; r++) {
			// A count of 3 means the whole line holds the mark. Play stops at the first win, so
			// only the player who just moved can complete a line, and checking X before O still
			// names the right winner.
			if (	xCountByRow[r]==3	) {
				Xwins();
				return;
			}
		}
		for (int c=1; c<=3; c++){
			if (	xCountByColumn[c]==3	) {
				Xwins();
				return;
			}
		}
		for (int c=1; c<=2; c++){
			// Index 1 is the main diagonal and index 2 the other one, as counted above.
			if (	xCountByDiagonal[c]==3	) {
				Xwins();
				return;
			}
		}
		// Let's see if O won
		for ( r = 1; r <= 3; r++) {
			if (	oCountByRow[r]==3	) {
				Owins();
				return;
			}
		}
		for (int c=1; c<=3; c++){
			if (	oCountByColumn[c]==3	) {
				Owins();
				return;
			}
		}
		for (int c=1; c<=2; c++){
			if (	oCountByDiagonal[c]==3	) {
				Owins();
				return;
			}
		}
		
		// Let's see if it's a draw
		Button[] emptyBtnGrids = new Button[9];
		int emptyBtnGridsCounter = 0 ;
		for ( r = 1; r <= 3; r++) {
			for (int c=1 ; c <= 3 ; c++) {
				if (gc[r][c] == GridCode.BLANK){
					// The counter is incremented first, so slots fill from 1; after a move at most
					// 8 cells are blank, which fits the 9 slots.
					emptyBtnGrids[++emptyBtnGridsCounter] = (Button)findViewById(GridID[r][c]);
				}
			}
		}
		// Reached only when there is no win, so a move that fills the last cell and completes a
		// line counts as a win, not a draw.
		if (emptyBtnGridsCounter == 0){
			draw();
		}
		
	}
	
	private void declareSomething(String something){
		Button btnReset = (Button)findViewById(R.id.btnReset);
		// The text becomes, for example, "Draw!"; any non-empty text ends the round.
		btnReset.setText(something + "!");
	}
	
	private void Xwins(){
		this.declareSomething(nameX.toString() + " wins");
		// Scores live only in this activity's fields and reset when the screen is created again.
		scoreX++;
		nameXScoreTV.setText(String.valueOf(scoreX));
	}
	
	private void Owins(){
		this.declareSomething(nameO.toString() + " wins");
		scoreO++;
		nameOScoreTV.setText(String.valueOf(scoreO));
	}
	
	private void draw(){
		this.declareSomething("Draw");
	}
	
	@Override
	public void onBackPressed() {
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
            builder.setMessage("Stop playing?");
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(app_name);
            
          builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	                      // Returning does nothing more; the dialog button closes the dialog by
	                      // itself.
	                      return;
	              }
      });

		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	                      // Finishing leads to onDestroy, which releases the sound player.
	                      finish();
	              }
      });
		
         toReturn = builder.create();

         return toReturn;
     }

	 public boolean isOnline(){
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        // No active network (null) or a network that is not connected both give false.
	        if (netInfo != null && netInfo.isConnected()) {
	            return true;
	        }
	        return false;
	    }

}
