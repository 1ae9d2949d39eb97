/*
 * A broadcast receiver that accepts any broadcast sent to it and does nothing with it.
 */
package info.selmevia.android.hideSoftkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {

	public ShutdownReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
