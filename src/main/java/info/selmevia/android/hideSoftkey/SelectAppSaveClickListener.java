/*
 * Save button handler: it saves the activity's selection, then clears its references, then
 * finishes it.
 */
package info.selmevia.android.hideSoftkey;

import android.view.View;

class SelectAppSaveClickListener implements View.OnClickListener {
	final SelectApp activity;

	SelectAppSaveClickListener(SelectApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelection();
		activity.clearReferences();

		activity.finish();
	}
}
