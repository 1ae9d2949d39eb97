/*
 * Tests the second action-bar tab of the main screen, which holds the fullscreen settings, with
 * the real service and activity that AppState starts. Each test opens the main screen, selects the
 * tab, and checks visibility, enabled state, saved preferences, dialogs or started activities.
 * Some tests set static flags before opening the screen because those flags decide which controls
 * are enabled. tearDown resets all of them.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTabTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@After
	public void tearDown() throws Exception {
		AppState.reset();
	}

	/**
	 * Selecting tab 1 posts the fragment change. Idling the main looper runs it, so the fragment
	 * and its view exist before findFragmentById is called.
	 */
	private static View selectFullscreenTab(TrafficIndicatorActivity main) {
		main.getActionBar().getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
	}

	/** The force fullscreen toggle, which the code shows below Android 5.0 only. */
	private static void turnOnForceFullscreen(View tab) {
		// performClick runs the listener even while the layout holding the toggle is GONE, as it
		// is at the default SDK level.
		tab.findViewById(R.id.toggleFullscreen).performClick();
	}

	@Test
	public void secondTabShowsTheFullscreenSettingsWithTheLayoutForAndroid5() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		View tab = selectFullscreenTab(main);

		// At the default SDK level the first tab's scroll view is hidden, the fragment container
		// is shown, and the layout for newer releases replaces the force-fullscreen one. The
		// screen-off toggle stays disabled while force fullscreen is off.
		assertEquals(View.GONE, main.findViewById(R.id.mainScrollview).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.forceFullscreenLayout).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.disableFullscreenLayout).getVisibility());
		assertFalse(tab.findViewById(R.id.toggleScreenOff).isEnabled());
		assertEquals(app.getString(R.string.turn_on_fullscreen_warning),
				((TextView) tab.findViewById(R.id.tvWarning)).getText().toString());
	}

	@Test
	public void togglesSaveTheirPreferencesAndTheSelectButtonOpensThePicker() {
		// indicatorEnabled is set before the screen is built, because the controls' enabled state
		// is computed from it when the screen is built.
		TrafficIndicatorActivity.indicatorEnabled = true;
		View tab = selectFullscreenTab(AppState.openMainScreen().get());
		turnOnForceFullscreen(tab);

		// Each click flips one preference from its default. bscreenoffresume defaults to true and
		// ends false; the other three end true.
		tab.findViewById(R.id.toggleScreenOff).performClick();
		tab.findViewById(R.id.toggleAutoFullscreenForSelected).performClick();
		tab.findViewById(R.id.toggleAutoAddFullscreen).performClick();
		tab.findViewById(R.id.toggleResumeWhenLeave).performClick();

		assertTrue(prefs.getBoolean("bforcefullscreen", false));
		assertFalse(prefs.getBoolean("bscreenoffresume", true));
		assertTrue(prefs.getBoolean("bautofullscreenforselected", false));
		assertTrue(prefs.getBoolean("bautoaddwhendownpress", false));
		assertTrue(prefs.getBoolean("bresumewhenleaving", false));
		assertTrue(tab.findViewById(R.id.btnSelectFullScreenApp).isEnabled());

		// The button starts SelectFullscreenApp, read back from the application shadow's queue of
		// started activities.
		tab.findViewById(R.id.btnSelectFullScreenApp).performClick();
		assertEquals(SelectFullscreenApp.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void underlinedLinkOpensItsExplanationDialog() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		View tab = selectFullscreenTab(main);

		// Clicking the underlined text shows a dialog, which getLatestAlertDialog returns. Its
		// positive button closes it once the looper runs the dismissal.
		tab.findViewById(R.id.tvMemorizeFullscreenApp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.auto_add_fullscreen), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.auto_add_fullscreen_desc), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leavingTheScreenClearsTheRedStrip() {
		ActivityController<TrafficIndicatorActivity> controller = AppState.openMainScreen();
		selectFullscreenTab(controller.get());
		// The strip is made red first. Pausing the activity must then set its background to a
		// transparent ColorDrawable.
		TrafficMonitorService.fullscreenView.setRedBackground();

		controller.pause();

		assertEquals(Color.TRANSPARENT, ((ColorDrawable) TrafficMonitorService.fullscreenView.getBackground()).getColor());
	}

	@Test
	public void belowAndroid5TheRootCheckDialogChecksNowAndRemembersIt() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		// SDK_INT is lowered to KITKAT only while the tab is built, so the tab takes its
		// older-release branch and shows the root-access dialog. The finally block restores the
		// default even if selecting the tab throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
		View tab;
		try {
			tab = selectFullscreenTab(main);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.root_access_title), shadowOf(dialog).getTitle().toString());

		// The positive button runs the check at once. Under Robolectric it reports pass and
		// enables the force-fullscreen toggle, and bfirstaccess is written as false so the answer
		// is remembered.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.pass), ((TextView) tab.findViewById(R.id.tvRootAccess)).getText().toString());
		assertTrue(tab.findViewById(R.id.toggleFullscreen).isEnabled());
		assertFalse(prefs.getBoolean("bfirstaccess", true));
	}

	@Test
	public void controlsFollowForceFullscreenThenAutoFullscreenThenTheIndicatorAndEditionGate() {
		// The order of rules is tested: force fullscreen on enables screen-off, disables both auto
		// toggles and turns the warning blue. Auto fullscreen for selected apps, with
		// showIndicator off, then disables screen-off and the select button.
		View tab = selectFullscreenTab(AppState.openMainScreen().get());
		turnOnForceFullscreen(tab);

		assertTrue(tab.findViewById(R.id.toggleScreenOff).isEnabled());
		assertFalse(tab.findViewById(R.id.toggleAutoAddFullscreen).isEnabled());
		assertFalse(tab.findViewById(R.id.toggleAutoFullscreenForSelected).isEnabled());
		assertEquals(Color.BLUE, ((TextView) tab.findViewById(R.id.tvWarning)).getCurrentTextColor());

		// The flag is changed on the service's static field without a click, and the next click
		// recomputes the controls against it.
		TrafficMonitorService.showIndicator = false;
		tab.findViewById(R.id.toggleAutoFullscreenForSelected).performClick();
		assertFalse(tab.findViewById(R.id.toggleScreenOff).isEnabled());
		assertFalse(tab.findViewById(R.id.btnSelectFullScreenApp).isEnabled());
	}
}
