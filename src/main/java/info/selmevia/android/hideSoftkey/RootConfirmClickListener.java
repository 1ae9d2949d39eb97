/*
 * Dialog click handler that asks RootTools whether root access is given and calls the host's
 * showRootPass or showRootFail to match. Either way, it then calls resetFirstAccess.
 */
package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;

import com.stericson.RootTools.RootTools;

class RootConfirmClickListener implements DialogInterface.OnClickListener {
	final FullscreenSettingsFragment host;

	RootConfirmClickListener(FullscreenSettingsFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (RootTools.isAccessGiven()) {
			// root available
			host.showRootPass();
		} else {
			// root not available
			host.showRootFail();
		}

		host.resetFirstAccess();
	}
}
