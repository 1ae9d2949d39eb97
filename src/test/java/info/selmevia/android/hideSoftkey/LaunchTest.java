/*
 * Follows one cold start from end to end. StartActivity finishes and asks for the service. The
 * test builds the service from the recorded intent, and the service adds both overlay views,
 * starts the monitor thread and posts its notification. The main screen is then built from the
 * intent the service started, and preferences seeded first must show on its controls.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void tearDown() throws Exception {
		AppState.reset();
	}

	@Test
	public void launcherStartsServiceWhichOpensMainScreenWithSavedSettings() {
		Application app = RuntimeEnvironment.getApplication();
		// StartActivity must clear "exit". alpha 7 and bautostart false are read back later by the
		// main screen.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("exit", true).putInt("alpha", 7).putBoolean("bautostart", false).commit();

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(start.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("exit", true));

		// Robolectric does not run a started service by itself. The intent recorded by the shadow
		// is passed to buildService, so the service gets the intent StartActivity built.
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		assertEquals(TrafficMonitorService.class.getName(), serviceIntent.getComponent().getClassName());
		Robolectric.buildService(TrafficMonitorService.class, serviceIntent).create().startCommand(0, 1);

		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(TrafficMonitorService.softkeyView));
		assertTrue(windows.getViews().contains(TrafficMonitorService.fullscreenView));
		assertTrue(TrafficMonitorService.monitorThread.isAlive());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the id R.string.app_name, and its text must be the
		// indicator-on string.
		Notification notification = shadowOf(notifications).getNotification(R.string.app_name);
		assertEquals(app.getString(R.string.indicator_on), shadowOf(notification).getContentText());

		Intent mainIntent = shadowOf(app).getNextStartedActivity();
		// Alpha 7 appears both as the seek bar's progress and as the label "7/10", and the boot
		// toggle is off as saved.
		TrafficIndicatorActivity main = Robolectric.buildActivity(TrafficIndicatorActivity.class, mainIntent).setup().get();
		assertTrue(((ToggleButton) main.findViewById(R.id.toggleFloatingButton)).isChecked());
		assertFalse(((ToggleButton) main.findViewById(R.id.toggleStartOnBoot)).isChecked());
		assertEquals(7, ((SeekBar) main.findViewById(R.id.seekbarAlpha)).getProgress());
		assertEquals("7/10", ((TextView) main.findViewById(R.id.tvAlphaLevel)).getText().toString());
	}
}
