/*
 * Tests the device picker with a shadow adapter. One test pairs a named device, scans, sends a
 * found-device broadcast and a discovery-finished broadcast, then picks the found row and checks
 * the returned address. The other has nothing paired or found and checks that the placeholder rows
 * give no result.
 */
package com.dalrimex.xofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	private static final String PAIRED = "00:11:22:33:44:55";
	/**
	 * Valid 17-character addresses, so rows built from them pass the address check.
	 */
	private static final String FOUND = "66:77:88:99:AA:BB";

	private BluetoothDevice device(String address, String name) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		// Rows are name then address, so each device is given a name.
		shadowOf(device).setName(name);
		return device;
	}

	private String row(ListView list, int position) {
		// The adapter's items are the row strings the activity built.
		return list.getAdapter().getItem(position).toString();
	}

	private void pick(ListView list, int position) {
		// Creates the row views, so the click passes a view whose text the listener reads.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void listsPairedPhonesScansForOthersAndReturnsThePick() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device(PAIRED, "Ana")));
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		ListView paired = (ListView) activity.findViewById(R.id.paired_devices);
		ListView found = (ListView) activity.findViewById(R.id.new_devices);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_paired_devices).getVisibility());
		assertEquals("Ana\n" + PAIRED, row(paired, 0));

		activity.findViewById(R.id.button_scan).performClick();
		// The scan button must have started discovery on the shadow adapter.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_new_devices).getVisibility());
		Intent foundIntent = new Intent(BluetoothDevice.ACTION_FOUND);
		foundIntent.putExtra(BluetoothDevice.EXTRA_DEVICE, device(FOUND, "Ben"));
		RuntimeEnvironment.getApplication().sendBroadcast(foundIntent);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Broadcasts reach the receiver on the main looper; idling runs it before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// The found device is unpaired, so it is listed, and the finished broadcast adds no
		// placeholder.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Ben\n" + FOUND, row(found, 0));

		pick(found, 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The address is cut from the end of "Ben\n66:77:88:99:AA:BB".
		assertEquals(FOUND, shadowOf(activity).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	@Test
	public void withNothingPairedOrFoundTheRowsSaySoAndPickNothing() {
		DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
		ListView paired = (ListView) activity.findViewById(R.id.paired_devices);
		ListView found = (ListView) activity.findViewById(R.id.new_devices);
		assertEquals(activity.getString(R.string.none_paired), row(paired, 0));

		activity.findViewById(R.id.button_scan).performClick();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.none_found), row(found, 0));

		pick(paired, 0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// The placeholder row has no address, so the pick is ignored and the result stays
		// RESULT_CANCELED with no data.
		assertNull(shadowOf(activity).getResultIntent());
	}
}
