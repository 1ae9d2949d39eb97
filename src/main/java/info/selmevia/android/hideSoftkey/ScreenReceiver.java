/*
 * Reacts to screen on, screen off and user present broadcasts, and only while
 * TrafficMonitorService is running with "exit" off. Screen on resumes monitoring if the indicator
 * is shown. Screen off stops monitoring, may bring the soft keys back, re-enables the keyguard and
 * clears restartRequested. User present shows an unlock hint when a restart was requested and the
 * KitKat keyguard is secure.
 */
package info.selmevia.android.hideSoftkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ScreenReceiver extends BroadcastReceiver 
{

	private SharedPreferences prefs = null;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// This check comes before any preference read, so nothing is done while the service is
		// down.
		if (!TrafficMonitorService.serviceRunning) {
			return;
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean exit = prefs.getBoolean("exit", false);
		boolean blockScreenOff = prefs.getBoolean("bforcefullscreen", false);
		boolean bscreenoffresume = prefs.getBoolean("bscreenoffresume", false);
		
		// With "exit" set, every screen event is ignored.
		if (exit) {
			System.gc();
			return;
		}
		
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
		{
			if (TrafficMonitorService.showIndicator)
			{	
				TrafficMonitorService.setMonitorRunning(true, context);
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
		{
			TrafficMonitorService.setMonitorRunning(false, context);
			// Soft keys return on screen off only when both the forced fullscreen and
			// resume-on-screen-off preferences are on and the foreground app is not fullscreen.
			if (blockScreenOff && bscreenoffresume)
			{
				// show soft key
				if (!TrafficMonitorService.isForegroundFullscreenApp())
				{
					SoftkeyUtils.showSoftkey(context);
				}
			}
			
			// re-enable the keyguard
			SoftkeyUtils.reenableKeyguard(context);
			
			// Cleared on every screen off, so the user present hint below appears only if
			// restartRequested is set again after this.
			TrafficMonitorService.restartRequested = false;
		}
		else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) 
		{
			if (TrafficMonitorService.restartRequested)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					if (SoftkeyUtils.isKeyguardSecure(context))
					{
						Toast.makeText(context, context.getString(R.string.unlocking_screen_help), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		System.gc();
		
		return;
	}
	
}
