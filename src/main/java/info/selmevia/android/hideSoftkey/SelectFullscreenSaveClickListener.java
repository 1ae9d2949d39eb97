/*
 * Save button handler for the fullscreen picker: it runs saveSelection, then clearReferences, then
 * finish, in that order.
 */
package info.selmevia.android.hideSoftkey;

import android.view.View;

class SelectFullscreenSaveClickListener implements View.OnClickListener {
	final SelectFullscreenApp activity;

	SelectFullscreenSaveClickListener(SelectFullscreenApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelection();
		activity.clearReferences();

		activity.finish();
	}
}
