/*
 * Stand-in for the Airpush push-ad SDK, which no registry serves: starting it only logs that it
 * started. It fetches and shows nothing.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableSdk, boolean enableIcon) {
		Log.i("Airpush", "started for " + context.getPackageName() + " as " + appId);
	}
}
