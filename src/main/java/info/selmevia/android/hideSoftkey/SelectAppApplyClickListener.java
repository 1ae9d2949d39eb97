package info.selmevia.android.hideSoftkey;

import android.view.View;

class SelectAppApplyClickListener implements View.OnClickListener {
	final SelectApp activity;

	SelectAppApplyClickListener(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Applies without saving; a failure leaves the activity open.
		try {
			activity.clearReferences();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
