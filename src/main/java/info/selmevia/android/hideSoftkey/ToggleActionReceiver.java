/*
 * Handles taps on the toggle widget. If TrafficMonitorService is not running, it forces the
 * indicator flag off and shows a toast saying so. Otherwise it flips
 * TrafficMonitorService.showIndicator, saves the new value as "bindicator", turns monitoring on or
 * off to match, and shows a toast for the new state. In both cases every ToggleWidget instance is
 * then redrawn with the on or off icon and a new click intent back to this receiver. Only the
 * latest toast is kept in TrafficMonitorService.lastToast, and the previous one is cancelled first
 * so messages do not queue.
 */
package info.selmevia.android.hideSoftkey;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ToggleActionReceiver extends BroadcastReceiver 
{
	private SharedPreferences prefs;
	
	/**
	 * Writes the flag as it is now, so callers change showIndicator first. RestartReceiver44 reads
	 * this value to decide whether to restart the service.
	 */
	private void saveIndicatorState(Context context) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("bindicator", TrafficMonitorService.showIndicator);
		localEditor.commit();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if (!TrafficMonitorService.serviceRunning)
		{
			Log.d("ToggleWidgetReceiver", "onReceive1 (service not running)");
			// The flag is set off in memory but not saved, so the stored "bindicator" keeps its
			// old value.
			TrafficMonitorService.showIndicator = false;
			
			if (TrafficMonitorService.lastToast != null)
			{
				TrafficMonitorService.lastToast.cancel();
			}
			TrafficMonitorService.lastToast = Toast.makeText(context, context.getString(R.string.service_not_running), Toast.LENGTH_LONG);
			TrafficMonitorService.lastToast.show();
		}
		else
		{
			Log.d("ToggleWidgetReceiver", "onReceive1");
			
			if (TrafficMonitorService.showIndicator)
			{
				Log.d("ToggleWidgetReceiver", "onReceive2");
				
				// hide
				TrafficMonitorService.showIndicator = false;
				
				// Saved before monitoring is switched, so the stored state already matches the
				// toggle.
				saveIndicatorState(context);
				
				TrafficMonitorService.setMonitoring(false, context);
				
				if (TrafficMonitorService.lastToast != null)
				{
					TrafficMonitorService.lastToast.cancel();
				}
				TrafficMonitorService.lastToast = Toast.makeText(context, context.getString(R.string.indicator_off_wigdet_desc), Toast.LENGTH_LONG);
				TrafficMonitorService.lastToast.show();
				
				{
					TrafficIndicatorActivity.startIndicatorIfNeeded(context);
				}						
				
			}
			else
			{
				Log.d("ToggleWidgetReceiver", "onReceive3");
				
				// show
				TrafficMonitorService.showIndicator = true;
				
				// Saved before monitoring starts, which lets RestartReceiver44 restart the service
				// later if it stops.
				saveIndicatorState(context);
				
				TrafficMonitorService.setMonitoring(true, context);
				
				if (TrafficMonitorService.lastToast != null)
				{
					TrafficMonitorService.lastToast.cancel();
				}
				TrafficMonitorService.lastToast = Toast.makeText(context, context.getString(R.string.indicator_on_wigdet_desc), Toast.LENGTH_LONG);
				TrafficMonitorService.lastToast.show();						
			}
		}
		
		// refresh every toggle widget
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		// Collects the ids of every placed ToggleWidget; the loop below runs zero times if none
		// are placed.
		int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), ToggleWidget.class.getName()));
		for (int i = 0; i < ids.length; i++) 
		{
			int appWidgetId = ids[i];
			// Get the RemoteView
			final Intent toggleIntent = new Intent(context, ToggleActionReceiver.class);
			// Every widget gets the same intent with request code 0. FLAG_ONE_SHOT lets the
			// pending intent be sent only once, and each tap ends by redrawing the widgets with a
			// fresh one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, PendingIntent.FLAG_ONE_SHOT);
			
			
		    RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.toggle_widget);
		    
	        updateViews.setOnClickPendingIntent(R.id.btnToggleButtonWidget, pendingIntent); 

		    
		    // The icon follows the final flag, so when the service is not running the widget
		    // always shows the off icon.
		    if (TrafficMonitorService.showIndicator)
		    {
		    	updateViews.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_on);
		    }
		    else
		    {
		    	updateViews.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_off);
		    }			    
		    
		    
		    // Update the widget
		    gm.updateAppWidget(appWidgetId, updateViews);
		}						
	}
}
