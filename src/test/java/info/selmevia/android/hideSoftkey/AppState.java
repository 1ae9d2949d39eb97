package info.selmevia.android.hideSoftkey;

import java.lang.reflect.Field;

/**
 * The app keeps its state in static fields, which Robolectric does not reset between tests: this
 * stops the poll thread and puts every field back to its declared value.
 */
final class AppState {

	static void reset() throws Exception {
		Thread thread = TrafficMonitorService.monitorThread;
		TrafficMonitorService.stopMonitorThread();
		if (thread != null)
			thread.join(5000);

		TrafficMonitorService.appContext = null;
		TrafficMonitorService.lastToast = null;
		TrafficMonitorService.windowManager = null;
		TrafficMonitorService.softkeyView = null;
		TrafficMonitorService.fullscreenView = null;
		TrafficMonitorService.softkeyParams = null;
		TrafficMonitorService.fullscreenParams = null;
		TrafficMonitorService.suspended = false;
		TrafficMonitorService.powerManager = null;
		TrafficMonitorService.prefs = null;
		TrafficMonitorService.firstRun = true;
		TrafficMonitorService.showIndicator = true;
		TrafficMonitorService.showNotify = true;
		TrafficMonitorService.autoStart = true;
		TrafficMonitorService.hideMethodIndex = 0;
		TrafficMonitorService.alpha = 4;
		TrafficMonitorService.currentSizeIndex = 5;
		TrafficMonitorService.selectedAppsOnly = false;
		TrafficMonitorService.blockPos = false;
		TrafficMonitorService.hideList = "";
		TrafficMonitorService.fullscreenList = "";
		TrafficMonitorService.portraitX = 0;
		TrafficMonitorService.portraitY = 0;
		TrafficMonitorService.landscapeX = 0;
		TrafficMonitorService.landscapeY = 0;
		TrafficMonitorService.monitoringEnabled = true;
		TrafficMonitorService.stopRequested = false;
		TrafficMonitorService.firstAccess = true;
		TrafficMonitorService.forceFullscreen = false;
		TrafficMonitorService.screenOffResume = true;
		TrafficMonitorService.autoAddWhenDownPress = false;
		TrafficMonitorService.autoFullscreenForSelected = false;
		TrafficMonitorService.resumeWhenLeaving = false;
		TrafficMonitorService.lastPackage = "";
		TrafficMonitorService.pendingResume = false;
		TrafficMonitorService.serviceRunning = false;
		TrafficMonitorService.restartRequested = false;
		TrafficMonitorService.packageRestricted = false;
		clear(TrafficMonitorService.class, "activityManager");
		clear(TrafficMonitorService.class, "notification");

		SoftkeyView.hidden = false;
		TrafficIndicatorActivity.exiting = false;
		TrafficIndicatorActivity.proInstalled = false;
		TrafficIndicatorActivity.indicatorEnabled = false;
		TrafficIndicatorActivity.selectAppButton = null;
		clear(TrafficIndicatorActivity.class, "adView");
		clear(SoftkeyUtils.class, "keyguardManager");
		clear(SoftkeyUtils.class, "keyguardLock");
		StartActivity.started = false;
		AdmobDummyActivity.instance = null;
	}

	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
