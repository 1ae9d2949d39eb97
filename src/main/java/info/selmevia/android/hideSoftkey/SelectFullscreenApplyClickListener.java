package info.selmevia.android.hideSoftkey;

import android.view.View;

class SelectFullscreenApplyClickListener implements View.OnClickListener {
	final SelectFullscreenApp activity;

	SelectFullscreenApplyClickListener(SelectFullscreenApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Applies without saving; if this throws, the activity stays open.
		try {
			activity.clearReferences();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
