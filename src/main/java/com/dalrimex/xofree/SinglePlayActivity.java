/*
 * Runs single-player noughts and crosses against the device on a 3x3 grid of buttons. Each cell's
 * text holds the mark: one space for the X side, two spaces for the O side, with the matching
 * drawable as background. onCreate reads the side and starter choices from the intent extras,
 * wires the nine cells and the reset button to onClick, and calls resetGrid to open the first
 * round. Each accepted tap in onClick places the player's mark and rebuilds line counts from the
 * button texts, then either ends the round or makes the phone's reply by a fixed order of rules:
 * finish its own line, block the player's, join a line the player has started, else take a random
 * blank. The reset button doubles as the result display, and the text the declare methods write
 * into it stops further moves until reset is tapped.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Listens for clicks on all nine cells and on the reset button through one onClick, which tells
 * them apart by comparing the clicked view with the reset button found by id.
 */
public class SinglePlayActivity extends Activity implements View.OnClickListener {
	
	/**
	 * The activity itself, kept for creating the sound and showing the sound toasts.
	 */
	private Context context;
	
	/**
	 * Tap sound, started on each accepted player move while sound is on.
	 */
	private MediaPlayer mp;
	
	private String app_name;
	
	/**
	 * Resource ids of the cell buttons, indexed [row][column] from 1 to 3; row 0 and column 0 are
	 * never filled, so every board loop runs from 1 to 3.
	 */
	private int[][] GridID = new int[4][4];
	
	/**
	 * Dialog id passed to showDialog on back press and matched again in onCreateDialog.
	 */
	protected static final int QUIT = 4659;
	
	/**
	 * Side and starter choices copied from the launching intent's extras; mpON is the sound switch
	 * that the options menu toggles.
	 */
	private boolean 
	buttonXSelected = false, 
	buttonOSelected = false, 
	buttonYouSelected = false,
	buttonPhoneSelected = false,
	phoneSelectedMemorySwitch = false,
	mpON = true;
	
	/**
	 * Cell text each side writes: one space when its side is X, two spaces when it is O. Both stay
	 * empty if neither side flag was set in the extras. Every board read compares cell text
	 * against these two values.
	 */
	private String signToPlayWith = "", signForOponent = "";
	
	private TextView yourName, opponentName, scoreYouTV, scorePhoneTV;
	
	private LinearLayout layoutBottom;
	
	private TableLayout tlGrid;
	
	/**
	 * Per-move snapshot of each cell, so the phone's reply reads the board as it stood after the
	 * player's mark and before its own.
	 */
	private enum GridCode {BLANK, X, O};
	
