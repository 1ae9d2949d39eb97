package info.selmevia.android.hideSoftkey;

import android.view.View;

/**
 * Opens the system settings page for this app's own package.
 */
class PackageActionClickListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	PackageActionClickListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoftkeyUtils.openAppSettings(activity.context, activity.getPackageName());
	}
}
