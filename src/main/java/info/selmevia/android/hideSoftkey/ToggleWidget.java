/*
 * Builds the home-screen toggle widget. For each widget id it makes a RemoteViews from the toggle
 * layout and wires its button to a broadcast for ToggleActionReceiver. It picks the on or off
 * background from TrafficMonitorService.showIndicator as it stands at update time.
 */
package info.selmevia.android.hideSoftkey;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class ToggleWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		for (int i = 0; i < appWidgetIds.length; i++) {
			int widgetId = appWidgetIds[i];
			
						
			Intent intent = new Intent(context, ToggleActionReceiver.class);
			// Every instance uses the same intent and request code 0, so all widgets share one
			// PendingIntent, and FLAG_ONE_SHOT lets it be sent only once.
			PendingIntent pendingIntent = 
			    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
						
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.toggle_widget);
			
			views.setOnClickPendingIntent(R.id.btnToggleButtonWidget, pendingIntent);			
			
			if(TrafficMonitorService.showIndicator)
			{
				views.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_on);				
			}
			else
			{
				views.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_off);	
			}

			appWidgetManager.updateAppWidget(widgetId, views);		
		}

		
	}	
}
