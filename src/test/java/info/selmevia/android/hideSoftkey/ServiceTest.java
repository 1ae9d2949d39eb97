/*
 * Robolectric tests of the floating button service: dragging, tapping and locking the button, how
 * it reacts to system UI visibility changes, stopping and restarting, per-app polling, the
 * notification, the boot, unlock and screen broadcasts, the toggle widget, and how the lists are
 * matched. Tests steer the service mostly by writing its static fields, often after startService
 * has loaded the preferences. AppState.reset in tearDown clears these fields between tests.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@After
	public void tearDown() throws Exception {
		AppState.reset();
	}

	/**
	 * Idling the main looper makes the registered receivers run before the caller asserts.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next queued service start, or returns null when nothing was started. Tests use the
	 * null to prove that no start happened.
	 */
	private Intent nextService() {
		return shadowOf(app).getNextStartedService();
	}

	/**
	 * The notification is looked up under the id R.string.app_name. The result is null when none
	 * has been posted.
	 */
	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(R.string.app_name);
	}

	@Test
	public void dragMovesTheButtonAndSavesThePositionForTheOrientation() throws Exception {
		AppState.startService();
		AppState.poll();
		SoftkeyView button = TrafficMonitorService.softkeyView;
		assertEquals(View.VISIBLE, button.getVisibility());

		// The finger moves from (200, 200) to (100, 300). The button is then placed so that the
		// finger is at its center. If the width is 80, half is 40, and x becomes 60 and y becomes
		// 260.
		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_DOWN, 200, 200));
		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_MOVE, 100, 300));
		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_UP, 100, 300));

		int half = TrafficMonitorService.softkeyParams.width / 2;
		assertEquals(100 - half, TrafficMonitorService.softkeyParams.x);
		assertEquals(100 - half, prefs.getInt("xvalue", -1));
		assertEquals(300 - half, prefs.getInt("yvalue", -1));
		assertEquals(app.getString(R.string.port_location_saved), ShadowToast.getTextOfLatestToast());
		// A visibility of 0 shows that the drag did not also count as a tap.
		assertEquals(0, button.getSystemUiVisibility());
	}

	@Test
	public void tapHidesOrDimsTheNavigationWithToast() throws Exception {
		AppState.startService();
		SoftkeyView button = TrafficMonitorService.softkeyView;

		AppState.tap(button);
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, button.getSystemUiVisibility());
		assertEquals(app.getString(R.string.soft_key_hide), ShadowToast.getTextOfLatestToast());

		// Index 0, used by the first tap, hides the navigation bar; index 1 only dims it.
		TrafficMonitorService.hideMethodIndex = 1;
		AppState.tap(button);
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, button.getSystemUiVisibility());
	}

	@Test
	public void lockedButtonClicksOnATapInsideAndDoesNotMove() throws Exception {
		// With the position locked, the button ignores finger movement. A release back inside the
		// button still acts as a tap.
		prefs.edit().putBoolean("blockpos", true).commit();
		AppState.startService();
		AppState.poll();
		SoftkeyView button = TrafficMonitorService.softkeyView;
		int x = TrafficMonitorService.softkeyParams.x;

		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_DOWN, 5, 5));
		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_MOVE, 150, 150));
		assertEquals(x, TrafficMonitorService.softkeyParams.x);
		button.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_UP, 5, 5));

		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, button.getSystemUiVisibility());
	}

	@Test
	public void hiddenKeysMakeTheButtonSeeThroughAndUntappableUntilTheyShowAgain() throws Exception {
		AppState.startService();
		SoftkeyView button = TrafficMonitorService.softkeyView;

		// When the system reports the navigation as hidden, alpha drops to 0. A tap in that state
		// changes nothing, as the following assertion shows.
		button.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		assertEquals(0f, TrafficMonitorService.softkeyParams.alpha, 0f);
		AppState.tap(button);
		assertEquals(0, button.getSystemUiVisibility());

		button.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
		assertEquals(102 / 255f, TrafficMonitorService.softkeyParams.alpha, 0.0001f);
		// The flags are exactly these two, so the touch-blocking flag is gone and the button can
		// be tapped again.
		assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				TrafficMonitorService.softkeyParams.flags);
		assertEquals(app.getString(R.string.soft_key_show), ShadowToast.getTextOfLatestToast());

		// Fullscreen added to hidden navigation still counts as hidden, and canShow goes false.
		button.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(0f, TrafficMonitorService.softkeyParams.alpha, 0f);
		assertFalse(button.canShow);
	}

	@Test
	public void destroyTakesTheWindowsAndPollAlongAndTheNextServicePollsOnce() throws Exception {
		ServiceController<TrafficMonitorService> service = AppState.startService();
		// The thread is captured before destroy so it can be joined afterwards.
		Thread poll = TrafficMonitorService.monitorThread;
		service.destroy();
		poll.join(2000);
		assertFalse(poll.isAlive());
		// Every window the service added has been removed.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().isEmpty());
		// The main screen finishes itself when it opens with the service gone.
		assertTrue(Robolectric.buildActivity(TrafficIndicatorActivity.class).setup().get().isFinishing());
		// A new start of the service, marked as started by the user, is queued.
		assertTrue(nextService().getBooleanExtra("startbyuser", false));

		// Only live threads appear in this snapshot. Counting the ScreenPollThreads that are
		// absent from it shows that the new start began exactly one poll.
		Set<Thread> earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
		AppState.startService();
		int polls = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ScreenPollThread && !earlier.contains(thread))
				polls++;
		assertEquals(1, polls);
	}

	@Test
	public void pollShowsTheButtonOnlyInListedAppsAndNotWhenTheIndicatorIsOff() throws Exception {
		prefs.edit().putBoolean("bselectedappsonly", true).putString("hidelist", "com.listed;").commit();
		AppState.startService();

		AppState.foreground("com.listed");
		AppState.poll();
		assertEquals(View.VISIBLE, TrafficMonitorService.softkeyView.getVisibility());

		AppState.foreground("com.other");
		AppState.poll();
		assertEquals(View.GONE, TrafficMonitorService.softkeyView.getVisibility());

		// Static fields take effect on the next poll without going through preferences.
		TrafficMonitorService.selectedAppsOnly = false;
		AppState.poll();
		assertEquals(View.VISIBLE, TrafficMonitorService.softkeyView.getVisibility());

		TrafficMonitorService.showIndicator = false;
		AppState.poll();
		assertEquals(View.GONE, TrafficMonitorService.softkeyView.getVisibility());
	}

	@Test
	public void ongoingNotificationSaysOnOrOffAndOpensTheMainScreen() throws Exception {
		AppState.startService();
		Notification notification = notification();
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(app.getString(R.string.indicator_on), shadowOf(notification).getContentText());
		assertEquals(TrafficIndicatorActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		TrafficMonitorService.showIndicator = false;
		// Reposts the notification, which now carries the "off" text.
		TrafficMonitorService.setMonitoring(false, app);
		assertEquals(app.getString(R.string.indicator_off), shadowOf(notification()).getContentText());
	}

	@Test
	public void noNotificationWhenNotificationsAreOff() {
		prefs.edit().putBoolean("bshownotify", false).commit();
		AppState.startService();
		assertNull(notification());
	}

	@Test
	public void bootStartsTheServiceWhenStartOnBootIsOnElseMarksExit() {
		// bautostart is unset here, so the service starts, which implies it defaults to on.
		// Starting records exit as false.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(TrafficMonitorService.class.getName(), nextService().getComponent().getClassName());
		assertFalse(prefs.getBoolean("exit", true));

		prefs.edit().putBoolean("bautostart", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(nextService());
		assertTrue(prefs.getBoolean("exit", false));
	}

	@Test
	public void unlockRestartsTheServiceOnlyWhenIndicatorOnNotExitedAndNotRunning() {
		// A start happens only when the indicator is on, exit is false, and the service is not
		// already running. The three broadcasts test one case each.
		prefs.edit().putBoolean("bindicator", true).putBoolean("exit", false).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(TrafficMonitorService.class.getName(), nextService().getComponent().getClassName());

		prefs.edit().putBoolean("exit", true).commit();
		broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(nextService());

		prefs.edit().putBoolean("exit", false).commit();
		TrafficMonitorService.serviceRunning = true;
		broadcast(Intent.ACTION_USER_PRESENT);
		assertNull(nextService());
	}

	@Test
	public void screenOffStopsMonitoringAndShowsKeysScreenOnResumesUserPresentHints() {
		// With screen-off resume on, turning the screen off stops the poll thread and shows the
		// keys. Turning it on starts a new poll thread.
		prefs.edit().putBoolean("bforcefullscreen", true).putBoolean("bscreenoffresume", true).commit();
		AppState.startService();
		SoftkeyView.hidden = true;

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(TrafficMonitorService.monitoringEnabled);
		assertNull(TrafficMonitorService.monitorThread);
		assertFalse(SoftkeyView.hidden);

		broadcast(Intent.ACTION_SCREEN_ON);
		assertNotNull(TrafficMonitorService.monitorThread);

		TrafficMonitorService.restartRequested = true;
		// A pending restart together with a secure lock screen makes the unlock broadcast show a
		// help toast.
		shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(app.getString(R.string.unlocking_screen_help), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void widgetShowsTheIndicatorAndATapFlipsItOrSaysTheServiceIsNotRunning() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(ToggleWidget.class, R.layout.toggle_widget);
		View button = shadowOf(widgets).getViewFor(id).findViewById(R.id.btnToggleButtonWidget);
		// The widget shows the "on" icon before the service has ever run.
		assertEquals(R.drawable.icon_on, shadowOf(button.getBackground()).getCreatedFromResId());

		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.service_not_running), ShadowToast.getTextOfLatestToast());

		AppState.startService();
		TrafficMonitorService.showIndicator = true;
		// The view is fetched again, because the widget's views can be rebuilt after an update.
		shadowOf(widgets).getViewFor(id).findViewById(R.id.btnToggleButtonWidget).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// With the service running, a tap turns the indicator off, saves that setting, stops
		// monitoring and swaps the icon to "off".
		assertFalse(prefs.getBoolean("bindicator", true));
		assertFalse(TrafficMonitorService.monitoringEnabled);
		assertEquals(app.getString(R.string.indicator_off_wigdet_desc), ShadowToast.getTextOfLatestToast());
		button = shadowOf(widgets).getViewFor(id).findViewById(R.id.btnToggleButtonWidget);
		assertEquals(R.drawable.icon_off, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void lowMemoryShowsTheSoftKeysAgain() {
		ServiceController<TrafficMonitorService> service = AppState.startService();
		SoftkeyView.hidden = true;

		// Low memory brings the keys back, which restores the shown alpha.
		service.get().onLowMemory();

		assertFalse(SoftkeyView.hidden);
		assertEquals(102 / 255f, TrafficMonitorService.softkeyParams.alpha, 0.0001f);
	}

	@Test
	public void listsMatchWholeEntriesOwnAppAlwaysAndSystemUiNeverFullscreen() {
		// Each entry ends with ";". "com.alp" does not match "com.alpha;", so only whole entries
		// match.
		TrafficMonitorService.hideList = "com.alpha;";
		TrafficMonitorService.fullscreenList = "com.alpha;com.android.systemui;";

		assertTrue(TrafficMonitorService.isHideListed("com.alpha"));
		assertFalse(TrafficMonitorService.isHideListed("com.alp"));
		// The app's own package counts as listed even though the list omits it. The system UI is
		// never fullscreen-listed, even when it is listed.
		assertTrue(TrafficMonitorService.isHideListed("info.selmevia.android.hideSoftkey"));
		assertTrue(TrafficMonitorService.isFullscreenListed("com.alpha"));
		assertFalse(TrafficMonitorService.isFullscreenListed("com.android.systemui"));
	}

	@Test
	public void landscapeDragSavesTheLandscapePositionOnly() throws Exception {
		// The qualifier is set before the service starts, so the service reads landscape from the
		// start.
		RuntimeEnvironment.setQualifiers("land");
		AppState.startService();
		int portraitX = TrafficMonitorService.portraitX;
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, TrafficMonitorService.getOrientation(app));

		// In landscape, only the land keys are written. xvalue keeps the portrait value it had.
		TrafficMonitorService.setPosition(40, 50);

		assertEquals(40, prefs.getInt("landxvalue", -1));
		assertEquals(50, prefs.getInt("landyvalue", -1));
		assertEquals(portraitX, prefs.getInt("xvalue", -1));
		assertEquals(app.getString(R.string.land_location_saved), ShadowToast.getTextOfLatestToast());
	}
}
