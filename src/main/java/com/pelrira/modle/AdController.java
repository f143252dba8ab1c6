/*
 * Decides on each call whether a full-screen interstitial should appear, using times stored in
 * shared preferences. show records the first-launch time if none exists, then reads the last shown
 * time; with none saved, or once the gap has passed, it calls showAd. showAd starts loading an ad
 * and, only when one arrives, shows it and saves the current time, so a failed load keeps the old
 * time.
 */
package com.pelrira.modle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpInterstitialAd;

/**
 * Shows an interstitial at most once per SHOW_TIME_GAP. Times are kept in the private
 * "pelrira_file" preferences.
 */
public class AdController {
	static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	// 第一次启动
	static final String FIRST_LAUNCH_TIME_KEY = "FIRST_LANUCH_TIME";
	// 上次广告显示时间
	static final String LAST_SHOW_AD_TIME_KEY = "LAST_SHOW_AD_TIME";

	// 显示时间间隔
	final static long SHOW_TIME_GAP = 2 * 3600 * 1000;

	static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("pelrira_file", Context.MODE_PRIVATE);
	}

	/**
	 * 显示广告
	 */
	public static void show(final Activity context) {

		SharedPreferences mSP = getSharedPreferences(context);
		// 读取第一次启动时间，没有则记录当前时间
		long first = mSP.getLong(FIRST_LAUNCH_TIME_KEY, -1);
		long now = System.currentTimeMillis();
		// The first-launch time is written only when absent, so later calls never overwrite it.
		if (first == -1) {
			mSP.edit().putLong(FIRST_LAUNCH_TIME_KEY, now).commit();
		}

		// 读取上次显示时间, 没有则显示
		long last = mSP.getLong(LAST_SHOW_AD_TIME_KEY, -1);

		if (last == -1) {
			Log.d("TAG", "首次启动显示广告");
			// 显示广告
			showAd(context);
		} else {
			// 时间超过则显示
			if (Math.abs(now - last) >= SHOW_TIME_GAP) {
				Log.d("TAG", "超过2小时显示广告");
				showAd(context);
			}
		}

	}

	/**
	 * 显示广告
	 */
	private static void showAd(final Activity context) {

		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(context,
				AD_UNIT_ID);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				Log.d("TAG", "onReceiveAd");
				// The time is saved only after an ad is received, so a failure retries on the next
				// show call; two show calls before an ad arrives can each start a load.
				interstitialAd.show();
				// 记录显示时间
				long now = System.currentTimeMillis();
				SharedPreferences mSP = getSharedPreferences(context);
				mSP.edit().putLong(LAST_SHOW_AD_TIME_KEY, now).commit();

			}

			@Override
			public void onPresentScreen(Ad ad) {
				Log.d("TAG", "onPresentScreen");
			}

			@Override
			public void onLeaveApplication(Ad ad) {
				Log.d("TAG", "onLeaveApplication");
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				Log.d("TAG", "onFailedToReceiveAd");
			}

			@Override
			public void onDismissScreen(Ad ad) {
				Log.d("TAG", "onDismissScreen");
			}
		});
		interstitialAd.loadAd(new AdRequest());
	}

}
