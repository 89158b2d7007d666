/*
 * Shows a device picker. The paired devices fill one list when the screen is created. A scan
 * started by the button fills a second list from ACTION_FOUND broadcasts until
 * ACTION_DISCOVERY_FINISHED arrives. Both lists share one click listener, which cuts the address
 * from the end of the tapped row, stops the scan and returns the address. The receiver is
 * registered in onCreate and unregistered in onDestroy, which also cancels a running scan.
 */
package com.dalrimex.xofree;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

/**
 * Lists the paired phones and, after a scan, the others in range. A pick finishes with RESULT_OK
 * and the phone's address under EXTRA_DEVICE_ADDRESS; Back finishes with RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	/**
	 * Result extra key; callers such as the joining game screen read the picked address under it.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Default adapter, taken in onCreate after the receiver is registered; onDestroy checks it for
	 * null before cancelling a scan.
	 */
	private BluetoothAdapter adapter;
	/**
	 * Rows for devices found by a scan; the receiver appends to it, so it is a field while the
	 * paired list stays local.
	 */
	private ArrayAdapter<String> newDevicesArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set first, so Back, or a tap on a row without an address, finishes with RESULT_CANCELED
		// and no data.
		setResult(Activity.RESULT_CANCELED);

		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// Hides the button once pressed; the title and row placeholder are updated later
				// by the finished broadcast.
				v.setVisibility(View.GONE);
			}
		});

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		// Both lists use the same listener, so paired and found rows are picked the same way.
		pairedListView.setOnItemClickListener(deviceClickListener);

		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(deviceClickListener);

		// Scan results and the end of a scan arrive as broadcasts
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		adapter = BluetoothAdapter.getDefaultAdapter();

		// May be empty; then one placeholder row is shown instead, and the click listener ignores
		// it because its text holds no valid address.
		Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// Row text is name, newline, address; the click listener relies on the address
				// coming last.
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			pairedDevicesArrayAdapter.add(getResources().getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	private void doDiscovery() {
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// A scan already running is cancelled first, so the call restarts discovery.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
	}

	private final AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Each row ends with the 17 characters of the address; the "none" rows hold none.
			String info = ((TextView) v).getText().toString();
			// For "Ana\n00:11:22:33:44:55" the last 17 characters are "00:11:22:33:44:55".
			// Math.max keeps a row shorter than 17 characters from giving a negative index, and
			// such text then fails the address check below.
			String address = info.substring(Math.max(0, info.length() - 17));
			if (!BluetoothAdapter.checkBluetoothAddress(address)) {
				return;
			}
			// Stops the scan before returning the pick.
			adapter.cancelDiscovery();

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired phones are listed already
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					// Same name-newline-address format as the paired rows, so the listener cuts
					// the address the same way.
					newDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Replaces the scanning title set by doDiscovery.
				setTitle(R.string.select_device);
				// Adds a placeholder only when the scan added nothing. Like the none-paired row,
				// it fails the address check if tapped.
				if (newDevicesArrayAdapter.getCount() == 0) {
					newDevicesArrayAdapter.add(getResources().getString(R.string.none_found));
				}
			}
		}
	};
}
