/*
 * Shows the fullscreen and soft-key options and keeps them in step with static fields on
 * TrafficMonitorService, which act as shared state. onCreateView inflates the layout and binds the
 * views, attaching a listener to each toggle and to the select button. It then loads the
 * preferences into those statics, pushes them into the toggles and, below Lollipop, checks root
 * access. Each listener writes one static and calls saveSettings, which writes all the statics
 * back under the keys loadSettings reads, and updateControls derives the enabled states. bindViews
 * must run before loadSettings, because loading calls setChecked and updateControls on the bound
 * views.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.stericson.RootTools.RootTools;

public class FullscreenSettingsFragment extends Fragment {
	private View rootView;
	/**
	 * This field is package-visible because the toggle and click listeners read it through their
	 * owner reference; it is set from getActivity in onCreateView before any view is bound.
	 */
	Context context;
	/**
	 * Assigned in loadSettings, resetFirstAccess and saveSettings; loadString and loadBoolean
	 * dereference it, so they work only after loadSettings has set it.
	 */
	private SharedPreferences prefs;
	private TextView statusText;
	private TextView memorizeText;
	private TextView warningText;
	private TextView resumeHelpText;
	private Button selectAppButton;
	private ToggleButton fullscreenToggle;

	private ToggleButton autoAddToggle;
	private ToggleButton autoSelectedToggle;
	private ToggleButton resumeToggle;

	private TextView resumeLeaveText;
	private TextView screenOffText;
	private ToggleButton screenOffToggle;
	/**
	 * Holds the first-access root prompt built in checkRootAccess.
	 */
	private Dialog dialog;
	private boolean creating = false;

	/**
	 * Returns the stored string, or defaultValue when the key is absent. If the read throws, as
	 * SharedPreferences does when the key holds another type, the key is overwritten with
	 * defaultValue and committed, and defaultValue is returned. For example, a boolean stored
	 * under fullscreenlist is replaced by the list currently held in memory.
	 */
	private String loadString(String key, String defaultValue) {
		String result = defaultValue;
		try {
			result = prefs.getString(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, defaultValue);
			editor.commit();
		}

		return result;
	}

	/**
	 * Uses the hosting activity's indeterminate title-bar progress, so it needs the fragment to be
	 * attached; hideProgress undoes it.
	 */
	private void showProgress() {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
	}

	private void setFullscreenEnabled(boolean enable) {
		// Enable toggle
		fullscreenToggle.setEnabled(enable);
	}

	/**
	 * Works like loadString for booleans: a stored value of another type is replaced by
	 * defaultValue, written synchronously with commit, and defaultValue is returned.
	 */
	private boolean loadBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			result = prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, defaultValue);
			editor.commit();
		}

		return result;
	}

	private void hideProgress() {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		creating = true;
		// context must be set first because bindViews passes it to SoftkeyUtils.setDialogLink.
		context = this.getActivity();
		rootView = inflater.inflate(R.layout.fragment_edge, container, false);
		this.setHasOptionsMenu(true);
		// Binding comes before loadSettings, which calls setChecked on the toggles. The listeners
		// are already attached by then, so any toggle whose state changes fires its listener and
		// saves settings during loading.
		bindViews();

		loadSettings();

		// Lollipop and later skip the root check; there applyLayoutForSdk swaps the visible table
		// and loadSettings forces forceFullscreen off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			checkRootAccess();
		}

		creating = false;
		return rootView;
	}

	private void bindViews() {
		// Each view is looked up before its first use below; all five toggles must be bound before
		// applyToggleBackground touches them.
		statusText = (TextView) rootView.findViewById(R.id.tvRootAccess);
		fullscreenToggle = (ToggleButton) rootView
				.findViewById(R.id.toggleFullscreen);
		autoAddToggle = (ToggleButton) rootView
				.findViewById(R.id.toggleAutoAddFullscreen);
		memorizeText = (TextView) rootView
				.findViewById(R.id.tvMemorizeFullscreenApp);
		warningText = (TextView) rootView.findViewById(R.id.tvWarning);
		resumeHelpText = (TextView) rootView.findViewById(R.id.tvResumeHelp);
		resumeLeaveText = (TextView) rootView.findViewById(R.id.tvResumeWhenLeaving);
		resumeToggle = (ToggleButton) rootView.findViewById(R.id.toggleResumeWhenLeave);
		screenOffText = (TextView) rootView.findViewById(R.id.tvResumeScreenOff);

		SoftkeyUtils.setDialogLink(memorizeText, getString(R.string.auto_add_fullscreen),
				getString(R.string.auto_add_fullscreen_desc), context);
		SoftkeyUtils.setDialogLink(resumeLeaveText, getString(R.string.resume_when_leave_title),
				getString(R.string.resume_when_leave_desc), context);
		SoftkeyUtils.setDialogLink(screenOffText, getString(R.string.resume_screen_off),
				getString(R.string.resume_screen_off_desc), context);

		fullscreenToggle
				.setOnCheckedChangeListener(new FullscreenToggleListener(this));

		screenOffToggle = (ToggleButton) rootView.findViewById(R.id.toggleScreenOff);
		screenOffToggle
				.setOnCheckedChangeListener(new ScreenOffToggleListener(this));

		selectAppButton = (Button) rootView
				.findViewById(R.id.btnSelectFullScreenApp);
		selectAppButton.setOnClickListener(new SelectFullscreenAppClickListener(this));

		autoAddToggle
				.setOnCheckedChangeListener(new AutoAddToggleListener(this));

		autoSelectedToggle = (ToggleButton) rootView.findViewById(R.id.toggleAutoFullscreenForSelected);
		autoSelectedToggle.setOnCheckedChangeListener(new AutoFullscreenToggleListener(this));

		resumeToggle
				.setOnCheckedChangeListener(new ResumeToggleListener(this));

		applyLayoutForSdk();

		applyToggleBackground();
	}

	private void applyLayoutForSdk() {
		// On Lollipop and later the force-fullscreen table is hidden and the disable-fullscreen
		// table is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TableLayout autoFullscreenLayout = (TableLayout) rootView.findViewById(R.id.forceFullscreenLayout);
			autoFullscreenLayout.setVisibility(View.GONE);

			TableLayout disableFullscreenLayout = (TableLayout) rootView.findViewById(R.id.disableFullscreenLayout);
			disableFullscreenLayout.setVisibility(View.VISIBLE);
		}
	}

	private void applyToggleBackground() {
		// Any exception while setting the KitKat-and-later background is printed and swallowed, so
		// toggles not yet reached keep the layout's background.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				fullscreenToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				screenOffToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				autoAddToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				autoSelectedToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
				resumeToggle.setBackgroundResource(R.drawable.btn_toggle_holo_light);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress shown here is hidden only by showRootPass or showRootFail. While
	 * TrafficMonitorService.firstAccess is true, a confirm/cancel dialog whose listeners hold this
	 * fragment is shown instead of a check; otherwise RootTools.isAccessGiven decides between the
	 * pass and fail displays.
	 */
	private void checkRootAccess() {
		showProgress();
		if (TrafficMonitorService.firstAccess) {
			// on first access, ask before checking root access
			RootConfirmClickListener onConfirmClickListener = new RootConfirmClickListener(
					this);
			prepareCheck();

			RootCancelClickListener onCancelClickListener = new RootCancelClickListener(
					this);

			dialog = SoftkeyUtils.createDialog(context,
					getString(R.string.root_access_title),
					getString(R.string.root_required_desc),
					getString(R.string.check_now), onConfirmClickListener,
					getString(R.string.cancel), onCancelClickListener);
			dialog.show();
		} else {
			boolean result = RootTools.isAccessGiven();

			if (result) {
				showRootPass();
			} else {
				showRootFail();
			}
		}

	}

	/**
	 * Clears firstAccess in memory and persists only bfirstaccess, so later checkRootAccess calls
	 * skip the dialog and check directly. prefs is fetched again here instead of relying on
	 * loadSettings having set it.
	 */
	final void resetFirstAccess() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		TrafficMonitorService.firstAccess = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bfirstaccess", TrafficMonitorService.firstAccess);
		editor.commit();
	}

	/**
	 * Shows the pass status in green and enables the fullscreen toggle. updateControls never
	 * re-enables that toggle, so after a root check its enabled state comes from here or from
	 * showRootFail unless showIndicator is false.
	 */
	final void showRootPass() {
		statusText.setText(getString(R.string.pass));
		statusText.setTextColor(Color.parseColor("#179C00"));
		setFullscreenEnabled(true);
		hideProgress();
	}

	final void showRootFail() {
		statusText.setText(getString(R.string.fail));
		statusText.setTextColor(Color.RED);
		setFullscreenEnabled(false);
		hideProgress();
	}

	@Override
	public void onPause() {
		// Hides the fullscreen view while this screen is not in front; onResume shows the hint
		// again.
		TrafficMonitorService.hideFullscreenView();
		super.onPause();
	}

	private void prepareCheck() {
	}

	/**
	 * Each key's fallback is the static's current value, so a missing key leaves its static
	 * unchanged. bindicator is read here, but saveSettings never writes it.
	 */
	private void loadSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		TrafficMonitorService.showIndicator = loadBoolean(
				"bindicator",
				TrafficMonitorService.showIndicator);

		TrafficMonitorService.firstAccess = loadBoolean(
				"bfirstaccess",
				TrafficMonitorService.firstAccess);

		TrafficMonitorService.forceFullscreen = loadBoolean(
				"bforcefullscreen",
				TrafficMonitorService.forceFullscreen);

		TrafficMonitorService.screenOffResume = loadBoolean("bscreenoffresume",
				TrafficMonitorService.screenOffResume);

		TrafficMonitorService.fullscreenList = loadString(
				"fullscreenlist",
				TrafficMonitorService.fullscreenList);

		TrafficMonitorService.autoAddWhenDownPress = loadBoolean("bautoaddwhendownpress",
				TrafficMonitorService.autoAddWhenDownPress);

		TrafficMonitorService.autoFullscreenForSelected = loadBoolean("bautofullscreenforselected",
				TrafficMonitorService.autoFullscreenForSelected);

		TrafficMonitorService.resumeWhenLeaving = loadBoolean("bresumewhenleaving",
				TrafficMonitorService.resumeWhenLeaving);

		// This override is held in memory only; it reaches storage the next time saveSettings
		// runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TrafficMonitorService.forceFullscreen = false;
		}
		// apply to UI
		fullscreenToggle.setChecked(TrafficMonitorService.forceFullscreen);
		screenOffToggle.setChecked(TrafficMonitorService.screenOffResume);
		autoAddToggle.setChecked(TrafficMonitorService.autoAddWhenDownPress);
		autoSelectedToggle.setChecked(TrafficMonitorService.autoFullscreenForSelected);
		resumeToggle.setChecked(TrafficMonitorService.resumeWhenLeaving);

		updateControls();
	}

	/**
	 * With showIndicator false, all six controls are disabled and the warning text is left as it
	 * is. Otherwise forceFullscreen enables the other five, turning autoFullscreenForSelected off
	 * then disables select, auto-add and resume, and the warning text and colours follow
	 * forceFullscreen. For example, forceFullscreen true with autoFullscreenForSelected false
	 * leaves only screen-off and auto-selected enabled, with blue text. Last, indicatorEnabled
	 * false disables auto-selected in every case.
	 */
	final void updateControls() {

		if (TrafficMonitorService.showIndicator == false) {
			fullscreenToggle.setEnabled(false);
			screenOffToggle.setEnabled(false);
			selectAppButton.setEnabled(false);
			autoAddToggle.setEnabled(false);
			autoSelectedToggle.setEnabled(false);
			resumeToggle.setEnabled(false);
		} else {
			screenOffToggle.setEnabled(TrafficMonitorService.forceFullscreen);
			selectAppButton.setEnabled(TrafficMonitorService.forceFullscreen);
			autoAddToggle.setEnabled(TrafficMonitorService.forceFullscreen);
			autoSelectedToggle.setEnabled(TrafficMonitorService.forceFullscreen);
			resumeToggle.setEnabled(TrafficMonitorService.forceFullscreen);

			if (TrafficMonitorService.autoFullscreenForSelected == false) {
				selectAppButton.setEnabled(false);
				autoAddToggle.setEnabled(false);
				resumeToggle.setEnabled(false);
			}

			if (TrafficMonitorService.forceFullscreen) {
				warningText
						.setText(context
								.getString(R.string.turn_on_fullscreen_warning2));
				warningText.setTextColor(Color.BLUE);
				resumeHelpText.setTextColor(Color.BLUE);
			} else {
				warningText
						.setText(context
								.getString(R.string.turn_on_fullscreen_warning));
				warningText.setTextColor(Color.RED);
				resumeHelpText.setTextColor(Color.BLACK);
			}
		}

		if (!TrafficIndicatorActivity.indicatorEnabled) {
			autoSelectedToggle.setEnabled(false);
		}
	}

	/**
	 * Writes seven keys, every key loadSettings reads except bindicator, and commits
	 * synchronously. Callers set the static first and then call this.
	 */
	final void saveSettings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("bfirstaccess",
				TrafficMonitorService.firstAccess);

		editor.putBoolean("bforcefullscreen",
				TrafficMonitorService.forceFullscreen);

		editor.putBoolean("bscreenoffresume",
				TrafficMonitorService.screenOffResume);

		editor.putString("fullscreenlist",
				TrafficMonitorService.fullscreenList);

		editor.putBoolean("bautoaddwhendownpress",
				TrafficMonitorService.autoAddWhenDownPress);

		editor.putBoolean("bautofullscreenforselected",
				TrafficMonitorService.autoFullscreenForSelected);

		editor.putBoolean("bresumewhenleaving",
				TrafficMonitorService.resumeWhenLeaving);

		editor.commit();
	}

	@Override
	public void onResume() {
		// Re-derives the enabled states because the statics are shared and may change while this
		// fragment is paused.
		updateControls();
		TrafficMonitorService.showFullscreenHint();
		super.onResume();
	}
}
