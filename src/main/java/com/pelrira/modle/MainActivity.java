/*
 * Opens a test banner layout and asks AdController to show an interstitial when its time gap
 * allows.
 */
package com.pelrira.modle;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.R;

public class MainActivity extends Activity {
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_320_50_test);
		
		AdController.show(this);
		
		
	}
}
