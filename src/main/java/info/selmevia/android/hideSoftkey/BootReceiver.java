/*
 * On a received broadcast, reads "bautostart" (default true). If it is on, clears the "exit" flag
 * and starts TrafficMonitorService; if it is off, sets "exit" so the receivers that check it stay
 * idle. Any exception is swallowed silently.
 */
package info.selmevia.android.hideSoftkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
	private SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.getBoolean("bindicator", false);
			boolean autostart = prefs.getBoolean("bautostart", true);

			if (autostart) {
				Log.d("softkeys", "start on boot enabled");
				SharedPreferences.Editor editor = prefs.edit();
				// Clearing "exit" lets ScreenReceiver handle screen events again and lets
				// RestartReceiver44 restart the service.
				editor.putBoolean("exit", false);
				editor.commit();
				
				{
					final Intent serviceIntent = new Intent();
					serviceIntent.setClass(context, 
                           TrafficMonitorService.class);
                    	context.startService(serviceIntent);
				}
				
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				// With "exit" true, ScreenReceiver ignores screen events and RestartReceiver44
				// never restarts the service.
				editor.putBoolean("exit", true);
				editor.commit();
				Log.d("netmon", "start on boot disabled");
			}
		} catch (Exception localException) {
		}
	}
}
