/*
 * Runs as a sticky foreground service that owns two overlay windows, both added through
 * WindowManager as system-alert windows: a small movable softkey view and a thin strip along the
 * bottom edge. onCreate loads settings from the default SharedPreferences into static fields,
 * which the rest of the package reads and writes directly. Positions are saved back for each
 * orientation. A polling thread is started and stopped through static helpers coordinated by
 * monitoringEnabled, monitorThread and stopRequested. The ongoing notification and the toggle
 * widget follow showIndicator. onCreate has to run first, because many static helpers use
 * appContext and the views it creates.
 */
package info.selmevia.android.hideSoftkey;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

public class TrafficMonitorService extends Service {

	/**
	 * Set to the service in onCreate and set back to null in onDestroy, so static helpers that
	 * read it need the service to be alive.
	 */
	static Context appContext = null;

	/**
	 * Kept so that a new position toast cancels the one still showing instead of queueing behind
	 * it.
	 */
	public static Toast lastToast = null;
	
	static Message pendingMessage;
	
	public static NotificationManager notificationManager = null;
	private static ActivityManager activityManager = null;
	/**
	 * One Notification object reused by showNotification and handed to startForeground. It stays
	 * null until showNotification runs with showNotify on.
	 */
	private static Notification notification = null;
	/**
	 * Non-null while a poll thread is in use. Every stop path interrupts it and then sets this
	 * back to null.
	 */
	public static Thread monitorThread = null;
	public static WindowManager windowManager = null;
	
	public static SoftkeyView softkeyView = null;
	public static SoftkeyOverlayView fullscreenView = null;
	
	public static WindowManager.LayoutParams softkeyParams = null;
	public static WindowManager.LayoutParams fullscreenParams = null;
	
	public static boolean suspended = false;

	public static PowerManager powerManager = null;
	private ScreenReceiver screenReceiver = null;
	private IntentFilter screenOnFilter = null;
	private IntentFilter screenOffFilter = null;
	private IntentFilter userPresentFilter = null;
	
    public static SharedPreferences prefs = null;

    /**
     * These initial values apply until loadSettings reads stored ones. When a stored value has the
     * wrong type, the initial value is written back over it.
     */
    public static boolean firstRun = true;
    public static boolean showIndicator = true;
    public static boolean showNotify = true;
	public static boolean autoStart = true;
	public static int hideMethodIndex = 0;
	/**
	 * Opacity in tenths: applyAlpha maps 4 to floor(0.4 × 255) = 102, giving a window alpha of
	 * 102/255 = 0.4.
	 */
	public static int alpha = 4;
	/**
	 * Size in steps of 10 dp: applySoftkeySize turns 5 into 50 dp before converting to pixels.
	 */
	public static int currentSizeIndex = 5;

	public static boolean selectedAppsOnly = false;
	public static boolean blockPos = false;
	/**
	 * Both lists hold package names, each ended by ";", in the form isInList expects.
	 */
	public static String hideList = "";
	public static String fullscreenList = "";
	public static int portraitX = 0;
	public static int portraitY = 0;
	public static int landscapeX = 0;
	public static int landscapeY = 0;
	public static boolean ignoreOverlay = false;

	public static final int MODE_NORMAL = 0;
	public static final int MODE_ACTIVE = 1;
	public static final int MODE_LOCKED = 2;
	public static final int MODE_FLAG_ACTIVE = (1 << 2);

	/**
	 * setMonitoring(true) starts a thread only when this is false, and setMonitorRunning(true)
	 * also needs monitorThread to be null.
	 */
	public static boolean monitoringEnabled = true;
	public static int notificationId = 0;
	/**
	 * Set to true just before each interrupt of monitorThread.
	 */
	static boolean stopRequested = false;
	
	public static boolean firstAccess = true;
	
	public static boolean forceFullscreen = false;
	public static boolean screenOffResume = true;
	public static boolean autoAddWhenDownPress = false;
	public static boolean autoFullscreenForSelected = false;
	public static boolean resumeWhenLeaving = false;
	public static String lastPackage = "";
	
	public static boolean pendingResume = false;

	public static boolean serviceRunning = false;
	
	public static boolean restartRequested = false;
	
	public static boolean packageRestricted = false;
	
	public static Handler handler = new ForegroundHandler();

