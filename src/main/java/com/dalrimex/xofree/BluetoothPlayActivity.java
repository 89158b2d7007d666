/*
 * Runs the hosting side of a two-device tic-tac-toe game over Bluetooth: it turns Bluetooth on,
 * starts a ServerSocket and plays on a 3x3 grid of buttons. Messages from the socket arrive in
 * masterHandler, which sends the host's name and sign choice once a device connects, marks the
 * opponent's moves and hands the turn back. The shared static state gates clicks: onClick places a
 * mark only in MasterPlays, sends the cell id, waits for waitingForRoger, then calls
 * checkGameStats. checkGameStats either ends the round through a declare method or passes the turn
 * with TELLSLAVE. Scores persist in scoreMaster and scoreSlave across rounds, while resetGrid
 * clears only the board.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class BluetoothPlayActivity extends Activity implements View.OnClickListener {

	/**
	 * This is static, so onCreate sets it back to Init for each new table. It is set to
	 * MasterPlays when a device connects, and only then do clicks place marks.
	 */
	public static GameState state = GameState.Init;
	/**
	 * Per-cell result of reading a button's text in checkGameStats; BLANK marks a free cell that
	 * counts toward the draw check.
	 */
	private enum GridCode {BLANK, X, O}
	/**
	 * Last value from adapter.getScanMode(), read before ensureDiscoverable so the discoverability
	 * request is skipped when the adapter already reports connectable and discoverable.
	 */
	public int scanMode;
	/**
	 * Set by ROGERRECEIVED on the command thread and awaited in onClick on the main thread. It is
	 * cleared after each move so the next move waits for a fresh acknowledgement.
	 */
	public static volatile boolean waitingForRoger = false;
	protected BluetoothAdapter adapter;
	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; QUIT is shown on a back
	 * press.
	 */
	protected static final int QUIT = 130852;
	/**
	 * Filled in onCreate with seven empty strings in a mutable ArrayList, so entries can later be
	 * set by index.
	 */
	public static List<String> connectedDeviceNames;
	private Context context;
	protected static final int QUITDISCONNECTED = 150056;
	private String app_name;
	private Button button;
	private int id;
	private String myName;
	private TextView yourName, opponentName, scoreMasterTV, scoreSlaveTV;
	private LinearLayout layoutBottom;

	public enum GameState {	
		Init,
		Wait,
		MasterPlays,
		SlavePlays
	}

	/**
	 * Every case is chosen by MessageType.get(msg.what). Messages come from the ServerSocket built
	 * in loadAfterBTOn and from sendAction and tellSlaveToMakeTurn.
	 */
	public final Handler masterHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
		
			switch (MessageType.get(msg.what)) {

			case DEVICE_NAME:
				final String connectedDeviceName = msg.getData().getString(getResources().getString(R.string.INTENT_DEVICE_NAME));
				Toast.makeText(getApplicationContext(),"Connected to "+connectedDeviceName,Toast.LENGTH_LONG).show();
				//sending our name to slave device
				if (serverSocket != null) {
					SerializableContainer handlerSENDNAME = new SerializableContainer(myName);
					int commandNumberSENDNAME = MessageType.SENDNAME.value;
					SerializedForSocket sfsSENDNAMEplusCommand = new SerializedForSocket(commandNumberSENDNAME, handlerSENDNAME);
					serverSocket.writeCommand(sfsSENDNAMEplusCommand);
				}
				// The host's choice from the launching screen decides both signs. The single-space
				// sign is the one checkGameStats counts as X, and the two-space sign is counted as
				// O. If neither flag is set, both signs stay empty.
				if (buttonXSelected ) {
					signToPlayWith = " ";
					signForOponent = "  ";
					
					//sending info about symbol choice to slave device
					SerializableContainer scSigns = new SerializableContainer(signToPlayWith,signForOponent);
					int commandNumberSENDSIGNSTOSLAVE = MessageType.SENDSIGNTOSLAVEINCOMING.value;
					SerializedForSocket sfsSENDSIGNSTOSLAVEplusCommand = new SerializedForSocket(commandNumberSENDSIGNSTOSLAVE, scSigns);
					serverSocket.writeCommand(sfsSENDSIGNSTOSLAVEplusCommand);
				}
				else if (buttonOSelected) {
					signForOponent = " ";
					signToPlayWith = "  ";

					//sending info about symbol choice to slave device
					SerializableContainer scSigns = new SerializableContainer(signToPlayWith, signForOponent);
					int commandNumberSENDSIGNSTOSLAVE = MessageType.SENDSIGNTOSLAVEINCOMING.value;
					SerializedForSocket sfsSENDSIGNSTOSLAVEplusCommand = new SerializedForSocket(commandNumberSENDSIGNSTOSLAVE, scSigns);
					serverSocket.writeCommand(sfsSENDSIGNSTOSLAVEplusCommand);
				}
	
				//Say to the user who starts:
				state = GameState.MasterPlays;
				Toast.makeText(getApplicationContext(), "It's your turn now.", Toast.LENGTH_LONG).show();

				break;

			case TOAST:

				final String toastString = msg.getData().getString(getResources().getString(R.string.INTENT_MESSAGE_TOAST));
				
				// Only the lost-connection text is acted on; any other toast text is ignored. The
				// socket is stopped and nulled before finishing, so onDestroy finds it null.
				if(toastString.equals("Device connection was lost")) {
					
					if (serverSocket != null) {
						serverSocket.stop();
						serverSocket = null;
					}
					Toast.makeText(getApplicationContext(),"Device connection was lost.",Toast.LENGTH_LONG).show();
					finish();	
				}
				break;

			case SENDACTION:
				if (serverSocket != null) {
					Log.d("1510","usao u SENDACTION na masterHendleru");
					// msg.obj is the container built in sendAction from a cell id.
					SerializableContainer sCsendAction = (SerializableContainer) msg.obj;
					int commandNumberSENDACTION = MessageType.SENDACTION.value;
					SerializedForSocket sfsSENDACTIONSALLOWEDplusCommand = new SerializedForSocket(commandNumberSENDACTION, sCsendAction);
					serverSocket.writeCommand(sfsSENDACTIONSALLOWEDplusCommand);
				}

				break;
				
			case SENDSIGNSTOSLAVE:

				SerializableContainer sCsendSignToSlave = (SerializableContainer) msg.obj;
				// The outgoing command number is SENDSIGNTOSLAVEINCOMING rather than this case's
				// own value, the same number the sends in DEVICE_NAME use.
				int commandNumberSENDSIGNSTOSLAVE = MessageType.SENDSIGNTOSLAVEINCOMING.value;
				SerializedForSocket sfsSENDSIGNSTOSLAVEplusCommand = new SerializedForSocket(commandNumberSENDSIGNSTOSLAVE, sCsendSignToSlave);
				serverSocket.writeCommand(sfsSENDSIGNSTOSLAVEplusCommand);
				
				break;

			case SENDNAMEINCOMING:

				SerializableContainer sC = (SerializableContainer) msg.obj;
				opponentName.setText(sC.getStringValue().toString());
				
				break;

			case ROGERRECEIVED:
				//awaited by the button click listener
				waitingForRoger = true;
				break;
				
			case TELLSLAVE:

				if (serverSocket != null) {
					// tellSlaveToMakeTurn posts a null obj, so an empty container is built here to
					// carry the command.
					SerializableContainer sCtellSlave = new SerializableContainer();
					int commandNumberTELLSLAVE = MessageType.TELLSLAVE.value;
					SerializedForSocket sfsTELLSLAVEplusCommand = new SerializedForSocket(commandNumberTELLSLAVE, sCtellSlave);
					serverSocket.writeCommand(sfsTELLSLAVEplusCommand);
				}
				break;
				
			case SLAVEBUTTONIDINCOMING:
				Log.d("masterActivity", "usao u SLAVEBUTTONIDINCOMING");
				// msg.arg2 holds the view id of the cell the opponent picked. Each of the nine
				// buttons is looked up by name and compared with it, and GridID is refilled along
				// the way.
				for (int i = 1; i <= 3; i++) {
					for (int j = 1; j <= 3; j++) {
						id = getResources().getIdentifier("btnGrid"+i+j, "id", getPackageName());
						GridID[i][j] = id;
						button = (Button) findViewById(id);
						if (button.getId() == msg.arg2) {
							Log.d("1510", "usao u petlju");
							// The opponent's sign picks the drawable: the single-space sign draws
							// field_x, and any other sign draws field_o.
							if (signForOponent.equalsIgnoreCase(" ")) {
								button.setText(signForOponent.toString());
								button.setBackgroundResource(0);
								button.setBackgroundResource(R.drawable.field_x);
							}//end if
							else {
								button.setText(signForOponent.toString());
								button.setBackgroundResource(0);
								button.setBackgroundResource(R.drawable.field_o);
							}
						}//end if
					}//end for
				}//end for
				// Passing 2 checks for a win or a draw without sending TELLSLAVE. The turn then
				// returns to the host, also after a finished round.
				checkGameStats(2);
				state = GameState.MasterPlays;
				break;
			}//end SWITCH
		}//end HANDLEMESSAGE
	};//end masterHandler

	/**
	 * Copied from the launching intent in onCreate; DEVICE_NAME uses them to assign both signs.
	 */
	private boolean buttonXSelected = false, buttonOSelected = false;
	private String signToPlayWith = "", signForOponent = "";
	/**
	 * Enables the debug log line in loadAfterBTOn.
	 */
	private boolean D = true;
	/**
	 * Created in loadAfterBTOn; stopped and nulled on a lost connection and in onDestroy.
	 */
	private ServerSocket serverSocket = null;
	private boolean adapterExists = false;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Cell view ids indexed [row][column] from 1 to 3. They are filled in onCreate and read by
	 * checkGameStats and resetGrid.
	 */
	private int[][] GridID = new int[4][4];
	private long timeOutCounter = 0;
	/**
	 * Running totals kept across rounds; only declareLossForO and declareLossForX change them.
	 */
	private int scoreMaster = 0, scoreSlave = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_bluetooth_play);

		app_name = getResources().getString(R.string.app_name);
		context = this;
		state = GameState.Init;
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FV_Almelo.ttf");

		
		//Getting bundle
		final Bundle bundle = getIntent().getExtras();
		buttonXSelected = bundle.getBoolean("buttonXSelectedBND");
		buttonOSelected = bundle.getBoolean("buttonOSelectedBND");

		//Create grid of buttons
		for (int i = 1; i <= 3; i++) {
			for (int j = 1; j <= 3; j++) {
				id = getResources().getIdentifier("btnGrid"+i+j, "id", getPackageName());
				GridID[i][j] = id;
				button = (Button) findViewById(id);
				button.setText("");
				button.setBackgroundResource(R.drawable.field_empty);
				button.setOnClickListener(this);
			}
		}
		
		myName = bundle.getString("masterNameBND");
		yourName = (TextView) findViewById(R.id.homePlayer);
		yourName.setTypeface(font);
		yourName.setTextColor(Color.BLUE);
		yourName.setTextSize(24);
		yourName.setText(myName.toString());
		
		opponentName = (TextView) findViewById(R.id.awayPlayer);
		opponentName.setTypeface(font);
		opponentName.setTextColor(Color.RED);
		opponentName.setTextSize(24);
		//opponentName is set in masterHandler.

		scoreMasterTV = (TextView) findViewById(R.id.homePlayerScore);	
		scoreMasterTV.setTypeface(font);
		scoreMasterTV.setTextColor(Color.DKGRAY);
		scoreMasterTV.setTextSize(24);

		scoreSlaveTV = (TextView) findViewById(R.id.awayPlayerScore);	
		scoreSlaveTV.setTypeface(font);
		scoreSlaveTV.setTextColor(Color.DKGRAY);
		scoreSlaveTV.setTextSize(24);

		//clear scores
		scoreMasterTV.setText("");
		scoreSlaveTV.setText("");

		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottomBT);
		// When no network is connected, the bottom strip gets the transparent background instead.
		if (!(isOnline()))
		{ 
			layoutBottom.setBackgroundResource(0);
			layoutBottom.setBackgroundResource(R.drawable.background_down_transparent);
		}

		adapter = BluetoothAdapter.getDefaultAdapter();
		// Set before the null check, but onDestroy also tests adapter for null, so a missing
		// adapter is still skipped there.
		adapterExists = true;
		if (adapter == null) {
			Toast.makeText(this, "Sorry, bluetooth is not available on this device", Toast.LENGTH_LONG).show();
			finish();
		}
		else
		{
			String [] nam = new String[7];
			Arrays.fill(nam, "");
			connectedDeviceNames = new ArrayList<String>(Arrays.asList(nam));

			// When Bluetooth is off, setup continues in onActivityResult after the user answers
			// the enable request; otherwise it runs here directly.
			if (!adapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			} else {
				scanMode = adapter.getScanMode();
				ensureDiscoverable(scanMode);
				loadAfterBTOn();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		// A new ad request is made on every resume.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public void loadAfterBTOn() {     	
		// Any earlier socket is stopped first, so the activity holds one server at a time.
		// masterHandler is passed in so the socket's messages reach the switch above.
		if (serverSocket != null) {
			serverSocket.stop();
			serverSocket = null;
		}
		// Initialize the Server Connection
		serverSocket = new ServerSocket(context, masterHandler, myName, false);
		if (D) Log.d("loadAfterBTOn", "ServerSocket created");
		serverSocket.start();

	}//end LoadAfterBTOn
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only REQUEST_ENABLE_BT is handled. When the user refuses, BluetoothPlayPreActivity is
		// started.
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				scanMode = adapter.getScanMode();	
				ensureDiscoverable(scanMode);
				loadAfterBTOn();	
			} else {
				Toast.makeText(getApplicationContext(), "Bluetooth is currently unavailable", Toast.LENGTH_LONG).show();	
				Intent goBackToPreviousActivity = new Intent(this, BluetoothPlayPreActivity.class);
				startActivity(goBackToPreviousActivity);
			}
		}	
	}//end AfterActivityResult

	public void onBackPressed() {
		
		// Replaces the default back action with the confirmation dialog. showDialog builds it once
		// through onCreateDialog and reuses it on later presses.
		showDialog(QUIT);
	}//end onBackPressed

	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		switch(id) {
			
		case QUIT:
			dialog = quitDialog();
			break;
		case QUITDISCONNECTED:
			dialog = quitDisconnectedDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}//end onCreateDialog
	
	protected Dialog quitDisconnectedDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Opponent left. ");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(app_name);
		// Back to menu only finishes this activity, while Quit from app ends the whole process
		// with System.exit(0).
		builder.setPositiveButton("Back to menu", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				finish();
			}
		} );
		builder.setNegativeButton("Quit from app", new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				//app quit
				System.exit(0);
			}
		} );
		Dialog toReturn = builder.create();	
		return toReturn;

	}//end quitDisconnectedDialog
	
	public boolean isOnline() {
		ConnectivityManager cm = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports connected; onCreate uses it to pick
		// the bottom background.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}//end IsOnline

	protected Dialog quitDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Stop playing?");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(app_name);
		// The positive slot holds Cancel, which only dismisses the dialog; the negative slot holds
		// Yes, which finishes the activity.
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// nothing happens
			}
		} );
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				finish();
			}
		} );
		Dialog toReturn = builder.create();
		return toReturn;

	}//end quitDialog
		
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Ends any method tracing started through Debug.
		Debug.stopMethodTracing();
		int j = 0;
		// disable() is called at most once. If it is accepted, the loop keeps polling getState
		// until STATE_OFF before the socket is stopped.
		if (adapterExists && adapter != null) {
			while (adapter.getState() != BluetoothAdapter.STATE_OFF) {
				if (j == 0) {
					// A refused request leaves the adapter on, so there is nothing to wait for
					if (!adapter.disable()) break;
					j++;
				}
			}
		}

		if (serverSocket != null){
			serverSocket.stop();
			serverSocket = null;
		}
	}//end onDestroy
									
	protected void ensureDiscoverable(int scanMode) {
		
		// Asks the user to make the device discoverable for 300 seconds, unless it already is.
		if(scanMode != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}

	}//end ensureDiscoverable

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		Button button = (Button) v;

		// A click on a taken cell does nothing; the wait toast appears only when it is not the
		// host's turn.
		if (state == GameState.MasterPlays) {
			if (button.getText().toString().equalsIgnoreCase("")) {
				button.setText(signToPlayWith.toString());
				button.setBackgroundResource(0);
				if (signToPlayWith.toString().equalsIgnoreCase(" ")) {
					button.setBackgroundResource(R.drawable.field_x);
				}//end if
				else {
					button.setBackgroundResource(R.drawable.field_o);
				}//end else
				//sending id to slave device
				SerializableContainer scSendAction = new SerializableContainer(id);
				int commandNumberSENDACTION = MessageType.SENDACTION.value;
				SerializedForSocket sfsSENDACTIONSALLOWEDplusCommand = new SerializedForSocket(commandNumberSENDACTION, scSendAction);
				serverSocket.writeCommand(sfsSENDACTIONSALLOWEDplusCommand);
				
				//HANDSHAKE - WAITING FOR ROGER FROM SLAVE, or until the connection is lost
				long timeOutCounterInitTime = System.currentTimeMillis();
				while(!waitingForRoger && ServerSocket.connectionLost.get(serverSocket.receiverThread) == 1)	{
					try {
						Thread.sleep(100);
						timeOutCounter = System.currentTimeMillis() - timeOutCounterInitTime;
						Log.d("1510", "cekamo Rodzera");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}							
				} //end WHILE
				Log.d("whilePetlja","prosao whilePetlju, waitingForRoger == true");	
				// Passing 1 lets checkGameStats hand the turn to the opponent when the round goes
				// on.
				checkGameStats(1);
				waitingForRoger = false;
			}//end if text
		}//end if master plays
		else {
			Toast.makeText(this, "Please wait for opponent's move", Toast.LENGTH_LONG).show();
		}
	}//end onclick
		
	/**
	 * Posts the cell id to masterHandler, whose SENDACTION case writes it to the socket.
	 */
	public void sendAction(int buttonID) {
		
		SerializableContainer scSendAction = new SerializableContainer(buttonID);
		masterHandler.obtainMessage(MessageType.SENDACTION.value, -1, -1, scSendAction).sendToTarget();
	}

	/**
	 * Goes through masterHandler's TELLSLAVE case, which builds the empty container.
	 */
	public void tellSlaveToMakeTurn() {

		masterHandler.obtainMessage(MessageType.TELLSLAVE.value, -1, -1, null).sendToTarget();
	}
	/**
	 * Rebuilds the board from button text and counts marks per row, column and diagonal. Index 1
	 * is the main diagonal (i == j) and index 2 is the anti-diagonal (i + j == 4), so the centre
	 * (2,2) counts in both. X is checked before O, and the first line of three ends the round and
	 * returns. For example, X at (1,3), (2,2) and (3,1) makes xCountByDiagonal[2] equal 3, which
	 * calls declareLossForO.
	 */
	public void checkGameStats (int masterOrSlave) {
		
		int [] xCountByRow = new int[4];
		int [] oCountByRow = new int[4];
		int [] xCountByColumn = new int[4];
		int [] oCountByColumn = new int[4];
		int [] xCountByDiagonal = new int[3];
		int [] oCountByDiagonal = new int[3];
		GridCode [][] gc = new GridCode [4][4];

		for (int i = 1; i <= 3; i++) {
			for (int j = 1; j <= 3; j++) {
				button = (Button) findViewById(GridID[i][j]);
				if (button.getText().toString().equals(" ")) {
					gc[i][j] = GridCode.X;
					xCountByRow[i]++;
					xCountByColumn[j]++;
					if (i == j) xCountByDiagonal[1]++; 	
					if (i+j == 4) xCountByDiagonal[2]++;
				}//end if
				else if (button.getText().toString().equals("  ")) {
					gc[i][j] = GridCode.O;
					oCountByRow[i]++;
					oCountByColumn[j]++;
					if (i == j) oCountByDiagonal[1]++; 	
					if (i+j == 4) oCountByDiagonal[2]++;
				}//end else if
				else {
					gc[i][j] = GridCode.BLANK;
				}//end else
			}//end for
		}//end for
		//IsXWin?
		for (int i = 1; i <= 3; i++) {
			if (xCountByRow[i] == 3) {
				declareLossForO();
				return;
			}//end if row 
		}//end for   		
		for (int i = 1; i <= 3; i++) {
			if (xCountByColumn[i] == 3) {
				declareLossForO();
				return;
			}	//end if column
		}//end for
		for (int i = 1; i <= 2; i++) {
			if (xCountByDiagonal[i] == 3) {
				declareLossForO();
				return;
			}	//end if diagonal
		}	//end for
		//IsOWin?
		for (int i = 1; i <=3; i++) {
			if (oCountByRow[i] == 3) {
				declareLossForX();
				return;
			}//end if row 
		}//end for   		
		for (int i = 1; i <= 3; i++) {
			if (oCountByColumn[i] == 3) {
				declareLossForX();
				return;
			}	//end if column
		}//end for
		for (int i = 1; i <= 2; i++) {
			if (oCountByDiagonal[i] == 3) {
				declareLossForX();
				return;
			}	//end if diagonal
		}	//end for
		//allFieldsTaken?
		Button[] buttons = new Button[9];
		int buttonCount = 0;
		for (int i = 1; i <=3; i++) {
			for (int j = 1; j <= 3; j++) {
				if (gc[i][j] == GridCode.BLANK) {
					buttons[buttonCount] = ((Button)findViewById(GridID[i][j]));
					buttonCount++;
				}
			}
		}
		if (buttonCount == 0) {
			declareNoWinners();
			return;
		}
		
		// When the round goes on after a host move, TELLSLAVE goes out and clicks are refused
		// until the opponent's move arrives. The returns above leave state unchanged, so the host
		// opens the next round either way.
		if (masterOrSlave == 1) {
			tellSlaveToMakeTurn();
			state = GameState.SlavePlays;
		}
	}//end gameStats
       	
	/**
	 * Called when X completes a line. The point goes to the host if the host plays the
	 * single-space sign, otherwise to the opponent; a host playing X at 2-1 moves to 3-1. Both
	 * totals are sent with DECLARELOSSFORO before the board is cleared.
	 */
	private void declareLossForO () {
		
		if (signToPlayWith.equalsIgnoreCase(" ")) {
			scoreMaster++;
		} else {
			scoreSlave++;
		}
		
		SerializableContainer scDeclareLossForO = new SerializableContainer(scoreMaster, scoreSlave);
		int commandNumberDECLARELOSSFORO = MessageType.DECLARELOSSFORO.value;
		SerializedForSocket sfsDECLARELOSSFOROplusCommand = new SerializedForSocket(commandNumberDECLARELOSSFORO, scDeclareLossForO);
		serverSocket.writeCommand(sfsDECLARELOSSFOROplusCommand);
		
		if(signToPlayWith.toString().equalsIgnoreCase(" ")){
			Toast.makeText(context, yourName.getText().toString() + " WINS!", Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(context, opponentName.getText().toString() + " WINS!", Toast.LENGTH_LONG).show();
		}
		
		scoreMasterTV.setText(String.valueOf(scoreMaster));
		scoreSlaveTV.setText(String.valueOf(scoreSlave));
		resetGrid();
	}//end declareLossForO
	
	/**
	 * Mirrors declareLossForO for a line of O. The host scores only when not playing the
	 * single-space sign, and the winner toast names the host when the host holds the two-space
	 * sign.
	 */
	private void declareLossForX() {
		
		if (signToPlayWith.equalsIgnoreCase(" ")) {
			scoreSlave++;
		} else {
			scoreMaster++;
		}
		
		SerializableContainer scDeclareLossForX = new SerializableContainer(scoreMaster, scoreSlave);
		int commandNumberDECLARELOSSFORX = MessageType.DECLARELOSSFORX.value;
		SerializedForSocket sfsDECLARELOSSFORXplusCommand = new SerializedForSocket(commandNumberDECLARELOSSFORX, scDeclareLossForX);
		serverSocket.writeCommand(sfsDECLARELOSSFORXplusCommand);
		
		if(signToPlayWith.toString().equalsIgnoreCase("  ")){
			Toast.makeText(context, yourName.getText().toString() + " WINS!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, opponentName.getText().toString() + " WINS!", Toast.LENGTH_LONG).show();
		}
		scoreMasterTV.setText(String.valueOf(scoreMaster));
		scoreSlaveTV.setText(String.valueOf(scoreSlave));
		resetGrid();
	}//end declareLossForX
       	
	/**
	 * A draw changes neither score; DECLARENOWINNERS carries an empty container.
	 */
	private void declareNoWinners() {
		
		SerializableContainer scDeclareNoWinners = new SerializableContainer();
		int commandNumberDECLARENOWINNERS = MessageType.DECLARENOWINNERS.value;
		SerializedForSocket sfsDECLARENOWINNERSplusCommand = new SerializedForSocket(commandNumberDECLARENOWINNERS, scDeclareNoWinners);
		serverSocket.writeCommand(sfsDECLARENOWINNERSplusCommand);
		
		Toast.makeText(this, "draw!", Toast.LENGTH_LONG).show();
		
		resetGrid();
	}
	
	/**
	 * Spins on the clock for 500 ms on the calling thread before clearing. It then sets every cell
	 * back to empty text and field_empty, leaving the scores and state untouched.
	 */
	private void resetGrid() {

		//delay of half second
		long t0, t1;
		t0 = System.currentTimeMillis();
		do
		t1 = System.currentTimeMillis();
		while (t1-t0 < 500);

		for (int i = 1; i <= 3; i++) {
			for (int j = 1; j <= 3; j++) {
				button = (Button) findViewById(GridID[i][j]);
				button.setText("");
				button.setBackgroundResource(0); //delete background resources
				button.setBackgroundResource(R.drawable.field_empty);
			}//end for
		}//end for
	}//end resetGrid
	
}
