/*
 * Stand-in for the old AdMob SDK's DFP interstitial: loading answers at once on the main thread,
 * and showing opens a plain placeholder with a Close button. It fetches nothing.
 */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {
	final Activity activity;
	AdListener listener;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceiveAd(DfpInterstitialAd.this);
			}
		});
	}

	public void show() {
		new AlertDialog.Builder(activity)
			.setMessage("Interstitial ad")
			.setPositiveButton("Close", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					listener.onDismissScreen(DfpInterstitialAd.this);
				}
			})
			.show();
		listener.onPresentScreen(this);
	}
}
