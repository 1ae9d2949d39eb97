/*
 * Entry activity with no UI. On creation it sets started, clears the "exit" preference, starts
 * TrafficMonitorService with a "startbyuser" extra, and finishes at once. showAdmobDummy launches
 * AdmobDummyActivity only while that class's instance field is still null.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class StartActivity extends Activity 
{
	private SharedPreferences prefs;
	public static StartActivity instance = null;
	
	public static boolean started = false;

	private void startMonitorService() {
		started = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing "exit" makes ScreenReceiver and RestartReceiver44 act again instead of treating
		// the service as stopped.
		editor.putBoolean("exit", false);
		editor.commit();
		
		final Intent serviceIntent = new Intent();
		
		// marks the service as started by the user rather than on boot
		serviceIntent.putExtra("startbyuser", true);

                    serviceIntent.setClass(this, 
                           TrafficMonitorService.class);
                    this.startService(serviceIntent);		
	}
	
	public void showAdmobDummy()
	{
		// call AdmobDummyActivity once
		if (AdmobDummyActivity.instance == null)
		{
			AdmobDummyActivity.launch(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		startMonitorService();
				
		// Finishing right after the service start means nothing is shown on screen.
		finish();
	}
	
}
