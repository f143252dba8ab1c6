/*
 * Checks the ads that the game drives. The boot broadcast and the Options screen each construct
 * Airpush, and each construction logs one line under the "Airpush" tag, so log counts show how
 * many times it started. The banner lives in ll2 and is emptied on quit, and the interstitial
 * follows two times kept in a private preferences file. Every new Device launch of Golf reads the
 * times that the previous launch in the same test wrote.
 */
package com.game.Poker.jl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import device.Device;

/** The ads that the game's own code drives. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bootAndThePreferencesScreenStartAirpush() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is only queued on the main looper, so it must be idled before the receiver
		// has logged anything.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
		// The log count adds up: boot gave 1, and opening Options through the menu adds a second
		// entry.
		GolfTest.start().menu("Options");
		assertEquals(2, ShadowLog.getLogsForTag("Airpush").size());
	}

	@Test
	public void theBannerSitsInLl2AtTheBottomAndGoesWithGolf() {
		Device device = GolfTest.start();
		ViewGroup ll2 = (ViewGroup) device.activity().findViewById(R.id.ll2);
		AdView banner = (AdView) ll2.getChildAt(0);
		assertTrue(device.texts().contains("Ad"));
		Main main = GolfTest.main(device);
		// The banner's height follows the AdView's onMeasure, which forces exactly the AdSize
		// height times the screen density, rounded to the nearest pixel.
		assertEquals(main.getBottom(), ll2.getBottom());
		assertEquals(main.getAdsize(), banner.getHeight());
		device.menu("Quit");
		device.click("Yes");
		// AdView.destroy removes every child, so zero children after Quit and Yes shows the game
		// destroyed the banner while closing.
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void theInterstitialShowsAtFirstLaunchThenOnlyAfterTwoHours() {
		// The game keeps its launch and last-show times in this file, and the test edits the same
		// file between launches.
		SharedPreferences times = RuntimeEnvironment.getApplication().getSharedPreferences("pelrira_file", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		Device device = new Device(Golf.class);
		assertTrue(device.texts().contains("Interstitial ad"));
		long first = times.getLong("FIRST_LANUCH_TIME", -1);
		assertTrue(first >= now && times.getLong("LAST_SHOW_AD_TIME", -1) >= now);

		// 7,100,000 ms is 100 s short of two hours (7,200,000 ms), so this launch must skip the
		// interstitial, and the next one, set a full two hours back, must show it.
		times.edit().putLong("LAST_SHOW_AD_TIME", System.currentTimeMillis() - 7100000).commit();
		assertFalse(new Device(Golf.class).texts().contains("Interstitial ad"));
		times.edit().putLong("LAST_SHOW_AD_TIME", System.currentTimeMillis() - 7200000).commit();
		assertTrue(new Device(Golf.class).texts().contains("Interstitial ad"));
		// Showing rewrites LAST_SHOW_AD_TIME to the current time, while FIRST_LANUCH_TIME keeps
		// its first value.
		assertTrue(times.getLong("LAST_SHOW_AD_TIME", -1) >= now);
		assertEquals(first, times.getLong("FIRST_LANUCH_TIME", -1));
	}
}