	/**
	 * Running tallies for the life of the activity; resetGrid leaves them untouched, so they carry
	 * across rounds.
	 */
	private int scoreYou = 0, scorePhone = 0;
	
	
	/**
	 * The order matters: the cells must have their ids stored in GridID and their listeners set
	 * before resetGrid runs at the end, because resetGrid looks buttons up through GridID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_single_play);
		
		context = this;
		
		mp = MediaPlayer.create(context, R.raw.ploop);
		
		app_name = getResources().getString(R.string.app_name);
		
		final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");
		
		// The activity must be started with extras, since getExtras returns null without any and
		// the getBoolean calls below would then throw.
		Bundle bundle = this.getIntent().getExtras();

		// A missing key reads as false, so the sound is off if the launcher leaves this extra out.
		mpON = bundle.getBoolean("soundONBND");
		
		buttonXSelected = bundle.getBoolean("buttonXSelectedBND");
		
		buttonOSelected = bundle.getBoolean("buttonOSelectedBND");
		
		buttonYouSelected = bundle.getBoolean("buttonYouSelectedBND");
		
		buttonPhoneSelected= bundle.getBoolean("buttonPhoneSelectedBND");
		
		// Picking X gives the player the one-space mark and the phone the two-space mark; picking
		// O swaps them. X is tested first, so it wins if both flags are set.
		if (buttonXSelected) {
			signToPlayWith = " ";
			signForOponent = "  ";
		} else if (buttonOSelected) {
			signToPlayWith = "  ";
			signForOponent = " ";
		}
		
		if (buttonPhoneSelected) {
			phoneSelectedMemorySwitch = true;
		}
		
		tlGrid = (TableLayout)findViewById(R.id.tlGrid);
		tlGrid.setBackgroundResource(R.drawable.background_table);
		
		yourName = (TextView) findViewById (R.id.homePlayer);
		yourName.setTypeface(font);
		// Name colours follow the side: blue for the one-space X mark, red for the two-space O
		// mark; with no side chosen the default colour stays.
		if (signToPlayWith.equalsIgnoreCase(" ")) {
			yourName.setTextColor(Color.BLUE);
		} else if (signToPlayWith.equalsIgnoreCase("  ")) {
			yourName.setTextColor(Color.RED);
		}
		yourName.setTextSize(24.0F);
		
		yourName.setText("You");
		
		// The opponent is always labelled Droid and coloured by the phone's mark with the same
		// blue and red rule as the player's name.
		opponentName = (TextView) findViewById (R.id.awayPlayer);
		opponentName.setTypeface(font);
		if (signForOponent.equalsIgnoreCase("  ")) {
			opponentName.setTextColor(Color.RED);
		} else if (signForOponent.equalsIgnoreCase(" ")) {
			opponentName.setTextColor(Color.BLUE);
		}
		opponentName.setTextSize(24.0F);
		
		opponentName.setText("Droid");
		
		
		scoreYouTV = (TextView) findViewById (R.id.homePlayerScore);
		scoreYouTV.setTypeface(font);
		scoreYouTV.setTextColor(Color.DKGRAY);
		scoreYouTV.setTextSize(24.0F);
		
		
		scorePhoneTV = (TextView) findViewById (R.id.awayPlayerScore);
		scorePhoneTV.setTypeface(font);
		scorePhoneTV.setTextColor(Color.DKGRAY);
		scorePhoneTV.setTextSize(24.0F);
		
		// Both tallies start at 0 here and are rewritten only by the declare methods.
		scoreYouTV.setText(String.valueOf(scoreYou));
		scorePhoneTV.setText(String.valueOf(scorePhone));
		
		
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		
		// With no connection the bottom strip gets a transparent background; setting 0 first drops
		// the old drawable before the new one is applied.
		if (!isOnline()) {
			layoutBottom.setBackgroundResource(0);
			layoutBottom.setBackgroundResource(R.drawable.background_down_transparent);
		}
		
		// Cell height is a third of the screen width, so a 1080-pixel-wide display gives cells 360
		// pixels tall.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int displayWidth = displaymetrics.widthPixels;
		
		//initialize grid
		
		for (int row = 1; row <= 3; row++) {
			for (int column = 1; column <= 3; column++) {
				// Ids are found by name, so the layout must define btnGrid11 through btnGrid33;
				// row 2, column 3 builds the name btnGrid23.
				int currentButtonID = getResources().getIdentifier("btnGrid" + row + column, "id", getPackageName());
				GridID[row][column] = currentButtonID;
				Button currentButton = (Button) findViewById(currentButtonID);
				currentButton.setHeight(displayWidth / 3);
				currentButton.setText("");
				currentButton.setBackgroundResource(R.drawable.field_empty);
				currentButton.setOnClickListener(this);
			}
		}
		// Empty text on the reset button is what gameHasEnded reads as a round in progress, so it
		// must start empty.
		Button resetButton = (Button) findViewById(R.id.btnReset);
		resetButton.setText("");
		resetButton.setTypeface(font);
		resetButton.setTextColor(Color.DKGRAY);
		resetButton.setTextSize(30.0F);
		resetButton.setOnClickListener(this);
		
		// Sets up the first round, which places the phone's opening mark when the phone was chosen
		// to start.
		resetGrid();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh ad request is sent on every resume, not only when the screen is first created.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest mAdRequest = new AdRequest.Builder().build();
		mAdView.loadAd(mAdRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sound is created once per screen, so it is freed with the screen
		if (mp != null) mp.release();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_no_sound, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the sound item is acted on, but every selection is reported as handled by returning
		// true.
		if (item.getItemId() == R.id.menu_item_no_sound) {
			if (mpON) {
				mpON = false;
				Toast.makeText(context, "Sound OFF", Toast.LENGTH_SHORT).show();
			} else {
				mpON = true;
				Toast.makeText(context, "Sound ON", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	
	/**
	 * The declare methods write a result ending in an exclamation mark into the reset button, and
	 * resetGrid writes empty text back. This check reads that text to tell a finished round from
	 * an open one, and both branches of onClick depend on it.
	 */
	private boolean gameHasEnded() {
		Button resetButton = (Button) findViewById(R.id.btnReset);
		return resetButton.getText() != "";
	}
	
