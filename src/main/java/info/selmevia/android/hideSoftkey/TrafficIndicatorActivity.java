/*
 * Runs the main settings screen for the floating softkey toggle. The settings it edits live in
 * static fields of TrafficMonitorService, and this activity moves them between SharedPreferences,
 * those fields and its controls. onCreate builds the views only when the service already has an
 * appContext. In that case onResume loads preferences into the fields and widgets, and onPause
 * saves them back. When the service is not up, onResume finishes and starts the service instead.
 * The remaining methods serve the options menu, the upgrade and uninstall dialogs, device warnings
 * and a banner ad kept in a static AdView.
 */
package info.selmevia.android.hideSoftkey;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

public class TrafficIndicatorActivity extends GPActivity 
		implements AdapterView.OnItemClickListener {

	/**
	 * Package of the paid edition; checkProVersion looks for it to decide whether to offer
	 * uninstalling this one.
	 */
	public final static String proPackageName = "info.selmevia.android.hideSoftkeyPro";
	/**
	 * Used to build the store link in shareApp, whereas openRateMarket uses getPackageName().
	 */
	public final static String packageName = "info.selmevia.android.hideSoftkey";

	public final static String logTag = "TrafficIndicatorActivity";

	protected static final int tabIndexFirst = 0;
	protected static final int tabIndexSecond = 1;
	protected static final int tabIndexThird = 2;

	private final static String adUnitId = "YOUR_AD_UNIT_ID";

	/**
	 * ANDROID_ID values for which loadAd returns without creating an ad.
	 */
	private final static String testDeviceIdHashA = "TEST_DEVICE_ID_A";
	private final static String testDeviceIdHashB = "TEST_DEVICE_ID_B";

	private static final int zeroValue = 0;

	/**
	 * Checked first in loadAd; false skips all ad setup.
	 */
	private static Boolean adsEnabled = true;
	/**
	 * Dialog id for the uninstall prompt, handled in the two-argument onCreateDialog.
	 */
	private static final int uninstallDialogId = 3;

	/**
	 * Static so showAd, hideAd and destroyAd work without an instance; it is null until loadAd
	 * builds it and again after destroyAd.
	 */
	private static AdView adView;
	
	/**
	 * Set true by both exit methods and reset to false at the start of onResume.
	 */
	public static boolean exiting = false;
	/**
	 * Result of the most recent checkProVersion call.
	 */
	public static boolean proInstalled = false;
	/**
	 * When true, releaseService shows a toast.
	 */
	public static boolean debugMode = false;
	/**
	 * While false, setControlsEnabled keeps the notify, app-list and select-app controls disabled
	 * whatever its argument is.
	 */
	public static boolean indicatorEnabled = false;
	
	
	private ToggleButton useAppListToggle;
	private ToggleButton floatingButtonToggle;
	private ToggleButton notifyToggle;
	private ToggleButton startOnBootToggle;
	private ToggleButton lockPosToggle;
	private SeekBar alphaSeekBar;
	private SeekBar sizeSeekBar;
	TextView alphaLevelText;
	TextView sizeLevelText;
	private TextView statusText;
	/**
	 * Static, unlike the other controls; both loadSettings and setControlsEnabled change its
	 * enabled state.
	 */
	static Button selectAppButton;
	private TextView xiaomiWarningText;
	private TableRow xiaomiWarningRow;
	private Button upgradeButton;

	/**
	 * Does nothing while TrafficMonitorService.firstAccess is true. Otherwise it shows the
	 * title-bar spinner and posts StartRefreshRunnable 500 ms later on a Handler bound to the
	 * calling thread.
	 */
	private void startLoading() {
		if (!TrafficMonitorService.firstAccess) {
			showProgress();
			Handler handler = new Handler();
			handler.postDelayed(new StartRefreshRunnable(this), 500);
		}
	}

	private void showProgress() {
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Package-private so other classes in this package can turn the spinner off.
	 */
	final void hideProgress() {
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Reassigned to the default preferences by every method that reads or writes settings. The
	 * get*Pref helpers read it, so loadSettings must set it before calling them.
	 */
	private SharedPreferences prefs;

	/**
	 * Writes the service's static settings under the same keys loadSettings reads. commit() writes
	 * synchronously, so the values are stored before onPause returns.
	 */
	final void saveSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bfirstrun", TrafficMonitorService.firstRun);
		editor.putBoolean("bindicator", TrafficMonitorService.showIndicator);
		editor.putBoolean("bshownotify", TrafficMonitorService.showNotify);
		editor.putInt("hidemethodindex", TrafficMonitorService.hideMethodIndex);
		editor.putBoolean("bautostart", TrafficMonitorService.autoStart);
		editor.putInt("alpha", TrafficMonitorService.alpha);
		editor.putInt("currentsizeindex",
				TrafficMonitorService.currentSizeIndex);
		editor.putBoolean("bselectedappsonly",
				TrafficMonitorService.selectedAppsOnly);
		editor.putString("hidelist", TrafficMonitorService.hideList);
		editor.putInt("xvalue", TrafficMonitorService.portraitX);
		editor.putInt("yvalue", TrafficMonitorService.portraitY);
		editor.putBoolean("blockpos", TrafficMonitorService.blockPos);
		editor.putBoolean("bfirstaccess", TrafficMonitorService.firstAccess);
		editor.putBoolean("bforcefullscreen", TrafficMonitorService.forceFullscreen);
		editor.putBoolean("bscreenoffresume", TrafficMonitorService.screenOffResume);
		editor.putBoolean("bautoaddwhendownpress", TrafficMonitorService.autoAddWhenDownPress);
		editor.putBoolean("bautofullscreenforselected", TrafficMonitorService.autoFullscreenForSelected);
		editor.putBoolean("bresumewhenleaving",
				TrafficMonitorService.resumeWhenLeaving);
	
		editor.commit();
	}

	/**
	 * Each field is read with its current value as the default, so a missing key leaves that field
	 * unchanged. Needs initViews to have run first, because it pushes values into the toggles,
	 * seek bars and text views.
	 */
	private void loadSettings()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TrafficMonitorService.firstRun = getBooleanPref("bfirstrun",
				TrafficMonitorService.firstRun);
		TrafficMonitorService.showIndicator = getBooleanPref("bindicator",
				TrafficMonitorService.showIndicator);
		TrafficMonitorService.showNotify = getBooleanPref(
				"bshownotify", TrafficMonitorService.showNotify);
		TrafficMonitorService.hideMethodIndex = getIntPref(
				"hidemethodindex", TrafficMonitorService.hideMethodIndex);		
		TrafficMonitorService.autoStart = getBooleanPref("bautostart",
				TrafficMonitorService.autoStart);
		TrafficMonitorService.alpha = getIntPref("alpha",
				TrafficMonitorService.alpha);
		TrafficMonitorService.currentSizeIndex = getIntPref(
				"currentsizeindex", TrafficMonitorService.currentSizeIndex);
		TrafficMonitorService.selectedAppsOnly = getBooleanPref(
				"bselectedappsonly",
				TrafficMonitorService.selectedAppsOnly);
		TrafficMonitorService.hideList = getStringPref(
				"hidelist", TrafficMonitorService.hideList);
		TrafficMonitorService.portraitX = getIntPref("xvalue",
				TrafficMonitorService.portraitX);
		TrafficMonitorService.portraitY = getIntPref("yvalue",
				TrafficMonitorService.portraitY );
		TrafficMonitorService.blockPos = getBooleanPref("blockpos",
				TrafficMonitorService.blockPos);
		TrafficMonitorService.firstAccess = getBooleanPref("bfirstaccess",
				TrafficMonitorService.firstAccess);
		TrafficMonitorService.forceFullscreen = getBooleanPref("bforcefullscreen",
				TrafficMonitorService.forceFullscreen);
		TrafficMonitorService.screenOffResume = getBooleanPref("bscreenoffresume",
				TrafficMonitorService.screenOffResume);
		TrafficMonitorService.fullscreenList = getStringPref(
				"fullscreenlist", TrafficMonitorService.fullscreenList);
		TrafficMonitorService.autoAddWhenDownPress = getBooleanPref("bautoaddwhendownpress",
				TrafficMonitorService.autoAddWhenDownPress);
		TrafficMonitorService.autoFullscreenForSelected = getBooleanPref("bautofullscreenforselected",
				TrafficMonitorService.autoFullscreenForSelected);
		TrafficMonitorService.resumeWhenLeaving = getBooleanPref("bresumewhenleaving",
				TrafficMonitorService.resumeWhenLeaving);
		// A restricted package cannot use the per-app list or forced fullscreen. Both are switched
		// off here even if saved as on, and the next saveSettings stores the false values.
		if (TrafficMonitorService.packageRestricted) {
			TrafficMonitorService.selectedAppsOnly = false;
			TrafficMonitorService.forceFullscreen = false;
		}
		
		// On Lollipop (API 21) and later, forced fullscreen is always off, whatever was stored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TrafficMonitorService.forceFullscreen = false;
		}
		
		// The listeners attached in pairViews and bindAppListViews are already in place. These
		// setChecked and setProgress calls therefore reach them just as user changes would.
		startOnBootToggle.setChecked(TrafficMonitorService.autoStart);
		floatingButtonToggle.setChecked(TrafficMonitorService.showIndicator);
		notifyToggle.setChecked(TrafficMonitorService.showNotify);				
		// Both levels are shown out of ten; for example, alpha 7 reads "7/10".
		alphaLevelText.setText(TrafficMonitorService.alpha + "/10");
		alphaSeekBar.setProgress(TrafficMonitorService.alpha);
		sizeLevelText.setText(TrafficMonitorService.currentSizeIndex + "/10");
		sizeSeekBar.setProgress(TrafficMonitorService.currentSizeIndex);
		useAppListToggle.setChecked(TrafficMonitorService.selectedAppsOnly);
		// The app picker is usable only while selected-apps mode is on.
		selectAppButton.setEnabled(TrafficMonitorService.selectedAppsOnly);
		lockPosToggle.setChecked(TrafficMonitorService.blockPos);
		
		// A zero alpha is flagged with red text and the warning view; any other value turns the
		// text black and hides the warning again.
		if(TrafficMonitorService.alpha == 0)
		{
			alphaLevelText.setTextColor(Color.RED);
			zeroAlphaWarning.setVisibility(View.VISIBLE);
		}
		else
		{
			alphaLevelText.setTextColor(Color.BLACK);
			zeroAlphaWarning.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * If the read throws, for example a ClassCastException because the key holds another type, the
	 * key is overwritten with the default. Later reads then succeed, and the default is returned.
	 */
	private int getIntPref(String key, int defaultValue) {
		try {
			return prefs.getInt(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, defaultValue);
			editor.commit();
			return defaultValue;
		}
	}

	/**
	 * Same recover-by-overwriting pattern as getIntPref, for long values.
	 */
	private long getLongPref(String key, long defaultValue) {
		try {
			return prefs.getLong(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, defaultValue);
			editor.commit();
			return defaultValue;
		}
	}

	/**
	 * Same recover-by-overwriting pattern as getIntPref, for string values.
	 */
	private String getStringPref(String key, String defaultValue) {
		try {
			return prefs.getString(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, defaultValue);
			editor.commit();
			return defaultValue;
		}
	}

	/**
	 * Shows the system softkeys through SoftkeyUtils only when the floating indicator is off and
	 * firstAccess is false; in every other case it does nothing.
	 */
	public static void startIndicatorIfNeeded(Context context) {
		if (TrafficMonitorService.showIndicator == false) {
			if(!TrafficMonitorService.firstAccess)
				SoftkeyUtils.showSoftkey(context);
		}
	}

	/**
	 * Scans the adapter rows in order and selects the first one whose id matches. If none matches,
	 * the selection is left untouched. The spinner's adapter must be a SimpleCursorAdapter, or the
	 * cast throws.
	 */
	public static void selectSpinnerItemById(Spinner spinner, long id) {
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) spinner
				.getAdapter();
		for (int position = 0; position < adapter.getCount(); position++) {
			if (adapter.getItemId(position) == id) {
				spinner.setSelection(position);
				return;
			}
		}
	}
	
	/**
	 * The flag is applied to all listed controls first, and the checks after that can only disable
	 * more. For example, enable=true with indicatorEnabled false still leaves notify, app-list and
	 * select-app off. The floating-button toggle is not touched here.
	 */
	void setControlsEnabled(boolean enable)
	{
		notifyToggle.setEnabled(enable);		
		startOnBootToggle.setEnabled(enable);
		
		alphaSeekBar.setEnabled(enable);
		sizeSeekBar.setEnabled(enable);
		useAppListToggle.setEnabled(enable);
		
		selectAppButton.setEnabled(enable);		
		
		lockPosToggle.setEnabled(enable);

		if(!indicatorEnabled)
		{
			notifyToggle.setEnabled(false);
			useAppListToggle.setEnabled(false);
			selectAppButton.setEnabled(false);			
		}
		
		if(TrafficMonitorService.packageRestricted)
		{
			useAppListToggle.setEnabled(false);
			selectAppButton.setEnabled(false);			
		}
	}
	
	private boolean getBooleanPref(String key, boolean defaultValue) {
		try {
			return prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, defaultValue);
			editor.commit();
			return defaultValue;
		}
	}

	
	/**
	 * The null check covers calls made before loadAd created the view or after destroyAd cleared
	 * it.
	 */
	public static void showAd() {
		if (adView != null)
			adView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * getTotalPss reports kilobytes, and integer division by 1024 logs whole megabytes; for
	 * example, 51200 KB logs "50MB".
	 */
	public static void logMemoryUsage(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

		Debug.MemoryInfo pidMemoryInfo;
		pidMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0];

		Log.d("softkey", " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss()/1024 + "MB\n");
	}

	public static void hideAd() {
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	/**
	 * Detaches the view from its parent, destroys it and clears the static reference, so a later
	 * loadAd starts fresh. Any exception, such as one from a null parent, is printed and ignored.
	 */
	public static void destroyAd() {
		try {
			if (adView != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
				adView.destroy();
				adView = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Activity reference passed to helpers and service calls that need a Context.
	 */
	Context context = this;
	
	TextView zeroAlphaWarning;
	
	/**
	 * Order matters here. pairViews calls setContentView, so every later findViewById depends on
	 * it. setToggleBackgrounds needs the toggles bound by pairViews and bindAppListViews.
	 */
	private void initViews() {
		pairViews();

		setupTabs();

		bindAppListViews();

		bindSelectAppButton();

		setupUpgradeButton();
		
		setToggleBackgrounds();
		
		showXiaomiWarning();
		
		showHardwareWarning();
		
		showPackageWarning();

		if (TrafficMonitorService.firstRun) {
		}
		loadAd();
	}

	/**
	 * For a restricted package it hides the app-selection table and shows a placeholder table in
	 * its place, plus a bold red warning.
	 */
	private void showPackageWarning() {
		if(TrafficMonitorService.packageRestricted)
		{
			TextView tvPackageWarning = (TextView)findViewById(R.id.tvPackageWarning);
			tvPackageWarning.setText(getString(R.string.package_warning));
			tvPackageWarning.setTextColor(Color.RED);
			tvPackageWarning.setTypeface(null, Typeface.BOLD);
			
			TableLayout selectAppTable = (TableLayout)findViewById(R.id.selectAppLayout);
			selectAppTable.setVisibility(View.GONE);			
			
			TableLayout dummyHideTable = (TableLayout)findViewById(R.id.dummyForHidingAppSelectLayout);
			dummyHideTable.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Below Jelly Bean (API 16) no warning is shown. When SoftkeyUtils.isXiaomi() matches, the
	 * warning row appears with underlined text, and tapping it runs OpenAppSettingsListener.
	 */
	private void showXiaomiWarning() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return;
		
		if(SoftkeyUtils.isXiaomi())
		{
			xiaomiWarningRow = (TableRow)findViewById(R.id.xiaomiWarningRow);
			xiaomiWarningRow.setVisibility(View.VISIBLE);
			
			xiaomiWarningText = (TextView)findViewById(R.id.tvXiaomiWarning);
			SoftkeyUtils.underline(xiaomiWarningText);
			xiaomiWarningRow.setOnClickListener(new OpenAppSettingsListener(this));
		}
	}
	
	/**
	 * Uses the same row and text view as showXiaomiWarning but sets different text and no click
	 * listener. If both checks match, this text wins because initViews calls this method second.
	 */
	private void showHardwareWarning() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return;
		
		if(SoftkeyUtils.isHuaweiDevice())
		{
			xiaomiWarningRow = (TableRow)findViewById(R.id.xiaomiWarningRow);
			xiaomiWarningRow.setVisibility(View.VISIBLE);
			
			xiaomiWarningText = (TextView)findViewById(R.id.tvXiaomiWarning);
			xiaomiWarningText.setText(context.getString(R.string.hw_warning));			
		}
	}

	/**
	 * From KitKat (API 19) on, the five toggles get the holo-light toggle background; earlier
	 * versions keep the theme default.
	 */
	private void setToggleBackgrounds() {
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				floatingButtonToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				lockPosToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				startOnBootToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				notifyToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				useAppListToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupUpgradeButton() {
		upgradeButton = (Button) findViewById(R.id.btnUpgrade);
		upgradeButton.setOnClickListener(new ShowDialogClickListener(this));
	}

	/**
	 * Bound in setupTabs only on Honeycomb and later, so both stay null on older versions.
	 */
	ScrollView mainScrollView;
	LinearLayout fragmentContainer;
	
	/**
	 * From Honeycomb (API 11) on, switches the action bar to tab navigation and adds two tabs
	 * titled from the first two entries of R.array.tab_array. The array needs at least two
	 * entries, or the indexing throws.
	 */
	private void setupTabs() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{			
		}
		else
		{
			mainScrollView = (ScrollView) findViewById(R.id.mainScrollview);
			fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
			
			String[] tabTitles = getResources().getStringArray(R.array.tab_array);			
			
			ArrayAdapter<String> mActionBarAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_dropdown_item, tabTitles);
			ActionBar actionBar = getActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			ActionBar.Tab tab1 = actionBar.newTab().setText(tabTitles[0]);
			ActionBar.Tab tab2 = actionBar.newTab().setText(tabTitles[1]);

			tab1.setTabListener(new ScrollTabListener(this));
			tab2.setTabListener(new FragmentTabListener(this));

			actionBar.addTab(tab1);
			actionBar.addTab(tab2);
		}
	}

	/**
	 * Sets the main layout, then binds each control and attaches its listener, passing this
	 * activity to each listener.
	 */
	private void pairViews() {
		setContentView(R.layout.main);

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		// pairing
		floatingButtonToggle = (ToggleButton) findViewById(R.id.toggleFloatingButton);
		floatingButtonToggle.setOnCheckedChangeListener(new ToggleIndicatorListener(this));
		
		notifyToggle = (ToggleButton) findViewById(R.id.toggleNotify);
		notifyToggle.setOnCheckedChangeListener(new NotifyToggleListener(this));

		startOnBootToggle = (ToggleButton) findViewById(R.id.toggleStartOnBoot);
		startOnBootToggle.setOnCheckedChangeListener(new StartOnBootToggleListener(this));
		
		alphaSeekBar = (SeekBar) findViewById(R.id.seekbarAlpha);
		alphaLevelText = (TextView) findViewById(R.id.tvAlphaLevel);
		zeroAlphaWarning = (TextView) findViewById(R.id.tvZeroAlphaWarning);

		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
		
		lockPosToggle = (ToggleButton) findViewById(R.id.toggleLockPos);
		lockPosToggle.setOnCheckedChangeListener(new LockPosToggleListener(this));
	}

	private void bindAppListViews() {
		useAppListToggle = (ToggleButton) findViewById(R.id.toggleUseAppList);
		useAppListToggle.setOnCheckedChangeListener(new UseAppListToggleListener(this));

		sizeLevelText = (TextView) findViewById(R.id.tvSizeLevel);
		sizeSeekBar = (SeekBar) findViewById(R.id.seekbarSize);
		sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
	}

	/**
	 * Interrupts the service's monitor thread if one exists; the service itself is not stopped
	 * here.
	 */
	private void releaseService() {
		if(debugMode)
		{
			Toast.makeText(context, "activity on destory", Toast.LENGTH_SHORT).show();
		}
		
		if(TrafficMonitorService.monitorThread != null)
			TrafficMonitorService.monitorThread.interrupt();
	}	
	
	/**
	 * Builds a banner only when ads are enabled, a unit id is set and the device's ANDROID_ID
	 * matches neither test value. A failure reading the id is ignored, and ad setup continues. The
	 * ad goes at index 0 of the ad container, which is made visible first. Any exception while
	 * building or loading is swallowed.
	 */
	private void loadAd() {
		if(adsEnabled == false)
			return;
		
		if("".equals(adUnitId))
			return;
		
		try
		{
			String android_id = Settings.System.getString(getContentResolver(),
					Settings.System.ANDROID_ID);
			if(android_id != null)
			{
			 if (android_id.equals(testDeviceIdHashA))
				 return;
			 else if (android_id.equals(testDeviceIdHashB))
				 return;
			}
		}
		catch (Exception e) {
		}
		
		try
		{
			adView = new AdView(this, AdSize.BANNER, adUnitId);
			RelativeLayout adRelativeLayout = (RelativeLayout) findViewById(R.id.adRelativeLayout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			adRelativeLayout.setVisibility(View.VISIBLE);
			adRelativeLayout.addView(adView, 0, params);
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Stores exit=true before stopping monitoring, clearing the notification and stopping the
	 * service, then finishes the activity; onResume writes exit=false again.
	 */
	private void exitAndStop() {
		exiting = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", true);
		editor.commit();

		TrafficMonitorService.setMonitoring(false, context);
		TrafficMonitorService.cancelNotification(context);

		stopTrafficService();

		finish();
	}
	
	/**
	 * Same preference and monitoring shutdown as exitAndStop. It then stops the thread and service
	 * through TrafficMonitorService helpers and kills the whole process, so nothing after
	 * killProcess runs.
	 */
	private void exitAndKill() {
		exiting = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("exit", true);
		editor.commit();

		TrafficMonitorService.setMonitoring(false, context);
		TrafficMonitorService.cancelNotification(context);

		TrafficMonitorService.stopMonitorThread();	
		TrafficMonitorService.stopMonitorService(context);	

		android.os.Process.killProcess(android.os.Process.myPid());
	}	

	private void stopTrafficService() {
		Intent itt = new Intent();
		itt.setClass(context, TrafficMonitorService.class);
		stopService(itt);
	}

	private void openAbout() {
		Intent itt = new Intent(this, AboutActivity.class);
		this.startActivity(itt);
	}

	/**
	 * Opens the store page through a market URI; if no app can handle it, the
	 * ActivityNotFoundException is ignored and nothing happens.
	 */
	private void openRateMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * The store link uses the fixed packageName constant and is appended to the share message
	 * after a blank line.
	 */
	private void shareApp() {
		String title = getString(R.string.share_title);
		String subject = getString(R.string.share_message);
		subject += "\n\nhttps://play.google.com/store/apps/details?id="
				+ packageName;

		SoftkeyUtils.shareText(context, title, subject);
	}

	private void openOtherApps() {
		SoftkeyUtils.openDeveloperPage(context);
	}
	
	public void bindSelectAppButton() {
		selectAppButton = (Button) findViewById(R.id.btnSelectApp);
		selectAppButton.setOnClickListener(new OpenAppPickerListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	public void openDemoVideo() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("http://www.youtube.com/watch?v=LdtG1KfiDlI"));
		startActivity(it);
	}

	/**
	 * Runs from every onResume while the service is up, so the uninstall prompt can appear on each
	 * resume while the paid package is installed. showDialog(id) goes through onCreateDialog(int,
	 * Bundle), which is where uninstallDialogId is handled.
	 */
	public void checkProVersion() {
		if (SoftkeyUtils.isPackageInstalled(proPackageName, this)) {
			proInstalled = true;
			
			showDialog(uninstallDialogId);										
		} else {
			proInstalled = false;
		}
	}

	/**
	 * Views are built only when the service has already set its appContext. Otherwise the activity
	 * gets no content, and onResume finishes it and starts the service.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(isServiceRunning())
		{
			initViews();
			
			// Pushes the saved indicator state into the service before the controls are enabled.
			TrafficMonitorService.setMonitoring(TrafficMonitorService.showIndicator, context);
			setControlsEnabled(true);
		}		
	}

	/**
	 * A non-null TrafficMonitorService.appContext is taken as the sign that the service is
	 * running.
	 */
	private boolean isServiceRunning()	
	{
							
		if(TrafficMonitorService.appContext != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Handled in the one-argument onCreateDialog, which the two-argument version reaches through
	 * its default branch.
	 */
	static final int upgradeDialogId = 0;
	
	/**
	 * The message depends on packageRestricted: a restricted package gets the after-L text.
	 * setCancelable(false) means the dialog closes only through Yes or No.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case upgradeDialogId:
			builder = new AlertDialog.Builder(this);			
			
			String pendingDialogMessage = "";
			if(TrafficMonitorService.packageRestricted)
				pendingDialogMessage = getString(R.string.upgrade_pro_desc_after_l);
			else
				pendingDialogMessage = getString(R.string.upgrade_pro_desc);
			
			builder.setTitle(getString(R.string.upgrade_pro_title))
					.setMessage(
							pendingDialogMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new UpgradeYesListener(this))
					.setNegativeButton(getString(R.string.no),
							new DismissDialogListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}    	
	
	/**
	 * Handles uninstallDialogId and hands every other id to the framework, whose default forwards
	 * to onCreateDialog(int), so the upgrade dialog is still found.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case uninstallDialogId:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.uninstall_free_title))
					.setMessage(
							getString(R.string.uninstall_free_desc))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new UninstallDialogListener(this))
					.setNegativeButton(getString(R.string.no),
							new CancelDialogListener(this));

			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	/**
	 * Hides the rate item for restricted packages; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.optionmenu, menu);
		
		if(TrafficMonitorService.packageRestricted)
		{
			MenuItem menuItem = menu.findItem(R.id.miRate);
			menuItem.setVisible(false);
		}
		
		return true;
	}

	/**
	 * Interrupts the monitor thread and tears down the static ad view so it does not outlive this
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		releaseService();
		
		destroyAd();
	}

	/**
	 * Back sends the task to the background instead of finishing it, and the event is still passed
	 * on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true for the items handled here; unknown ids fall through to the framework's result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventProcessed = true;
		switch (item.getItemId()) {
		case R.id.miDemo:
			openDemoVideo();

			break;
		case R.id.miUpgrade:
			showDialog(upgradeDialogId);

			break;
		case R.id.miShare:
			shareApp();

			break;
		case R.id.miOther:
			openOtherApps();

			break;						
		case R.id.miRate:
			openRateMarket();

			break;
		case R.id.miAbout:
			openAbout();

			break;
		default:
			eventProcessed = super.onOptionsItemSelected(item);
		}

		return eventProcessed;
	}

	/**
	 * Saves settings only when the service is up. It also clears pendingResume, which onResume
	 * sets, and hides the service's fullscreen view.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if(isServiceRunning())
		{
			saveSettings();			
			TrafficMonitorService.pendingResume = false;						
			TrafficMonitorService.hideFullscreenView();
		}
	}

	/**
	 * Clears the exit and first-run flags in memory and in preferences on every resume. With the
	 * service up, settings are reloaded, pendingResume and serviceRunning are set, and the paid
	 * edition is checked. Without it, the activity finishes and starts the service with
	 * startbyuser=true.
	 */
	@Override
	protected void onResume() {
		exiting = false;
		TrafficMonitorService.firstRun = false;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putBoolean("exit", false);		
		editor.putBoolean("bfirstrun", false);
		editor.commit();			
		
		if (isServiceRunning()) {
			loadSettings();
			TrafficMonitorService.pendingResume = true;
			TrafficMonitorService.serviceRunning = true;
			checkProVersion();
		}
		else
		{
			finish();
			
			Intent itt = new Intent();			
			itt.setClass(this, TrafficMonitorService.class);
			itt.putExtra("startbyuser", true);								
			startService(itt);						
		}

		// Shows the ad only while SoftkeyView.hidden is false; super.onResume runs last, after all
		// of this work.
		if (SoftkeyView.hidden == false)
			showAd();

		super.onResume();
	}
}