	private void clearState() {
	}
	
	/**
	 * Starts a new ScreenPollThread on appContext and stores it in monitorThread, whatever that
	 * field held before.
	 */
	static void restartMonitor() {
		startMonitorThread(appContext);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Moves the softkey view to the position saved for the new orientation. Any other orientation
	 * value leaves it where it is, and softkeyView must already exist.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        {            
            softkeyView.setPosition(portraitX, portraitY);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	softkeyView.setPosition(landscapeX, landscapeY);
        } 
    }
	
    private void addSoftkeyView()
    {
		// The application context's WindowManager is stored in the shared static field, which
		// addFullscreenView sets again.
		windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		softkeyParams = createSoftkeyParams();
		softkeyView = new SoftkeyView(appContext, windowManager, softkeyParams);

		// The view is added at the 60 dp size from its params and then resized to currentSizeIndex
		// × 10 dp.
		windowManager.addView(softkeyView, softkeyParams);
		applySoftkeySize();

		if (showIndicator)
		{
			hideSoftkeyView();
		}
    }
    
    static void addFullscreenView() {
		// Needs appContext set, so it can only run while the service is alive.
		windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		fullscreenParams = createFullscreenParams();
		fullscreenView = new SoftkeyOverlayView(appContext, windowManager, fullscreenParams);
		
		windowManager.addView(fullscreenView, fullscreenParams);
		hideFullscreenView();
	}

	/**
	 * Builds a 60 dp square, non-focusable system-alert window at alpha 0.3. Gravity is top-left,
	 * so x and y count from the top-left corner; they come from the saved pair for the current
	 * orientation.
	 */
	private WindowManager.LayoutParams createSoftkeyParams()
	{
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		
		p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.format = PixelFormat.TRANSPARENT;

		if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT)
		{
			p.x = portraitX;
			p.y = portraitY;
		}
		else
		{
			p.x = landscapeX;
			p.y = landscapeY;
		}

		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = SoftkeyUtils.dpToPx(appContext, 60f);
		p.height = SoftkeyUtils.dpToPx(appContext, 60f);
		p.alpha = 0.3f;

