/*
 * Opens MainActivity, closes the interstitial that its first start shows, and checks that the ads
 * library's test banner layout is shown behind it.
 */
package com.pelrira.modle;

import static org.junit.Assert.assertTrue;

import com.google.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void opensTheTestAdLayoutBehindTheFirstInterstitial() {
		Device device = new Device(MainActivity.class);
		assertTrue(device.texts().contains("Interstitial ad"));
		device.click("Close");
		assertTrue(device.activity().findViewById(R.id.admob_layout_320_50_test).isShown());
	}
}
