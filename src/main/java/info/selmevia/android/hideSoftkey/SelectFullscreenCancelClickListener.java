package info.selmevia.android.hideSoftkey;

import android.view.View;

/**
 * Cancel button of the fullscreen app picker; the saved fullscreen list is left unchanged.
 */
class SelectFullscreenCancelClickListener implements View.OnClickListener {
	final SelectFullscreenApp activity;

	SelectFullscreenCancelClickListener(SelectFullscreenApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes without saving; if this throws, the activity stays open.
		try {
			activity.clearReferences();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
