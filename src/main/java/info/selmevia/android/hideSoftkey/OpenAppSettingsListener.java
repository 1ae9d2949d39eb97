/*
 * Click handler that, on each click, passes the activity's context field and package name to
 * SoftkeyUtils.openAppSettings.
 */
package info.selmevia.android.hideSoftkey;

import android.view.View;

class OpenAppSettingsListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	OpenAppSettingsListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoftkeyUtils.openAppSettings(activity.context, activity.getPackageName());
	}
}
