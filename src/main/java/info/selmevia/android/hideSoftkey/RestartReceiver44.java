/*
 * For any broadcast it receives on KitKat and later, starts TrafficMonitorService when the service
 * is not already running, "bindicator" is on and "exit" is off. Any exception is printed and
 * dropped.
 */
package info.selmevia.android.hideSoftkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class RestartReceiver44 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// On earlier releases this receiver does nothing.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				if (!TrafficMonitorService.serviceRunning) {
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					boolean showIndicator = prefs.getBoolean("bindicator", false);
					boolean exit = prefs.getBoolean("exit", false);
					
					// Both flags default to false, so nothing restarts until the indicator has
					// been turned on and saved, for example by ToggleActionReceiver.
					if (showIndicator && !exit) {
						final Intent serviceIntent = new Intent();
						serviceIntent.setClass(context,
								TrafficMonitorService.class);
						context.startService(serviceIntent);
						
						Log.d("softkeys", "Restart logic 44");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
