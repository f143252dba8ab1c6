/*
 * Whenever any broadcast arrives, constructs an Airpush client with a fixed id, a key and three
 * flags; the intent itself is ignored.
 */
package com.game.Poker.jl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

/*
 * Starts the Airpush service after boot.
 */

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent bootintent)
	{
		new Airpush(context, "YOUR_APP_ID", "YOUR_API_KEY", false, true, true);
	}
}
