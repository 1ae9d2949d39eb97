package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;

/**
 * Declining the root prompt is treated as having no root.
 */
class HostCancelClickListener implements DialogInterface.OnClickListener {
	final FullscreenSettingsFragment host;

	HostCancelClickListener(FullscreenSettingsFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.showRootFail();
	}
}
