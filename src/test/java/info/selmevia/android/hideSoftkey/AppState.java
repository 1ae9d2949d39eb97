/*
 * Test helpers shared by the Robolectric tests. They put a chosen app in front in the activity
 * manager, start the service and then the main screen, build touches, wait for a poll tick, and
 * put the app's static fields back to their declared values. reset stops and joins the monitor
 * thread before it clears anything, so no poll tick runs while the fields change. The test classes
 * call reset from @After, so each test starts from the same state.
 */
package info.selmevia.android.hideSoftkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The app keeps its state in static fields, which Robolectric does not reset between tests: this
 * stops the poll thread and puts every field back to its declared value.
 */
final class AppState {

	/** Starts the service as Android would, with a launcher in front. */
	static ServiceController<TrafficMonitorService> startService() {
		// The launcher task is set before the service is created, so anything the service reads
		// from the activity manager during create and startCommand is a launcher task rather than
		// an empty list.
		Context app = RuntimeEnvironment.getApplication();
		foreground("com.android.launcher");
		// startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
		return Robolectric.buildService(TrafficMonitorService.class, new Intent(app, TrafficMonitorService.class))
				.create().startCommand(0, 1);
	}

	/** The main screen as the service opens it. */
	static ActivityController<TrafficIndicatorActivity> openMainScreen() {
		// The service runs first, because the main-screen tests assert on its static fields, such
		// as softkeyParams, once the screen is up.
		startService();
		return Robolectric.buildActivity(TrafficIndicatorActivity.class).setup();
	}

	/** A touch at (x, y), as the window delivers it. */
	static MotionEvent touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event carries only an action and its
		// x and y.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** A press and release without a move. */
	static void tap(View view) {
		// Down and up fall on the same point (5, 5), so no movement lies between them and the view
		// gets a press and release.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
	}

	/** Waits for the poll thread's next tick and lets the main looper handle it. */
	static void poll() throws InterruptedException {
		// The 1100 ms sleep covers one poll tick only if the thread ticks at most a second apart.
		// idle() then runs on the test thread whatever that tick posted to the main looper.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app in front, as the activity manager reports it. */
	static void foreground(String pkg) {
		// setTasks replaces the whole list, so the last call to foreground decides which package
		// is in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	static void reset() throws Exception {
		// The reference is read before stopMonitorThread, because stopping sets monitorThread to
		// null, as MainScreenTest asserts. The join waits at most 5 s, so a thread that does not
		// end cannot hang the suite.
		Thread thread = TrafficMonitorService.monitorThread;
		TrafficMonitorService.stopMonitorThread();
		if (thread != null)
			thread.join(5000);

		// Each value here must match the field's declared initializer. If a default changes in the
		// app, it must change here too, or every later test starts from different state.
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
		// These static fields are set through reflection and cleared to null.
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

	/**
	 * getDeclaredField finds only fields declared on owner itself, so a renamed field throws
	 * NoSuchFieldException and fails the teardown. setAccessible allows writing a private field,
	 * and set(null, null) targets the static one.
	 */
	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
