/*
 * Exercises the first tab of the main screen with a running service behind it. Toggles and seek
 * bars write preferences and the service's static fields. Menu items and buttons start activities
 * or show dialogs, read back through Robolectric shadows. Device values and static flags change
 * what is shown or enabled. Flags set before openMainScreen shape how the screen is built. A test
 * that flips a flag after the screen is built calls setControlsEnabled to apply it. AppState.reset
 * in tearDown undoes every such change.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@After
	public void tearDown() throws Exception {
		AppState.reset();
	}

	private static View view(TrafficIndicatorActivity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * A RoboMenu filled by onCreateOptionsMenu lets a test read an item's visibility, which
	 * clickMenuItem does not expose.
	 */
	private static RoboMenu optionsMenu(TrafficIndicatorActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * Each call removes and returns the oldest queued activity start, so successive calls return
	 * successive starts, and null once none is left.
	 */
	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void floatingButtonToggleSavesStopsMonitoringDisablesControlsAndUpdatesWidget() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		// A ToggleWidget instance is created so the toggle's effect can be seen.
		// HostShadows.Widgets makes an update for the whole provider reach it. The button starts
		// with the icon_on drawable.
		int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ToggleWidget.class, R.layout.toggle_widget);
		View widgetButton = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.btnToggleButtonWidget);
		assertEquals(R.drawable.icon_on, shadowOf(widgetButton.getBackground()).getCreatedFromResId());

		// Turning the button off saves bindicator false, stops monitoring, sets monitorThread to
		// null, disables the alpha bar and the lock toggle, and redraws the widget with icon_off.
		view(main, R.id.toggleFloatingButton).performClick();

		assertFalse(prefs.getBoolean("bindicator", true));
		assertFalse(TrafficMonitorService.monitoringEnabled);
		assertNull(TrafficMonitorService.monitorThread);
		assertFalse(view(main, R.id.seekbarAlpha).isEnabled());
		assertFalse(view(main, R.id.toggleLockPos).isEnabled());
		// The widget's view is looked up again after the click instead of reusing the earlier
		// reference.
		widgetButton = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.btnToggleButtonWidget);
		assertEquals(R.drawable.icon_off, shadowOf(widgetButton.getBackground()).getCreatedFromResId());

		// A second click reverses all of it: bindicator true, a new monitor thread, and the alpha
		// bar enabled.
		view(main, R.id.toggleFloatingButton).performClick();

		assertTrue(prefs.getBoolean("bindicator", false));
		assertNotNull(TrafficMonitorService.monitorThread);
		assertTrue(view(main, R.id.seekbarAlpha).isEnabled());
	}

	@Test
	public void transparencySeekBarSetsButtonAlphaWarnsAtZeroAndSavesWhenDragEnds() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		SeekBar alphaBar = (SeekBar) view(main, R.id.seekbarAlpha);
		TextView level = (TextView) view(main, R.id.tvAlphaLevel);

		// setProgress calls the change listener at once. The button alpha becomes progress times
		// 255 over 10 in integer math, divided by 255f. Level 0 turns the label red and shows the
		// warning. The preference keeps its old 4 until the drag ends.
		alphaBar.setProgress(0);
		assertEquals(0f, TrafficMonitorService.softkeyParams.alpha, 0f);
		assertEquals("0/10", level.getText().toString());
		assertEquals(Color.RED, level.getCurrentTextColor());
		assertEquals(View.VISIBLE, view(main, R.id.tvZeroAlphaWarning).getVisibility());
		assertEquals(4, prefs.getInt("alpha", -1));

		// The stop-tracking callback is called directly, as when a drag ends; only then is 0
		// saved.
		shadowOf(alphaBar).getOnSeekBarChangeListener().onStopTrackingTouch(alphaBar);
		assertEquals(0, prefs.getInt("alpha", -1));

		alphaBar.setProgress(7);
		// Level 7 gives 7 * 255 = 1785, and 1785 / 10 = 178 after truncation, so alpha is 178 /
		// 255f, about 0.698. The label turns black and the warning is hidden.
		assertEquals(178 / 255f, TrafficMonitorService.softkeyParams.alpha, 0.0001f);
		assertEquals(Color.BLACK, level.getCurrentTextColor());
		assertEquals(View.GONE, view(main, R.id.tvZeroAlphaWarning).getVisibility());
	}

	@Test
	public void sizeSeekBarResizesButtonInTenDpStepsNeverBelowOneAndSaves() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		SeekBar sizeBar = (SeekBar) view(main, R.id.seekbarSize);

		// Each level is 10 dp, so level 3 makes the button 30 dp wide, converted by dpToPx. Size
		// changes are saved at once, with no end of drag needed.
		sizeBar.setProgress(3);
		assertEquals(SoftkeyUtils.dpToPx(app, 30f), TrafficMonitorService.softkeyParams.width);
		assertEquals(3, prefs.getInt("currentsizeindex", -1));

		// Level 0 is not kept: the bar is set back to 1, the label reads "1/10", the button is 10
		// dp high, and 1 is saved.
		sizeBar.setProgress(0);
		assertEquals(1, sizeBar.getProgress());
		assertEquals("1/10", ((TextView) view(main, R.id.tvSizeLevel)).getText().toString());
		assertEquals(SoftkeyUtils.dpToPx(app, 10f), TrafficMonitorService.softkeyParams.height);
		assertEquals(1, prefs.getInt("currentsizeindex", -1));
	}

	@Test
	public void startOnBootAndLockPositionTogglesSaveTheirPreferences() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		// Each toggle starts in its default state, so one click turns bautostart from true to
		// false and blockpos from false to true. blockPos is also mirrored on the service's static
		// field.
		view(main, R.id.toggleStartOnBoot).performClick();
		view(main, R.id.toggleLockPos).performClick();

		assertFalse(prefs.getBoolean("bautostart", true));
		assertTrue(prefs.getBoolean("blockpos", false));
		assertTrue(TrafficMonitorService.blockPos);
	}

	@Test
	public void notificationToggleSavesAndRemovesOrPostsTheNotification() {
		// indicatorEnabled is set before the screen is built so that the notification toggle is
		// enabled. Turning it off removes the notification with id R.string.app_name, and turning
		// it on posts it again.
		TrafficIndicatorActivity.indicatorEnabled = true;
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		assertTrue(view(main, R.id.toggleNotify).isEnabled());

		view(main, R.id.toggleNotify).performClick();
		assertFalse(prefs.getBoolean("bshownotify", true));
		assertNull(shadowOf(notifications()).getNotification(R.string.app_name));

		view(main, R.id.toggleNotify).performClick();
		assertTrue(prefs.getBoolean("bshownotify", false));
		assertNotNull(shadowOf(notifications()).getNotification(R.string.app_name));
	}

	@Test
	public void selectedAppsToggleSavesAndEnablesTheButtonThatOpensThePicker() {
		// The picker button stays disabled until the selected-apps toggle is on.
		TrafficIndicatorActivity.indicatorEnabled = true;
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		assertFalse(view(main, R.id.btnSelectApp).isEnabled());

		view(main, R.id.toggleUseAppList).performClick();
		assertTrue(prefs.getBoolean("bselectedappsonly", false));
		assertTrue(view(main, R.id.btnSelectApp).isEnabled());

		view(main, R.id.btnSelectApp).performClick();
		assertEquals(SelectApp.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void upgradeButtonDialogYesOpensTheProEditionsStorePage() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		view(main, R.id.btnUpgrade).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.upgrade_pro_desc), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		Intent store = nextActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=info.selmevia.android.hideSoftkeyPro", store.getDataString());
	}

	@Test
	public void upgradeMenuItemWhenRestrictedShowsItsTextAndNoCloses() {
		// A restricted package gets a different upgrade message. Its negative button closes the
		// dialog and starts no activity, so nextActivity returns null.
		TrafficMonitorService.packageRestricted = true;
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		shadowOf(main).clickMenuItem(R.id.miUpgrade);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.upgrade_pro_desc_after_l), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertNull(nextActivity());
	}

	@Test
	public void optionsMenuOpensDemoShareOtherAppsRateAndAbout() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		// Each menu click queues one start, read in the same order. Share wraps its send intent in
		// a chooser, so its text is found under EXTRA_INTENT. Rate is visible when the package is
		// not restricted.
		shadowOf(main).clickMenuItem(R.id.miDemo);
		assertTrue(nextActivity().getDataString().startsWith("http://www.youtube.com/watch"));
		shadowOf(main).clickMenuItem(R.id.miShare);
		Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=info.selmevia.android.hideSoftkey"));
		shadowOf(main).clickMenuItem(R.id.miOther);
		assertTrue(nextActivity().getDataString().contains("/store/apps/developer"));
		shadowOf(main).clickMenuItem(R.id.miRate);
		assertEquals("market://details?id=info.selmevia.android.hideSoftkey", nextActivity().getDataString());
		assertTrue(optionsMenu(main).findItem(R.id.miRate).isVisible());

		shadowOf(main).clickMenuItem(R.id.miAbout);
		// About is built from the queued intent and shows the app name with its version. The home
		// item finishes it.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextActivity()).setup().get();
		assertEquals("Hide Softkey 1.0", ((TextView) about.findViewById(R.id.tvAppname)).getText().toString());
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertTrue(about.isFinishing());
	}

	@Test
	public void installedProEditionAsksToUninstallThisOne() {
		// Installing a PackageInfo under proPackageName makes the pro edition look installed. The
		// uninstall question is shown as soon as the screen opens, and its positive button starts
		// ACTION_DELETE for this package.
		PackageInfo pro = new PackageInfo();
		pro.packageName = TrafficIndicatorActivity.proPackageName;
		shadowOf(app.getPackageManager()).installPackage(pro);
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.uninstall_free_desc), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:info.selmevia.android.hideSoftkey", uninstall.getDataString());
		assertTrue(TrafficIndicatorActivity.proInstalled);
	}

	@Test
	public void xiaomiWarningRowOpensThisAppsSettings() {
		// With the brand the screen checks for, the warning row is visible, and clicking it opens
		// this app's details page in the system settings.
		ShadowBuild.setBrand("Xiaomi");
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		assertEquals(View.VISIBLE, view(main, R.id.xiaomiWarningRow).getVisibility());
		view(main, R.id.xiaomiWarningRow).performClick();

		Intent settings = nextActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:info.selmevia.android.hideSoftkey", settings.getDataString());
	}

	@Test
	public void huaweiDeviceShowsTheHardwareWarning() {
		// This manufacturer value shows the same row, but its text is hw_warning instead.
		ShadowBuild.setManufacturer("HUAWEI");
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		assertEquals(View.VISIBLE, view(main, R.id.xiaomiWarningRow).getVisibility());
		assertEquals(app.getString(R.string.hw_warning), ((TextView) view(main, R.id.tvXiaomiWarning)).getText().toString());
	}

	@Test
	public void restrictedPackageShowsWarningHidesAppSelectionAndRate() {
		// When restricted, the package warning is red, selectAppLayout is gone with a dummy layout
		// shown in its place, and the Rate item is hidden.
		TrafficMonitorService.packageRestricted = true;
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		TextView warning = (TextView) view(main, R.id.tvPackageWarning);
		assertEquals(app.getString(R.string.package_warning), warning.getText().toString());
		assertEquals(Color.RED, warning.getCurrentTextColor());
		assertEquals(View.GONE, view(main, R.id.selectAppLayout).getVisibility());
		assertEquals(View.VISIBLE, view(main, R.id.dummyForHidingAppSelectLayout).getVisibility());
		assertFalse(optionsMenu(main).findItem(R.id.miRate).isVisible());
	}

	@Test
	public void backMovesTaskBackPauseSavesAndResumeReloads() {
		ActivityController<TrafficIndicatorActivity> controller = AppState.openMainScreen();
		TrafficIndicatorActivity main = controller.get();

		// Back moves the task to the background instead of finishing the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());

		// Pause writes the service's current alpha, 8, to preferences. Resume reads the
		// preference, 2, back into the service and the seek bar. Each direction overwrites the
		// other.
		TrafficMonitorService.alpha = 8;
		controller.pause();
		assertEquals(8, prefs.getInt("alpha", -1));

		prefs.edit().putInt("alpha", 2).commit();
		controller.resume();
		assertEquals(2, TrafficMonitorService.alpha);
		assertEquals(2, ((SeekBar) view(main, R.id.seekbarAlpha)).getProgress());
	}

	@Test
	public void adShowsWithTheKeysAndHidesWhileTheyAreHiddenWithRoot() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		// The ad is the first child of adRelativeLayout.
		View ad = ((android.view.ViewGroup) view(main, R.id.adRelativeLayout)).getChildAt(0);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// forceFullscreen is set before the tap. Tapping the softkey view then hides the keys and
		// the ad, and a down touch on the fullscreen view brings both back.
		TrafficMonitorService.forceFullscreen = true;

		AppState.tap(TrafficMonitorService.softkeyView);
		assertTrue(SoftkeyView.hidden);
		assertEquals(View.GONE, ad.getVisibility());

		TrafficMonitorService.fullscreenView.dispatchTouchEvent(AppState.touch(android.view.MotionEvent.ACTION_DOWN, 5, 5));
		assertFalse(SoftkeyView.hidden);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void signInStandInConnectsOnStartAndDisconnectsOnStop() {
		ActivityController<TrafficIndicatorActivity> controller = AppState.openMainScreen();

		// connectionResult exists once the screen has started and has no resolution. Stopping
		// writes "disconnected" under the log tag "softkey".
		assertNotNull(controller.get().connectionResult);
		assertFalse(controller.get().connectionResult.hasResolution());

		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("softkey").stream().anyMatch(log -> log.msg.equals("disconnected")));
	}

	@Test
	public void controlsEnableRulesLetEditionGateAndRestrictionWin() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		// By default the boot toggle is enabled, but the notification and app-list toggles are
		// not, because indicatorEnabled is false.
		assertTrue(view(main, R.id.toggleStartOnBoot).isEnabled());
		assertFalse(view(main, R.id.toggleNotify).isEnabled());
		assertFalse(view(main, R.id.toggleUseAppList).isEnabled());

		// With indicatorEnabled and packageRestricted both true, setControlsEnabled(true) enables
		// the notification toggle, but the restriction keeps app selection disabled.
		TrafficIndicatorActivity.indicatorEnabled = true;
		TrafficMonitorService.packageRestricted = true;
		main.setControlsEnabled(true);
		assertTrue(view(main, R.id.toggleNotify).isEnabled());
		assertFalse(view(main, R.id.toggleUseAppList).isEnabled());
		assertFalse(view(main, R.id.btnSelectApp).isEnabled());
	}

	@Test
	public void preferencesOfTheWrongTypeFallBackToDefaultsAndAreRewritten() {
		// alpha is stored as a string and bindicator as an int. The screen falls back to the
		// defaults 4 and true and writes them back with the right types, so getInt and getBoolean
		// return them afterwards.
		prefs.edit().putString("alpha", "seven").putInt("bindicator", 1).commit();
		TrafficIndicatorActivity main = AppState.openMainScreen().get();

		assertEquals(4, TrafficMonitorService.alpha);
		assertEquals("4/10", ((TextView) view(main, R.id.tvAlphaLevel)).getText().toString());
		assertEquals(4, prefs.getInt("alpha", -1));
		assertTrue(prefs.getBoolean("bindicator", false));
	}
}
