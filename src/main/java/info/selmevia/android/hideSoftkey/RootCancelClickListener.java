/*
 * Dialog click handler that ignores which button was pressed and always calls showRootFail on the
 * fragment it was built with.
 */
package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;

class RootCancelClickListener implements DialogInterface.OnClickListener {
	final FullscreenSettingsFragment host;

	RootCancelClickListener(FullscreenSettingsFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.showRootFail();
	}
}