		return p;
	}

    private static WindowManager.LayoutParams createFullscreenParams()
    {
		// The MATCH_PARENT and WRAP_CONTENT given here are replaced below by a fixed 2000 dp width
		// and 5 dp height.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.format = PixelFormat.TRANSPARENT;

		if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT)
		{
			p.x = 0;
			p.y = 0;
		}
		else
		{
			p.x = 0;
			p.y = 0;
		}

		// Bottom-left gravity with x and y at 0 in both orientation branches pins the strip to the
		// bottom edge.
		p.gravity = Gravity.BOTTOM | Gravity.LEFT;
		p.width = SoftkeyUtils.dpToPx(appContext, 2000f);
		p.height = SoftkeyUtils.dpToPx(appContext, 5f);
		p.alpha = 0.3f;

		return p;
	}
    
    /**
     * Writes all four coordinates, not just the pair that changed, and commits synchronously.
     * Then, when showNotify is on, it replaces any showing toast with the portrait or landscape
     * message chosen by getOrientation.
     */
    private static void savePositionPrefs()
    {
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("xvalue", portraitX);
		editor.putInt("yvalue", portraitY);
		editor.putInt("landxvalue", landscapeX);
		editor.putInt("landyvalue", landscapeY);
		editor.commit();

		if (showNotify)
		{
			if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT)
			{
				if (lastToast != null)
					lastToast.cancel();
				lastToast = Toast.makeText(appContext, appContext.getString(R.string.port_location_saved), Toast.LENGTH_SHORT);
				lastToast.show();
			}
			else
			{
				if (lastToast != null)
					lastToast.cancel();
				lastToast = Toast.makeText(appContext, appContext.getString(R.string.land_location_saved), Toast.LENGTH_SHORT);
				lastToast.show();
			}
		}
    }
    
    /**
     * Reads key with val as the default. SharedPreferences.getInt throws ClassCastException when
     * the key holds another type; the key is then overwritten with val, which is returned.
     * Example: a stored string under "alpha" is replaced by the int 4.
     */
    private int getIntPref(String key, int val)
    {
    	int ret = val;
    	
    	try {
    		ret = prefs.getInt(key, val);
    	} catch (Exception e)
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putInt(key, val);
    		editor.commit();
    	}
    	
    	return ret;
    }
 
    /**
     * Same fallback as getIntPref: a stored value of another type is replaced by val, and val is
     * returned.
     */
    private long getLongPref(String key, long val)
    {
    	long ret = val;
    	
    	try {
    		ret = prefs.getLong(key, val);
    	} catch (Exception e)
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putLong(key, val);
    		editor.commit();
    	}
    	
    	return ret;
    }
    
    /**
     * Same fallback for strings: on a type clash the key is rewritten with val, and val is
     * returned.
     */
    private String getStringPref(String key, String val)
    {
    	String ret = val;
    	
    	try {
    		ret = prefs.getString(key, val);
    	} catch (Exception e)
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString(key, val);
    		editor.commit();
    	}
    	
    	return ret;
    }
    
    /**
     * Same fallback for booleans: a value of another type under key is overwritten with val, and
     * val is returned.
     */
    private boolean getBoolPref(String key, boolean val)
    {
    	boolean ret = val;

    	try {
    		ret = prefs.getBoolean(key , val);
    	} catch (Exception e)
    	{
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putBoolean(key, val);
    		editor.commit();
    	}

    	return ret;
    }
	
    /**
     * The order matters here. appContext is set first because the helpers below read it.
     * Screen-based default positions are set before loadSettings, so stored positions replace
     * them. The views are added last, once position and size settings are loaded.
     */
    @Override
    public void onCreate() 
    {
        super.onCreate();
        
        appContext = this;

        serviceRunning = true;
        
        // The app_name id serves as the notification id. It is the same value onStartCommand
        // passes to startForeground, so both refer to one notification.
        notificationId =  R.string.app_name;

    	setDefaultPositions();
        initReceivers();
        loadSettings();
        
        // enableRestartReceiver, which leaves RestartReceiver44 disabled, runs only when
        // needsWorkaround is false.
        if (!needsWorkaround())
        {        
        	enableRestartReceiver(appContext);
        }
        
        // With monitoringEnabled at its initial true, setMonitoring(true) changes nothing. On a
        // first start with showIndicator false, it only clears monitoringEnabled because no thread
        // exists yet.
        setMonitoring(showIndicator, appContext);

        // Runs after loadSettings so the first notification reflects the loaded showIndicator and
        // showNotify; setMonitoring may have started the thread already.
        if (monitorThread == null)
        	startMonitorThread(appContext);
        addSoftkeyView();
        addFullscreenView();
        
        updateToggleWidget(appContext);
        
    }
    
    /**
     * Puts the softkey 150 px in from the right edge and 150 dp down, using the current width for
     * both orientations. On a 1080 px wide screen, x is 930.
     */
    public void setDefaultPositions()
    {
    	portraitX = appContext.getResources().getDisplayMetrics().widthPixels - 150;
    	portraitY = SoftkeyUtils.dpToPx(appContext, 150f);
    	landscapeX = appContext.getResources().getDisplayMetrics().widthPixels - 150;
    	landscapeY = SoftkeyUtils.dpToPx(appContext, 150f);       
    	
        clearState();    	
    }
    
	/**
	 * A list is package names each followed by ";", e.g. "com.a;com.b;". With a ";" put before
	 * the list, only a whole name matches.
	 */
	static boolean isInList(String list, String pkg)
	{
		// Example: list "com.a;com.b;" becomes ";com.a;com.b;", which contains ";com.b;" but not
		// ";com.b2;". A list lacking the trailing ";" such as "com.a;com.b" does not match
		// "com.b".
		return (";" + list).contains(";" + pkg + ";");
	}

	/**
	 * This app's own package always counts as listed.
	 */
	protected static boolean isHideListed(String pkg)
	{
		// The check uses contains, not equals, so any name holding this package as a substring
		// counts as listed.
		return pkg.contains("info.selmevia.android.hideSoftkey") || isInList(hideList, pkg);
	}
	
	public static boolean isFullscreenListed(String pkg)
	{
		// Any name containing com.android.systemui is refused even when it is in the list.
		return !pkg.contains("com.android.systemui") && isInList(fullscreenList, pkg);
	}
	
	/**
	 * Decided from the current display size rather than the configuration, and a square display
	 * counts as portrait.
	 */
	public static int getOrientation(Context context)
	{
		int width  = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		
		if (width > height)
			return Configuration.ORIENTATION_LANDSCAPE;
		else
			return Configuration.ORIENTATION_PORTRAIT;
	}
    
	/**
	 * With showNotify off, it only cancels any posted notification and returns. Otherwise it fills
	 * the shared Notification and points it at TrafficIndicatorActivity. The content text comes
	 * from showIndicator, and then it posts under notificationId.
	 */
	public static void showNotification(boolean clean, String text, Context context)
	{
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (!showNotify)
		{
			notificationManager.cancel(notificationId);
			
			return;
		}
		
		if (notification == null)
			notification = new Notification();
		
		notification.icon = R.drawable.icon_48_notify;
		notification.tickerText = context.getString(R.string.app_name);
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		String str = "";
		Intent intent = new Intent(context, TrafficIndicatorActivity.class);
		// An action made from the current time makes each Intent distinct, so getActivity with
		// request code 0 and no flags does not return an earlier PendingIntent.
		intent.setAction(Long.toString(System.currentTimeMillis()));
		
		PendingIntent pendingIntent =
				PendingIntent.getActivity(
						context,
						0,
						intent,
						0);

		str = context.getString(R.string.indicator_on);
		
		if (!showIndicator)
		{
			str = context.getString(R.string.indicator_off);
		}	

		// recoverBuilder rebuilds from the fields set above, and the built result replaces the
		// shared notification.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getString(R.string.app_name)).setContentText(str).setContentIntent(pendingIntent).build();
		
		// With clean set, the old notification is cancelled so the new one is posted afresh rather
		// than updated in place.
		if (clean)
		{
			notificationManager.cancel(notificationId);
		}
		
		notificationManager.notify(notificationId, notification);
	}

	public static void cancelNotification(Context context)
	{
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

    /**
     * Clears serviceRunning at once, without waiting for the service's onDestroy, which clears it
     * again.
     */
    public static void stopMonitorService(Context context) 
    {
    	Intent i = new Intent(context, TrafficMonitorService.class);
    	context.stopService(i);

    	serviceRunning = false;
    }
    
    /**
     * Posts the notification, then starts a new ScreenPollThread. Any thread already in
     * monitorThread is not stopped here; stopping is left to stopMonitorThread, setMonitoring and
     * setMonitorRunning.
     */
    public static void startMonitorThread(Context context)
    {
		showNotification(false, context.getString(R.string.app_name), context);
		
		monitorThread = new ScreenPollThread(context);
		monitorThread.start();		
	}
    
    /**
     * Turning off acts only when a thread exists: it hides the softkey view, interrupts the thread
     * and reposts the notification after a cancel. Turning on acts only when monitoringEnabled was
     * false: it shows the view, starts a thread and reposts. Example: with monitoringEnabled true
     * and no thread, setMonitoring(true) does nothing.
     */
    public static void setMonitoring(boolean monitor, Context context)
    {
		if (!monitor)
		{
			monitoringEnabled = false;
	        if (monitorThread != null)
	        {
	        	stopRequested = true;
	        	hideSoftkeyView();
	        	monitorThread.interrupt();
	        	monitorThread = null;
	        	
	    		showNotification(true, context.getString(R.string.app_name), context);	    		
	        }	
		}
		else
		{
	    	if (!monitoringEnabled)
	    	{ 
	    		monitoringEnabled = true;
		    	showSoftkeyViewVisible();
		    	startMonitorThread(context);
		    	
		    	showNotification(true, context.getString(R.string.app_name), context);
	    	}
		}
    }
    
    @Override
    public void onDestroy() 
    {
        // The thread is stopped and pending messages cleared before the receiver and windows are
        // removed. Both views are removed inside one try block, so a throw on the first skips the
        // second.
        super.onDestroy();
        
        serviceRunning = false;
        stopMonitorThread();
        // Drops pending messages whose what is 2 from the static handler, which outlives this
        // service instance.
        handler.removeMessages(2);
        
        try {
	        if (screenReceiver != null)
	        {
	        	unregisterReceiver(screenReceiver);
	        }
	        
	        screenReceiver = null;
	        windowManager.removeView(softkeyView);
	        windowManager.removeView(fullscreenView);
        } catch (Exception e)
        {
        	e.printStackTrace();
        }

        softkeyView = null;
        fullscreenView = null;
        // appContext is cleared last; after this, static helpers that read it no longer work until
        // onCreate runs again.
        appContext = null;
    }
    
    /**
     * When the "startbyuser" extra is true, it opens TrafficIndicatorActivity in a new task, which
     * an activity started from a service context needs. Then it moves the service to the
     * foreground with the shared notification. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        serviceRunning = true;

        try
        {
        	// A null intent, as on a sticky restart, throws here, and the catch then skips
        	// startForeground as well.
        	Bundle extras=intent.getExtras();
			if(extras != null && extras.getBoolean("startbyuser", false))
			{
				Intent i = new Intent();
				i.setClass(appContext, TrafficIndicatorActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

			startForeground(R.string.app_name, notification);
        } catch (Exception e)
        {
        	e.printStackTrace();
        }

      	return START_STICKY;
    }

	public static void onIdle()
	{
	}
	
	/**
	 * clean false cancels the notification; clean true posts it without cancelling first.
	 */
	public static void updateNotification(boolean clean, Context context)
	{
		if (!clean)
		{
			cancelNotification(context);
		}
		else
		{
			showNotification(false, context.getString(R.string.app_name), context);
		}
	}
	
	/**
	 * Builds one RemoteViews with the button background picked by showIndicator and pushes it to
	 * every ToggleWidget instance. Any failure is printed and ignored.
	 */
	public static void updateToggleWidget(Context context)
	{
		try
		{	
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.toggle_widget);
			
			if (showIndicator)
			{								
				updateViews.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_on);
			}
			else
			{								
				updateViews.setInt(R.id.btnToggleButtonWidget, "setBackgroundResource", R.drawable.icon_off);
			}
			
			mgr.updateAppWidget(new ComponentName(context, ToggleWidget.class), updateViews);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores x and y in the pair for the orientation given by display size, then saves all four
	 * values and may show a toast.
	 */
	public static void setPosition(int x, int y)
	{		
		if (getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT)
		{			
			portraitX = x;
			portraitY = y;
		}
		else
		{			
			landscapeX = x;
			landscapeY = y;
		}
		
		savePositionPrefs();
	}
	
	public static void hideSoftkey() 
	{		
		if (softkeyView != null)
		{
			softkeyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the view visible and then sets its window alpha: the stored alpha when
	 * SoftkeyView.hidden is false, fully transparent when it is true.
	 */
	public static void showSoftkey() 
	{		
		if (softkeyView != null)
		{
			softkeyView.setVisibility(View.VISIBLE);
			refreshAlpha();
			softkeyView.setVisibility(View.VISIBLE);
		}
	}
	
	public static void showSoftkeyViewVisible() 
	{
		if (softkeyView != null)
		{
			softkeyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only when getUiVisibility() returns View.VISIBLE does it also call showSystemUi and reapply
	 * the stored alpha. The view ends up visible either way.
	 */
	public static void showSoftkeyView() 
	{		
		if (softkeyView != null)
		{
			if (softkeyView.getUiVisibility() == View.VISIBLE)
			{			
				softkeyView.showSystemUi();
				softkeyView.setVisibility(View.VISIBLE);
				applyAlpha();
			}
			
			softkeyView.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideSoftkeyView() 
	{		
		if (softkeyView != null)
		{
			softkeyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears monitoringEnabled even when no thread exists, so a later setMonitoring(true) or
	 * setMonitorRunning(true) will start one.
	 */
	public static void stopMonitorThread()
	{	
		monitoringEnabled = false;
        if (monitorThread != null)
        {
        	stopRequested = true;	  	        	
        	monitorThread.interrupt();
        	monitorThread = null;  	        
        }
	}
	
	/**
	 * Like setMonitoring, but stopping leaves the views and notification untouched. Starting needs
	 * monitoringEnabled false and no thread, and startMonitorThread still posts the notification.
	 */
	public static void setMonitorRunning(boolean monitor, Context context)
	{
		if (!monitor)
		{
			monitoringEnabled = false;

	        if (monitorThread != null)
	        {
	        	stopRequested = true;
		    	monitorThread.interrupt();
		    	monitorThread = null;
		    }
		}
		else
		{
			if (!monitoringEnabled)
			{

				if (monitorThread == null)
				{
					monitoringEnabled = true;
					startMonitorThread(context);
				}
					
			}
		}
	}

	/**
	 * When autoAddWhenDownPress is on, it appends the foreground package plus ";" and commits the
	 * whole list. Example: "com.a;" with foreground "com.b" becomes "com.a;com.b;". Names already
	 * listed, or containing this app's package, are skipped, which keeps duplicates out.
	 */
	public static void autoAddForegroundApp()
	{
		if (autoAddWhenDownPress)
		{
			String compare = getForegroundPackage(appContext);
			
			if (!compare.contains("info.selmevia.android.hideSoftkey") && !isFullscreenListed(compare))
			{
				String newPkg = compare + ";";
				fullscreenList += newPkg;

				prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
				SharedPreferences.Editor editor = prefs.edit();		
				editor.putString("fullscreenlist", fullscreenList); 
				editor.commit();
			}
		}
	}

	/**
	 * True only for a listed foreground package that neither contains this app's package nor
	 * com.android.systemui.
	 */
	public static boolean isForegroundFullscreenApp()
	{
		boolean isSelected = false;
		
		// Returns "" when the package can't be read; "" is not matched here because the list check
		// looks for a whole name between ";"s.
		String compare = getForegroundPackage(appContext);
		
		if ((!compare.contains("info.selmevia.android.hideSoftkey")) && isFullscreenListed(compare))
		{
			isSelected = true;
		}
		
		return isSelected;
	}
	
	public static void hideFullscreenView()
	{
		if (fullscreenView != null)
		{
			fullscreenView.clearBackground();
		}
	}
	
	public static void showFullscreenHint()
	{		
		// The red strip is drawn only when forceFullscreen is on, softkeyView exists and it is
		// marked hidden.
		if (fullscreenView != null && forceFullscreen && (softkeyView != null && softkeyView.hidden))
		{
			fullscreenView.setRedBackground();
		}
	}
	
	public static void showFullscreenIfPending()
	{
		// Shows the strip only while pendingResume is set, under the same conditions as
		// showFullscreenHint.
		if (pendingResume)
		{
			showFullscreenHint();
		}
	}	

	/**
	 * When SoftkeyUtils.isLollipop() is true, it takes the process name of the first entry from
	 * getRunningAppProcesses. Otherwise it takes the top activity's package from
	 * getRunningTasks(1). The ActivityManager is fetched once and cached in the static field.
	 */
	@SuppressWarnings("deprecation")
	static String getForegroundPackage(Context context)
	{
		String foregroundPackage = "";
		
		 if (SoftkeyUtils.isLollipop())
		 {
			if (activityManager == null)
			{
				activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			}
		
			// Any exception on this path, such as an empty process list, leaves the initial result
			// in place.
			try
			{									
				List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
				ActivityManager.RunningAppProcessInfo currentProcess = tasks.get(0);
			
				foregroundPackage = currentProcess.processName;
			}
			catch (Exception e)
			{
				
			}
		}
		else
		{
			try
			{				
				if (activityManager == null)
				{
					activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
				}				
		
				List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);										
				foregroundPackage = taskInfo.get(0).topActivity.getPackageName();												

			}
			catch (SecurityException e)
			{
			}
		}
		
		return foregroundPackage;
	}
	
	/**
	 * Uses the static SoftkeyView.hidden to choose between the stored alpha and full transparency.
	 */
	public static void refreshAlpha()
	{
		if (!SoftkeyView.hidden)
			applyAlpha();
		else
			makeTransparent();
	}
	
	public static void makeTransparent() {
		if (softkeyView != null) {
			softkeyView.setWindowAlpha(0.0f);
		}
	}
	
	public static void applyAlpha() {
		// Rounds down to a whole 0–255 step first: alpha 7 gives floor(178.49…) = 178, so the
		// window alpha is 178/255, about 0.698. Unlike makeTransparent, there is no null check, so
		// softkeyView must exist.
		int val = (int) Math.floor(alpha/10f * 255f);
		softkeyView.setWindowAlpha(val/255f);
	}
	
	public static void applySoftkeySize() {
		// Needs both appContext and softkeyView set. Example: index 5 gives 50 dp.
		int dpValue = currentSizeIndex * 10;
		softkeyView.setSize(SoftkeyUtils.dpToPx(appContext, dpValue));
	}
	
	/**
	 * True when the release string is exactly "4.4.1" or "4.4.2", or when the SDK level is
	 * LOLLIPOP_MR1 (22) or higher. API 21 and plain "4.4" give false, and so does any exception.
	 */
	public static boolean needsWorkaround()
	{
		boolean needsWorkAround = false;
		
		try 
		{
			boolean kitkat = Build.VERSION.RELEASE.equals("4.4.2") || 
					Build.VERSION.RELEASE.equals("4.4.1");
			
			boolean lollipop = 	(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1);
			
			if (kitkat || lollipop)
			{
				needsWorkAround = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return needsWorkAround;
	}
	
	/**
	 * Sets RestartReceiver44 to disabled when its state is default or enabled, and leaves an
	 * already disabled state alone. DONT_KILL_APP keeps the process running across the change.
	 */
	public static void enableRestartReceiver(Context context)
	{
		try
		{				
			ComponentName receiver = new ComponentName(appContext, RestartReceiver44.class);
			int setting = context.getPackageManager().getComponentEnabledSetting(receiver);    		

			if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
			{
				context.getPackageManager().setComponentEnabledSetting(receiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			}
			else if (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
			{
				context.getPackageManager().setComponentEnabledSetting(receiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);

			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();		        		
		}
	}

	/**
	 * Each read passes the field's current value as the default. A missing key therefore keeps the
	 * initializer value, or for positions the value from setDefaultPositions.
	 */
	private void loadSettings() {
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);

		firstRun = getBoolPref("bfirstrun", firstRun);
		showIndicator = getBoolPref("bindicator", showIndicator);
		showNotify = getBoolPref("bshownotify", showNotify);
		hideMethodIndex = getIntPref("hidemethodindex", hideMethodIndex);
		autoStart = getBoolPref("bautostart", autoStart);
		alpha = getIntPref("alpha", alpha);
		currentSizeIndex = getIntPref("currentsizeindex", currentSizeIndex);
		
		selectedAppsOnly = getBoolPref("bselectedappsonly", selectedAppsOnly);    	
		hideList = getStringPref("hidelist", hideList);

    	portraitX = getIntPref("xvalue", portraitX);
    	portraitY = getIntPref("yvalue", portraitY);
    	landscapeX = getIntPref("landxvalue", landscapeX);
    	landscapeY = getIntPref("landyvalue", landscapeY);
   	
    	blockPos = getBoolPref("blockpos", blockPos);

		firstAccess = getBoolPref("bfirstaccess", firstAccess);
		forceFullscreen = getBoolPref("bforcefullscreen", forceFullscreen);
		screenOffResume = getBoolPref("bscreenoffresume", screenOffResume);
		fullscreenList = getStringPref("fullscreenlist", fullscreenList);

		autoAddWhenDownPress = getBoolPref("bautoaddwhendownpress", autoAddWhenDownPress);
		autoFullscreenForSelected = getBoolPref("bautofullscreenforselected", autoFullscreenForSelected);
		resumeWhenLeaving = getBoolPref("bresumewhenleaving", resumeWhenLeaving);
		
		// These overrides run after the reads, so they beat stored values; the stored preferences
		// themselves stay unchanged.
		if (packageRestricted)
		{
			selectedAppsOnly = false;
			forceFullscreen = false;
		}

		// On API 21 and above forceFullscreen is switched off in memory, so showFullscreenHint
		// draws nothing unless the field is set again elsewhere.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			forceFullscreen = false;
		}


    }

    private void initReceivers() {
		registerReceivers();
    }	

	private void registerReceivers() {
		// Screen-on and screen-off broadcasts reach only receivers registered at runtime like
		// this.
		screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);

		// One receiver instance takes all three filters, so the single unregisterReceiver call in
		// onDestroy removes every registration.
		screenReceiver = new ScreenReceiver();
		registerReceiver(screenReceiver, screenOnFilter);
		registerReceiver(screenReceiver, screenOffFilter);
		registerReceiver(screenReceiver, userPresentFilter);

	}

	@Override
	public void onLowMemory() {
        super.onLowMemory();
		// Runs when the system reports low memory and passes appContext to
		// SoftkeyUtils.showSoftkey.
		SoftkeyUtils.showSoftkey(appContext);
    }
}
