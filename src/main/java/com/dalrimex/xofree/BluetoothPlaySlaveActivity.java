/*
 * Runs the joining side of a two-player 3x3 X/O game played over Bluetooth. onCreate builds the
 * grid and calls prepareBluetooth. That path either asks the user to enable Bluetooth or goes
 * straight to requestConnect, which creates a ServerSocket wired to slaveHandler and opens
 * DeviceListActivity. The picked device comes back through onActivityResult into connectDevice.
 * After that, every network event arrives in slaveHandler, which updates the grid, scores, names
 * and signs and replies through serverSocket.writeCommand. The static state field
 * (MasterPlays/SlavePlays) together with signsReceived decides whether onClick may place a mark.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

public class BluetoothPlaySlaveActivity extends Activity implements
		android.view.View.OnClickListener
{
	private int id;
	private Button button;
	/**
	 * Indexed [row][column] with 1..3 only; row 0 and column 0 stay unused. Filled with resource
	 * ids in onCreate and refreshed again in the BUTTONIDINCOMING case.
	 */
	private int[][] GridID = new int[4][4];

	private String app_name;
	private Context context;

	private boolean signsReceived = false;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	protected static final int QUIT = 165656;

	private boolean buttonIDincomingDone;
	public static int buttonIDIncoming;

	private TextView yourName;
	private TextView opponentName;
	private String myName;

	private LinearLayout layoutBottom;

	/**
	 * Static, so the value outlives a single activity instance; onCreate does not reset it, unlike
	 * startedGame.
	 */
	public static GameState state = GameState.Init;

	private BluetoothDevice currentTryingDevice;
	private String currentTryingAddress;

	private TextView scoreSlaveTV;
	private TextView scoreMasterTV;

	private ServerSocket serverSocket = null;

	private BluetoothAdapter adapter;

	private String signToPlayWith;
	private String signForOponent;

	/**
	 * When true, the lost-connection branch of slaveHandler writes an error log.
	 */
	private boolean D = true;

	private enum GridCode {
		BLANK, X, O;
	}

	public enum GameState {
		Init, Wait, MasterPlays, SlavePlays;
	}

	/**
	 * Connection index passed to serverSocket.connect; kept in 1..3 by the retry logic in
	 * slaveHandler.
	 */
	private int currentTryingIndex = 1;

	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	private boolean startedGame;
	private boolean adapterExists;

	private int commandThreadIndex;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_bluetooth_play);

		startedGame = false;
		adapterExists = false;

		app_name = getResources().getString(R.string.app_name);
		context = this;

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/FV_Almelo.ttf");

		scoreMasterTV = (TextView) findViewById(R.id.homePlayerScore);
		scoreMasterTV.setTypeface(font);
		scoreMasterTV.setTextColor(Color.DKGRAY);
		scoreMasterTV.setTextSize(24f);

		scoreSlaveTV = (TextView) findViewById(R.id.awayPlayerScore);
		scoreSlaveTV.setTypeface(font);
		scoreSlaveTV.setTextColor(Color.DKGRAY);
		scoreSlaveTV.setTextSize(24f);

		scoreMasterTV.setText("");
		scoreSlaveTV.setText("");

		myName = getIntent().getStringExtra("slaveNameBND");

		yourName = (TextView) findViewById(R.id.homePlayer);
		yourName.setTypeface(font);
		yourName.setTextColor(Color.BLUE);
		yourName.setTextSize(24f);
		// Requires the "slaveNameBND" extra; if it is absent, myName is null and this call throws.
		yourName.setText(myName.toString());

		opponentName = (TextView) findViewById(R.id.awayPlayer);
		opponentName.setTypeface(font);
		opponentName.setTextColor(Color.RED);
		opponentName.setTextSize(24f);

		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottomBT);

		// TEST ONLINE
		if (!isOnline())
		{
			// Runs only when no active connected network exists; it swaps the bottom layout to a
			// transparent background.
			layoutBottom.setBackgroundResource(0);
			layoutBottom
					.setBackgroundResource(R.drawable.background_down_transparent);
		}

		// Resolves ids named btnGrid11..btnGrid33 at runtime, so the layout must define all nine.
		// Each button starts empty and routes clicks to onClick.
		for (int i = 1; i <= 3; i++)
		{
			for (int j = 1; j <= 3; j++)
			{
				String ref = "btnGrid" + i + j;
				id = getResources().getIdentifier(ref, "id",
						getPackageName());
				GridID[i][j] = id;
				button = ((Button) findViewById(id));
				button.setText("");
				button.setBackgroundResource(R.drawable.field_empty);
				button.setOnClickListener(this);
			}
		}

		// Must run after the grid is set up, because it may lead straight to requestConnect and
		// the device picker.
		prepareBluetooth();

	}

	protected void onResume()
	{
		super.onResume();

		AdView adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// A new ad request is built and loaded on every resume, not only on first creation.
		adView.loadAd(adRequest);

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo counts as offline.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

	private void prepareBluetooth()
	{
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Set before the null check, so it is true even when no adapter exists; onDestroy
		// therefore also checks adapter for null.
		adapterExists = true;

		if (adapter == null)
		{
			Toast.makeText(this, "Sorry, bluetooth is N/A on this phone",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		else
		{
			if (!adapter.isEnabled())
			{
				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The outcome arrives in onActivityResult as REQUEST_ENABLE_BT, which continues
				// with requestConnect or finishes the activity.
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			}
			else
			{
				requestConnect();
			}
		}
	}

	/**
	 * REQUEST_CONNECT_DEVICE connects only on RESULT_OK, so a cancelled picker leaves the activity
	 * idle. The REQUEST_ENABLE_BT case falls into default, which only breaks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK)
				{
					connectDevice(data);
				}
				break;
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK)
				{
					requestConnect();
				}
				else
				{
					finish();
				}
			default:
				break;
		}
	}

	private void connectDevice(Intent data)
	{
		// A null intent means retry with the previously selected device
		currentTryingAddress = (data == null) ? currentTryingAddress : data
				.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		currentTryingDevice = (data == null) ? currentTryingDevice : adapter
				.getRemoteDevice(currentTryingAddress);
		// The device is paired with the current retry index; a failure comes back as the "Unable
		// to connect device" toast message in slaveHandler.
		if (serverSocket != null) serverSocket.connect(currentTryingIndex,
				currentTryingDevice);
	}

	/**
	 * Stops any earlier socket first, so only one ServerSocket feeds slaveHandler at a time. The
	 * socket must exist before the picker returns, because connectDevice skips connecting when
	 * serverSocket is null.
	 */
	private void requestConnect()
	{
		if (serverSocket != null)
		{
			serverSocket.stop();
			serverSocket = null;
		}
		serverSocket = new ServerSocket(BluetoothPlaySlaveActivity.this,
				slaveHandler, myName, true);
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
	}

	@Override
	public void onBackPressed()
	{
		// Back does not leave directly; it shows the confirmation dialog built by quitDialog.
		showDialog(QUIT);
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {

		final Dialog dialog;
		switch (id) {
		
		case QUIT:
			dialog = this.quitDialog();
			break;
		
		default:
			dialog = super.onCreateDialog(id);
			break;
		
		}
		
		return dialog;
	
	}

	/**
	 * The button labelled "Yes" sits in the negative slot and finishes the activity; the "Cancel"
	 * button in the positive slot only dismisses the dialog.
	 */
	protected Dialog quitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("Stop playing?");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(app_name);
		
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		
		public void onClick(final DialogInterface dialog, final int which) {
		
		//nothing
		}
		
		});
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
		
		public void onClick(final DialogInterface dialog, final int which) {
		
		finish();
		
		}
		
		});
		
		Dialog toReturn = builder.create();
		return toReturn;
	
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Debug.stopMethodTracing();
		signsReceived = false;

		int j = 0;

		// Turn Bluetooth off and wait until the adapter reports it is off
		if (adapterExists && adapter != null)
		{
			// disable() is called only once, guarded by j. The loop then spins on this thread
			// until the adapter reports STATE_OFF, unless the request is refused, and only after
			// that is the socket stopped.
			while (adapter.getState() != BluetoothAdapter.STATE_OFF)
			{
				if (j == 0)
				{
					if (!adapter.disable()) break;
					j++;
				}
			}
		}

		// The socket is stopped only after the Bluetooth shutdown loop above has ended.
		if (serverSocket != null)
		{
			serverSocket.stop();
			serverSocket = null;
		}

	}

	@Override
	public void onClick(View v)
	{
		Button button = (Button) v;

		// A move is accepted only on this side's turn and after SENDSIGNTOSLAVEINCOMING has
		// delivered the signs; in every other case the click just shows the waiting toast.
		if (BluetoothPlaySlaveActivity.state == GameState.SlavePlays
				&& signsReceived)
		{
			// A cell that already holds text is ignored without any message, and the turn stays
			// with this player.
			if ((button.getText()).toString().equalsIgnoreCase(""))
			{
				button.setText(signToPlayWith.toString());
				button.setBackgroundResource(0);

				// The sign string picks the drawable: a match with " " draws X, and any other
				// value draws O.
				if (signToPlayWith.toString().equalsIgnoreCase(" "))
				{
					button.setBackgroundResource(R.drawable.field_x);
				}
				else
					button.setBackgroundResource(R.drawable.field_o);

				// Only the clicked button's resource id is sent; the other side must map that id
				// back to a cell.
				SerializableContainer scSendAction = new SerializableContainer(
						button.getId());
				Integer commandNumberSENDACTIONTOMASTER = MessageType.SENDACTIONTOMASTER.value;
				SerializedForSocket sfsSENDACTIONTOMASTERplusCommand = new SerializedForSocket(
						commandNumberSENDACTIONTOMASTER, scSendAction);
				serverSocket.writeCommand(sfsSENDACTIONTOMASTERplusCommand);

				// Handing the turn over here blocks further clicks until TELLSLAVEINCOMING sets
				// SlavePlays again.
				BluetoothPlaySlaveActivity.state = GameState.MasterPlays;

			}
		}
		else
		Toast.makeText(this, "Please wait for opponent's move",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The loop spins for 500 ms on the calling thread; when called from slaveHandler, that thread
	 * handles no other messages during the wait. The grid is cleared afterwards.
	 */
	public void resetSlaveGrid()
	{

		// Busy-wait about half a second before clearing the grid
		long t0 = System.currentTimeMillis();
		long t1;

		do
		{
			t1 = System.currentTimeMillis();
		}
		while ((t1 - t0) < 500);

		for (int i = 1; i <= 3; i++)
			for (int j = 1; j <= 3; j++)
			{
				button = (Button) findViewById(GridID[i][j]);

				button.setText("");
				button.setBackgroundResource(0);
				button.setBackgroundResource(R.drawable.field_empty);
			}
	}

	/**
	 * Receives every event that serverSocket posts; msg.what is converted with MessageType.get,
	 * and unknown types fall to default.
	 */
	public final Handler slaveHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (MessageType.get(msg.what))
			{
				case TOAST:
					String message = msg.getData().getString(
							getResources().getString(
									R.string.INTENT_MESSAGE_TOAST));
					// Only two toast texts are acted on, and both are matched exactly; any other
					// TOAST message is dropped without being shown.
					if (message.equals("Unable to connect device"))
					{

						// Retry on the next connection index, cycling through 1..3
						currentTryingIndex = ++currentTryingIndex % 4;
						// Example: from 3, pre-increment gives 4 and 4 % 4 is 0, so the index
						// wraps to 1; from 1 it becomes 2.
						if (currentTryingIndex == 0) currentTryingIndex = 1;

						connectDevice(null);

					}
					else if (message.equals("Device connection was lost"))
					{
						if (D) Log.e("Handler TOAST", "Device connection was lost");
						startedGame = false;
						Toast.makeText(getApplicationContext(),
								"Device connection was lost.",
								Toast.LENGTH_LONG).show();
						finish();
					}
					break;
				case DEVICE_NAME:
					String name = msg.getData().getString(
							getResources().getString(
									R.string.INTENT_DEVICE_NAME));
					// Stored from the message bundle when the connection reports the peer's name.
					commandThreadIndex = msg.getData().getInt(
							getResources().getString(R.string.INTENT_INDEX));

					Toast.makeText(getApplicationContext(),
							"Connected to " + name, Toast.LENGTH_LONG).show();
					
					// The local name goes out as SENDNAME; the peer's name comes back later
					// through SENDNAMEINCOMING.
					if (serverSocket != null)
					{
						SerializableContainer handlerSENDNAME = new SerializableContainer(
								myName);
						Integer commandNumberSENDNAME = MessageType.SENDNAME.value;
						SerializedForSocket sfsSENDNAMEplusCommand = new SerializedForSocket(
								commandNumberSENDNAME, handlerSENDNAME);
						serverSocket.writeCommand(sfsSENDNAMEplusCommand);
					}

					// The local player waits after connecting; the first local move is possible
					// only after TELLSLAVEINCOMING arrives.
					BluetoothPlaySlaveActivity.state = GameState.MasterPlays;

					break;
				case BUTTONIDINCOMING:
					// The opponent's move arrives as a button resource id in arg2, matching what
					// onClick sends.
					BluetoothPlaySlaveActivity.buttonIDIncoming = msg.arg2;
					Log.d("15101", "usao u BUTTONIDINCOMING na slaveHendleru");
					String s = null;

					for (int i = 1; i <= 3; i++)
						for (int j = 1; j <= 3; j++)
						{
							s = "btnGrid" + i + j;
							id = getResources().getIdentifier(s, "id",
									getPackageName());
							GridID[i][j] = id;
							button = (Button) findViewById(id);
							// Only the button whose id matches gets the opponent's mark; if none
							// matches, nothing is drawn and no acknowledgement is sent.
							if (button.getId() == BluetoothPlaySlaveActivity.buttonIDIncoming)
							{
								Log.d("SlaveActivity", "usao u petlju");

								button.setText(signForOponent.toString());

								if (signForOponent.toString().equalsIgnoreCase(
										" ")) button
										.setBackgroundResource(R.drawable.field_x);
								else
									button.setBackgroundResource(R.drawable.field_o);

								buttonIDincomingDone = true;

								// Acknowledges the received move with an empty ROGERRECEIVED
								// command. The turn is not changed here; that happens only on
								// TELLSLAVEINCOMING.
								if (serverSocket != null)
								{
									Log.d("1510",
											"usao u slanje ROGERRECEIVED iz case BUTTONIDINCOMING na slejvu");
									SerializableContainer handlerROGER = new SerializableContainer();
									Integer commandNumberROGER = MessageType.ROGERRECEIVED.value;
									SerializedForSocket sfsROGERplusCommand = new SerializedForSocket(
											commandNumberROGER, handlerROGER);
									serverSocket.writeCommand(sfsROGERplusCommand);
								}
							}
						}
					break;
				// Answers a ROGER with the same empty ROGERRECEIVED command that BUTTONIDINCOMING
				// sends.
				case ROGER:
					Log.d("SlaveActivity", "usao u ROGER");

					if (serverSocket != null)
					{
						SerializableContainer handlerROGER = new SerializableContainer();
						Integer commandNumberROGER = MessageType.ROGERRECEIVED.value;
						SerializedForSocket sfsROGERplusCommand = new SerializedForSocket(
								commandNumberROGER, handlerROGER);
						serverSocket.writeCommand(sfsROGERplusCommand);
					}

					break;
				case TELLSLAVEINCOMING:
					Log.d("SlaveActivity", "usao u TELLSLAVEINCOMING");
					BluetoothPlaySlaveActivity.state = GameState.SlavePlays;

					break;
				case DECLARELOSSFORO_INCOMING:

					// msg.obj must be a SerializableContainer carrying both scores; the values are
					// written into the two score views exactly as shown.
					SerializableContainer scLossForO = (SerializableContainer) msg.obj;
					scoreSlaveTV.setText(String.valueOf(scLossForO
							.getScoreMaster()));
					scoreMasterTV.setText(String.valueOf(scLossForO
							.getScoreSlave()));

					// The winner's name is chosen by comparing this player's own sign with a
					// literal string, not by reading anything from the message.
					if (signToPlayWith.toString().equalsIgnoreCase(" "))
					{
						Toast.makeText(context,
								yourName.getText().toString() + " WINS!",
								Toast.LENGTH_LONG).show();

					}
					else
					{
						Toast.makeText(context,
								opponentName.getText().toString() + " WINS!",
								Toast.LENGTH_LONG).show();
					}

					resetSlaveGrid();

					break;
				case DECLARELOSSFORX_INCOMING:

					SerializableContainer scLossForX = (SerializableContainer) msg.obj;
					scoreSlaveTV.setText(String.valueOf(scLossForX
							.getScoreMaster()));
					scoreMasterTV.setText(String.valueOf(scLossForX
							.getScoreSlave()));

					if (signToPlayWith.toString().equalsIgnoreCase("  "))
					{
						Toast.makeText(context,
								yourName.getText().toString() + " WINS!",
								Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(context,
								opponentName.getText().toString() + " WINS!",
								Toast.LENGTH_LONG).show();
					}
					
					resetSlaveGrid();

					break;

				// A draw changes no score; it only shows a toast and clears the grid after the
				// same 500 ms wait.
				case DECLARENOWINNERS_INCOMING:

					Toast.makeText(context, "draw!", Toast.LENGTH_LONG).show();

					resetSlaveGrid();

					break;
				// Ends the activity; a new attempt needs the activity to be started again.
				case SLAVE_CONNECTIONTIMEOUT:
					
					Toast.makeText(
							getApplicationContext(),
							"Could not connect. Check if you selected correct device.",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				case SENDNAMEINCOMING:

					// Sets the opponent's label from the name string sent by the peer.
					SerializableContainer sC = (SerializableContainer) msg.obj;
					opponentName.setText(sC.getStringValue()
							.toString());
					break;
				case SENDSIGNTOSLAVEINCOMING:

					SerializableContainer sCincomingSigns = (SerializableContainer) msg.obj;
					
					// This side's sign and the opponent's sign both come from the same container.
					// onClick and BUTTONIDINCOMING read them later, so a move arriving before this
					// message would find signForOponent null.
					signToPlayWith = sCincomingSigns.getSlaveSign()
							.toString();
					signForOponent = sCincomingSigns.getMasterSign()
							.toString();
					
					// Unlocks onClick, which rejects every move until this point.
					signsReceived = true;
					
					break;
				default:
					break;
				}
		}
	};

}
