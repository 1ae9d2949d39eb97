/*
 * Checks the two app-picker screens against a package manager filled by Robolectric. installApps
 * registers home and launcher apps before each test. Each test then seeds the saved list in the
 * default shared preferences, builds a picker, and reads or clicks the check boxes in its rows
 * before pressing OK or Cancel. A saved list is a run of package names, each followed by a
 * semicolon. The tests expect the same string in the preference and in the service's static field.
 * tearDown resets that static state, since it outlives a single test.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

	/**
	 * The default preferences are the store the pickers read and write, so seeding them before
	 * building a picker sets which rows start checked.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Builds what the package manager returns for an intent query. The label goes in
	 * nonLocalizedLabel so the row shows the given string without a resource lookup:
	 * app("com.beta", "Beta") shows "Beta". Both activityInfo and its applicationInfo carry the
	 * package name.
	 */
	private static ResolveInfo app(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	/** A home app that also has a launcher entry, and two more launcher apps. */
	@Before
	public void installApps() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// com.alpha answers both the home and the launcher query, yet the first test expects it to
		// be listed once.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, app("com.alpha", "Alpha"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, app("com.alpha", "Alpha"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, app("com.beta", "Beta"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, app("com.gamma", "Gamma"));
		// The app's own package is also a launcher entry. With alpha, beta, gamma and itself the
		// picker still lists three rows, so it leaves its own package out.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, app(app.getPackageName(), "Hide Softkey"));
	}

	@After
	public void tearDown() throws Exception {
		AppState.reset();
	}

	/**
	 * populateItems makes the ListView create its child views, which it does not do here without a
	 * layout pass. Without that call getChildAt returns null. Rows come in the order Alpha 0, Beta
	 * 1, Gamma 2.
	 */
	private static View row(Activity picker, int position) {
		ListView list = (ListView) picker.findViewById(R.id.lvMain);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static CheckBox checkBox(Activity picker, int position) {
		return (CheckBox) row(picker, position).findViewById(R.id.cbHide);
	}

	@Test
	public void selectAppListsEachLauncherAndHomeAppOnceAndOkSavesTheCheckedOnes() {
		// The trailing semicolon marks com.gamma as listed, so row 2 starts checked and row 0 does
		// not.
		prefs.edit().putString("hidelist", "com.gamma;").commit();
		SelectApp picker = Robolectric.buildActivity(SelectApp.class).setup().get();

		ListView list = (ListView) picker.findViewById(R.id.lvMain);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Alpha", ((TextView) row(picker, 0).findViewById(R.id.text)).getText().toString());
		assertNotNull(((ImageView) row(picker, 0).findViewById(R.id.image)).getDrawable());
		assertFalse(checkBox(picker, 0).isChecked());
		assertTrue(checkBox(picker, 2).isChecked());

		// After checking Alpha and pressing OK, every checked package is written in row order with
		// its semicolon, giving "com.alpha;com.gamma;".
		checkBox(picker, 0).performClick();
		picker.findViewById(R.id.btnOk).performClick();

		assertEquals("com.alpha;com.gamma;", prefs.getString("hidelist", null));
		// The same string must reach TrafficMonitorService.hideList as well as the preference.
		assertEquals("com.alpha;com.gamma;", TrafficMonitorService.hideList);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void selectAppWithNoneCheckedSavesAnEmptyListAndCancelSavesNothing() {
		prefs.edit().putString("hidelist", "com.gamma;").commit();
		SelectApp picker = Robolectric.buildActivity(SelectApp.class).setup().get();
		// Unchecking Gamma leaves no row checked. OK then stores "" under the key instead of
		// removing it, because getString with a null default returns "".
		checkBox(picker, 2).performClick();
		picker.findViewById(R.id.btnOk).performClick();
		assertEquals("", prefs.getString("hidelist", null));

		// A second picker starts from the now empty list. Checking Beta and pressing Cancel must
		// leave the preference unchanged and still finish the activity.
		SelectApp cancelled = Robolectric.buildActivity(SelectApp.class).setup().get();
		checkBox(cancelled, 1).performClick();
		cancelled.findViewById(R.id.btnCancel).performClick();
		assertEquals("", prefs.getString("hidelist", null));
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void selectFullscreenAppSavesTheFullscreenList() {
		// SelectFullscreenApp works on "fullscreenlist" instead of "hidelist" and shows its own
		// description. Beta, row 1, starts checked.
		prefs.edit().putString("fullscreenlist", "com.beta;").commit();
		SelectFullscreenApp picker = Robolectric.buildActivity(SelectFullscreenApp.class).setup().get();

		assertEquals(app.getString(R.string.select_app_fullscreen_desc),
				((TextView) picker.findViewById(R.id.tvDesc)).getText().toString());
		assertTrue(checkBox(picker, 1).isChecked());
		// Adding Gamma to the checked Beta gives "com.beta;com.gamma;" in both the preference and
		// TrafficMonitorService.fullscreenList.
		checkBox(picker, 2).performClick();
		picker.findViewById(R.id.btnOk).performClick();

		assertEquals("com.beta;com.gamma;", prefs.getString("fullscreenlist", null));
		assertEquals("com.beta;com.gamma;", TrafficMonitorService.fullscreenList);
	}

	@Test
	public void listedPackageMatchesOnlyWithItsTrailingSeparator() {
		// "com.alphabet;" has "com.alpha" as a prefix but not "com.alpha;", and "com.gamma" lacks
		// its semicolon. Neither row is checked, so a package matches only as its name plus ";".
		prefs.edit().putString("hidelist", "com.alphabet;com.gamma").commit();
		SelectApp picker = Robolectric.buildActivity(SelectApp.class).setup().get();

		assertFalse(checkBox(picker, 0).isChecked());
		assertFalse(checkBox(picker, 2).isChecked());
	}
}