	/**
	 * Starts a new round: clears the result text and empties all nine cells. When the phone was
	 * chosen to start, its mark goes in one random cell.
	 */
	private void resetGrid() {
		
		Button resetButton = (Button) findViewById(R.id.btnReset);
		resetButton.setText("");
		
		if (buttonPhoneSelected) {
			
			// Each position is 1, 2 or 3: Math.random() times 3 lies in [0,3), adding 1 gives
			// [1,4), and the cast truncates. A draw of 0.7 gives 3.1, so position 3.
			int freePos1 = (int)((Math.random() * 3) + 1);
			int freePos2 = (int)((Math.random() * 3) + 1);
			
			for (int row = 1; row <= 3; row++) {
				for (int column = 1; column <= 3; column++) {
					Button button = (Button) findViewById(GridID[row][column]);
					button.setText("");
					// The background is cleared to 0 before each new drawable, the same pattern
					// used wherever a cell changes.
					button.setBackgroundResource(0);
					if (freePos1 == row && freePos2 == column) {
						// The one-space mark gets the X drawable; any other phone mark gets the O
						// drawable.
						if (signForOponent.toString().equalsIgnoreCase(" ")) {
							button.setText(signForOponent.toString());
							button.setBackgroundResource(R.drawable.field_x);
						} else {
							button.setText(signForOponent.toString());
							button.setBackgroundResource(R.drawable.field_o);
						}
					} else {
						button.setBackgroundResource(R.drawable.field_empty);
					}
				}
			}
			
		} else {
		
			for (int row = 1; row <= 3; row++) {
				for (int column = 1; column <= 3; column++) {
					Button button = (Button) findViewById(GridID[row][column]);
					button.setText("");
					button.setBackgroundResource(0);
					button.setBackgroundResource(R.drawable.field_empty);
				}
			}
		}
		
	}
	
	
	/**
	 * A cell tap runs the player's move, a check for the player's line, then at most one phone
	 * reply. Each step returns as soon as it acts, so the order of the blocks below is the phone's
	 * order of priority.
	 */
	@Override
	public void onClick(View v) {
		
		Button tappedButton = (Button)v;
		
		// Reset only acts once a round is over, so tapping it mid-round does nothing.
		if (tappedButton == findViewById(R.id.btnReset)) {
			
			if (gameHasEnded()) {
				resetGrid();
			}
			
			
		} else {
			
			
			// A move is accepted only while the round is open and the tapped cell's text is empty,
			// so taps on a marked cell or a finished board are ignored.
			if (!gameHasEnded() 
					&& tappedButton.getText() == "" 
					&& tappedButton.getText().toString().equalsIgnoreCase("")) {
				
				if (mpON) {
					mp.start();
				}
				
				// The mark is written before the board is scanned below, so the scan and the
				// snapshot include the player's new mark.
				tappedButton.setText(signToPlayWith.toString());
				if (signToPlayWith.toString().equalsIgnoreCase(" ")) {
					tappedButton.setBackgroundResource(0);
					tappedButton.setBackgroundResource(R.drawable.field_x);
				} else if (signToPlayWith.toString().equalsIgnoreCase("  ")) {
					tappedButton.setBackgroundResource(0);
					tappedButton.setBackgroundResource(R.drawable.field_o);
				}
				
				// Line counts for both marks, rebuilt from the buttons on each tap. Row and column
				// arrays use indexes 1 to 3; the diagonal arrays use 1 for the main diagonal and 2
				// for the anti-diagonal.
				int[] xCountByRow = new int[4];
				int[] oCountByRow = new int[4];
				int[] xCountByColumn = new int[4];
				int[] oCountByColumn = new int[4];
				int[] xCountByDiagonal = new int[3];
				int[] oCountByDiagonal = new int[3];
				
				xCountByRow[1] = 0;
				xCountByRow[2] = 0;
				xCountByRow[3] = 0;
				
				oCountByRow[1] = 0;
				oCountByRow[2] = 0;
				oCountByRow[3] = 0;
				
				xCountByColumn[1] = 0;
				xCountByColumn[2] = 0;
				xCountByColumn[3] = 0;
				
				oCountByColumn[1] = 0;
				oCountByColumn[2] = 0;
				oCountByColumn[3] = 0;
				
				xCountByDiagonal[1] = 0;
				xCountByDiagonal[2] = 0;
				
				oCountByDiagonal[1] = 0;
				oCountByDiagonal[2] = 0;
				
				GridCode[][] gridCodes = new GridCode[4][4];
				
				// The centre (2,2) counts on both diagonals, since 2 equals 2 and 2 plus 2 is 4. A
				// corner such as (1,3) counts only on diagonal 2, and an edge cell such as (1,2)
				// on neither.
				for (int row = 1; row <= 3; row++) {
					for (int column = 1; column <= 3; column++) {
						Button button1 = (Button) findViewById(GridID[row][column]);
						if (button1.getText() == " ") {
							gridCodes[row][column] = GridCode.X;
							xCountByRow[row] = xCountByRow[row] + 1;
							xCountByColumn[column] = xCountByColumn[column] + 1;
							if (row == column) {
								xCountByDiagonal[1] = xCountByDiagonal[1] + 1;
							}
							if (row + column == 4) {
								xCountByDiagonal[2] = xCountByDiagonal[2] + 1;
							}
						}
						else
						if (button1.getText() == "  ") {
							gridCodes[row][column] = GridCode.O;
							oCountByRow[row] = oCountByRow[row] + 1;
							oCountByColumn[column] = oCountByColumn[column] + 1;
							if (row == column) {
								oCountByDiagonal[1] = oCountByDiagonal[1] + 1;
							}
							if (row + column == 4) {
								oCountByDiagonal[2] = oCountByDiagonal[2] + 1;
							}
						} else {
							gridCodes[row][column] = GridCode.BLANK;
						}
					}
				}
				
				// Checks whether the player's own mark now fills a line: the X counts when the
				// phone holds the two-space O mark, the O counts otherwise. declareLoss shows the
				// player's win and adds to the player's score.
				if (signForOponent.toString().equalsIgnoreCase("  ")) {
					for (int row = 1; row <= 3; row++) {
						if (xCountByRow[row] == 3) {
							declareLoss();
							return;
						}
					}
					for (int column = 1; column <= 3; column++) {
						if (xCountByColumn[column] == 3) {
							declareLoss();
							return;
						}
					}
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if (xCountByDiagonal[diagonal] == 3) {
							declareLoss();
							return;
						}
					}
				} else {
					for (int row = 1; row <= 3; row++) {
						if (oCountByRow[row] == 3) {
							declareLoss();
							return;
						}
					}
					for (int column = 1; column <= 3; column++) {
						if (oCountByColumn[column] == 3) {
							declareLoss();
							return;
						}
					}
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if (oCountByDiagonal[diagonal] == 3) {
							declareLoss();
							return;
						}
					}
				}
				
				// Counts blanks in gridCodes, the snapshot taken before the phone's reply. With a
				// count of 1, whatever cell the phone takes is the board's last.
				int freeCounting = 0;
				for (int row = 1; row <= 3; row++) {
					for (int column = 1; column <= 3; column++) {
						if (gridCodes[row][column] == GridCode.BLANK) {
							freeCounting = freeCounting + 1;
						}
					}
				}
				
				// First reply rule: in a line with two phone marks and no player mark the third
				// cell must be blank, and the phone takes it and ends the round with declareWin.
				// Rows are tried before columns and columns before diagonals. Example: phone O at
				// (2,1) and (2,2) makes oCountByRow[2] equal 2, so the phone plays (2,3).
				if (signForOponent.toString().equalsIgnoreCase("  ")) {
					
					for (int row = 1; row <= 3; row++) {
						if ((oCountByRow[row] == 2) && (xCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((oCountByColumn[column] == 2) && (xCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((oCountByDiagonal[diagonal] == 2) && (xCountByDiagonal[diagonal] == 0)) {
							// Walks the chosen diagonal: diagonal 1 visits (1,1), (2,2), (3,3);
							// diagonal 2 uses column 4 minus index, visiting (1,3), (2,2), (3,1).
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
				} else {
					
					// Same winning rule when the phone holds the one-space X mark: its X counts
					// are tested against the player's O counts.
					for (int row = 1; row <= 3; row++) {
						if ((xCountByRow[row] == 2) && (oCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((xCountByColumn[column] == 2) && (oCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((xCountByDiagonal[diagonal] == 2) && (oCountByDiagonal[diagonal] == 0)) {
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									declareWin();
									return;
								}
							}
						}
					}
					
				}
				
				// Blocking step: the player has two in a line with no phone mark, so the phone
				// takes the remaining blank. If that was the last blank the round is a draw: the
				// step above already took any line the phone could finish. Otherwise play continues.
				if (signForOponent.toString().equalsIgnoreCase("  ")) {
					
					for (int row = 1; row <= 3; row++) {
						if ((xCountByRow[row] == 2) && (oCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((xCountByColumn[column] == 2) && (oCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((xCountByDiagonal[diagonal] == 2) && (oCountByDiagonal[diagonal] == 0)) {
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
				} else {
					
					// Blocking with the sides swapped: the player holds O here, so two player O
					// marks and no phone X mark in a line make the phone take the blank.
					for (int row = 1; row <= 3; row++) {
						if ((oCountByRow[row] == 2) && (xCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((oCountByColumn[column] == 2) && (xCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((oCountByDiagonal[diagonal] == 2) && (xCountByDiagonal[diagonal] == 0)) {
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									if (freeCounting == 1) {
										declareDraw();
									}
									return;
								}
							}
						}
					}
					
				}
				
				// Third rule: in the first line holding exactly one player mark and no phone mark,
				// the phone takes that line's first blank in scan order and returns without
				// declaring any result. Example: the player opens with X at (1,1) on an empty
				// board, so row 1 qualifies and the phone plays (1,2).
				if (signForOponent.toString().equalsIgnoreCase("  ")) {
					
					for (int row = 1; row <= 3; row++) {
						if ((xCountByRow[row] == 1) && (oCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((xCountByColumn[column] == 1) && (oCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((xCountByDiagonal[diagonal] == 1) && (oCountByDiagonal[diagonal] == 0)) {
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
				} else {
					
					// Same third rule when the phone holds X: a line with one player O and no
					// phone X gets the phone's mark.
					for (int row = 1; row <= 3; row++) {
						if ((oCountByRow[row] == 1) && (xCountByRow[row] == 0)) {
							for (int column = 1; column <= 3; column++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
					for (int column = 1; column <= 3; column++) {
						if ((oCountByColumn[column] == 1) && (xCountByColumn[column] == 0)) {
							for (int row = 1; row <= 3; row++) {
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
					for (int diagonal = 1; diagonal <= 2; diagonal++) {
						if ((oCountByDiagonal[diagonal] == 1) && (xCountByDiagonal[diagonal] == 0)) {
							for (int index = 1; index <= 3; index++) {
								int row;
								int column;
								if (diagonal == 1) {
									row = index;
									column = index;
								} else {
									row = index;
									column = 4 - index;
								}
								if (gridCodes[row][column] == GridCode.BLANK) {
									Button button1 = (Button) findViewById(GridID[row][column]);
									button1.setText(signForOponent.toString());
									button1.setBackgroundResource(0);
									
									if (signForOponent.toString().equalsIgnoreCase(" ")) {
										button1.setBackgroundResource(R.drawable.field_x);
									} else {
										button1.setBackgroundResource(R.drawable.field_o);
									}
									
									return;
								}
							}
						}
					}
					
				}
				
				// Last rule: every blank in the snapshot is collected into slots 1 to counting.
				// Nine slots are enough because the player's mark is already in the snapshot, so
				// at most eight cells are blank and slot 8 is the highest used.
				Button[] freeButtons = new Button[9];

				int counting = 0;
				for (int row = 1; row <= 3; row++) {
					for (int column = 1; column <= 3; column++) {
						if (gridCodes[row][column] == GridCode.BLANK) {
							counting = counting + 1;
							Button button1 = (Button) findViewById(GridID[row][column]);
							freeButtons[counting] = button1;
						}
					}
				}
				
				// No blank left means the player's move filled the board without completing a
				// line, so the round is a draw.
				if (counting == 0) {
					declareDraw();
				} else {
					// nextInt(counting) gives 0 to counting minus 1, and adding 1 hits only filled
					// slots: with 4 blanks the pick is 1, 2, 3 or 4.
					Random random = new Random();
					
					// free buttons are stored starting at index 1
					int randomNumber = random.nextInt(counting) + 1;
					Button chosenButton = freeButtons[randomNumber];
					chosenButton.setText(signForOponent.toString());
					chosenButton.setBackgroundResource(0);
					
					if (signForOponent.toString().equalsIgnoreCase(" ")) {
						chosenButton.setBackgroundResource(R.drawable.field_x);
					} else {
						chosenButton.setBackgroundResource(R.drawable.field_o);
					}
					
				}
				
				// This point is only reached after the phone's random move or after a draw with no
				// blanks (count 0). A count of 1 therefore means the phone's move filled the last
				// cell and the board is full, so the lines are recounted from the buttons themselves.
				if (freeCounting == 1) {
					//check again after move
					int[] postxCountByRow = new int[4];
					int[] postoCountByRow = new int[4];
					int[] postxCountByColumn = new int[4];
					int[] postoCountByColumn = new int[4];
					int[] postxCountByDiagonal = new int[3];
					int[] postoCountByDiagonal = new int[3];
					
					postxCountByRow[1] = 0;
					postxCountByRow[2] = 0;
					postxCountByRow[3] = 0;
					
					postoCountByRow[1] = 0;
					postoCountByRow[2] = 0;
					postoCountByRow[3] = 0;
					
					postxCountByColumn[1] = 0;
					postxCountByColumn[2] = 0;
					postxCountByColumn[3] = 0;
					
					postoCountByColumn[1] = 0;
					postoCountByColumn[2] = 0;
					postoCountByColumn[3] = 0;
					
					postxCountByDiagonal[1] = 0;
					postxCountByDiagonal[2] = 0;
					
					postoCountByDiagonal[1] = 0;
					postoCountByDiagonal[2] = 0;
					
					GridCode[][] postGridCodes = new GridCode[4][4];
					
					// Reads the board as it now stands, with the phone's last mark in place, using
					// the same diagonal rules as the first scan.
					for (int row = 1; row <= 3; row++) {
						for (int column = 1; column <= 3; column++) {
							Button button1 = (Button) findViewById(GridID[row][column]);
							if (button1.getText() == " ") {
								postGridCodes[row][column] = GridCode.X;
								postxCountByRow[row] = postxCountByRow[row] + 1;
								postxCountByColumn[column] = postxCountByColumn[column] + 1;
								if (row == column) {
									postxCountByDiagonal[1] = postxCountByDiagonal[1] + 1;
								}
								if (row + column == 4) {
									postxCountByDiagonal[2] = postxCountByDiagonal[2] + 1;
								}
							}
							else
							if (button1.getText() == "  ") {
								postGridCodes[row][column] = GridCode.O;
								postoCountByRow[row] = postoCountByRow[row] + 1;
								postoCountByColumn[column] = postoCountByColumn[column] + 1;
								if (row == column) {
									postoCountByDiagonal[1] = postoCountByDiagonal[1] + 1;
								}
								if (row + column == 4) {
									postoCountByDiagonal[2] = postoCountByDiagonal[2] + 1;
								}
							} else {
								postGridCodes[row][column] = GridCode.BLANK;
							}
						}
					}
					
					// A full line of the player's mark shows the player's win through declareLoss,
					// and the checks for the phone's line below are skipped.
					if (signForOponent.toString().equalsIgnoreCase("  ")) {
						for (int row = 1; row <= 3; row++) {
							if (postxCountByRow[row] == 3) {
								declareLoss();
								return;
							}
						}
						for (int column = 1; column <= 3; column++) {
							if (postxCountByColumn[column] == 3) {
								declareLoss();
								return;
							}
						}
						for (int diagonal = 1; diagonal <= 2; diagonal++) {
							if (postxCountByDiagonal[diagonal] == 3) {
								declareLoss();
								return;
							}
						}
					} else {
						for (int row = 1; row <= 3; row++) {
							if (postoCountByRow[row] == 3) {
								declareLoss();
								return;
							}
						}
						for (int column = 1; column <= 3; column++) {
							if (postoCountByColumn[column] == 3) {
								declareLoss();
								return;
							}
						}
						for (int diagonal = 1; diagonal <= 2; diagonal++) {
							if (postoCountByDiagonal[diagonal] == 3) {
								declareLoss();
								return;
							}
						}
					}
					
					//phone completed a line
					if (signToPlayWith.toString().equalsIgnoreCase("  ")) {
						for (int row = 1; row <= 3; row++) {
							if (postxCountByRow[row] == 3) {
								declareWin();
								return;
							}
						}
						for (int column = 1; column <= 3; column++) {
							if (postxCountByColumn[column] == 3) {
								declareWin();
								return;
							}
						}
						for (int diagonal = 1; diagonal <= 2; diagonal++) {
							if (postxCountByDiagonal[diagonal] == 3) {
								declareWin();
								return;
							}
						}
					} else {
						// The player holds the X mark on this path, so the O counts belong to the
						// phone.
						for (int row = 1; row <= 3; row++) {
							if (postoCountByRow[row] == 3) {
								declareWin();
								return;
							}
						}
						for (int column = 1; column <= 3; column++) {
							if (postoCountByColumn[column] == 3) {
								declareWin();
								return;
							}
						}
						for (int diagonal = 1; diagonal <= 2; diagonal++) {
							if (postoCountByDiagonal[diagonal] == 3) {
								declareWin();
								return;
							}
						}
					}
					
					//draw
					declareDraw();

				}
			}
		}
	}
	
	/**
	 * Writes the result plus an exclamation mark into the reset button, so "Draw" shows as
	 * "Draw!". That non-empty text is what later blocks cell taps and lets reset start a new
	 * round.
	 */
	private void declareSomething(String message) {
		Button resetButton = (Button) findViewById(R.id.btnReset);
		resetButton.setText(message + "!");
	}
	
	/**
	 * Shows "You win!" and adds one to the player's tally; onClick calls it when the player's mark
	 * fills a line.
	 */
	private void declareLoss() {
		declareSomething("You win");
		scoreYou++;
		scoreYouTV.setText(String.valueOf(scoreYou));
	}
	
	/**
	 * Shows "Droid wins!" and adds one to the phone's tally.
	 */
	private void declareWin() {
		declareSomething("Droid wins");
		scorePhone++;
		scorePhoneTV.setText(String.valueOf(scorePhone));
	}
	
	/**
	 * A draw changes neither tally.
	 */
	private void declareDraw() {
		declareSomething("Draw");
	}
	
	/**
	 * Back asks for confirmation through the QUIT dialog instead of closing the screen at once.
	 */
	@Override
	public void onBackPressed() {
		showDialog(QUIT);
	}
	
	/**
	 * The framework calls this for ids passed to showDialog; only QUIT is built here, and any
	 * other id goes to the default.
	 */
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
		// Let's build a dialog to show the user... 
	    AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
	    aBuilder.setMessage("Stop playing?"); // Display a message on screen.
	    aBuilder.setIcon(R.drawable.ic_launcher); // Set an icon on the dialog box.
	    aBuilder.setTitle(app_name); // Set a title for our dialog box.
	    // "Cancel" sits in the positive slot and only lets the dialog dismiss itself; "Yes" sits
	    // in the negative slot and is the one that closes the activity.
	    aBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int which) {
	    		// We do nothing so we simply dismiss the dialog box.
	    	}
	    });
	    //the button for quitting
	    aBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int which) {
	    		finish(); // Close our little activity.
	    	}
	    });

	    // Create the dialog we just built.
	    Dialog dialog = aBuilder.create();

	    return dialog; // Return the dialog to the Android framework.
    }
	
	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the info is null, so the result is false. onCreate uses it to choose the bottom strip's
	 * background.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnected();
	}

}
