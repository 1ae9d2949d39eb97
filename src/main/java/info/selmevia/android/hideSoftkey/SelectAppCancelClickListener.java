package info.selmevia.android.hideSoftkey;

import android.view.View;

class SelectAppCancelClickListener implements View.OnClickListener {
	final SelectApp activity;

	SelectAppCancelClickListener(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes without saving; a failure leaves the activity open.
		try {
			// Cleared before finish; if this throws, finish is skipped.
			activity.clearReferences();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
