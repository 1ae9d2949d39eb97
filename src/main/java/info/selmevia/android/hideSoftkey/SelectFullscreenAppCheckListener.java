/*
 * Checkbox listener for one row of the fullscreen picker. A user toggle stores isChecked in
 * SelectFullscreenApp.selectedFlags at its position, and nothing is stored while the activity's
 * suppressCallbacks is set.
 */
package info.selmevia.android.hideSoftkey;

import android.util.Log;
import android.widget.CompoundButton;

class SelectFullscreenAppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectFullscreenAppListAdapter adapter;
	private final int position;

	SelectFullscreenAppCheckListener(SelectFullscreenAppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (adapter.activity.suppressCallbacks)
			return;

		Log.d("softkey", "CHECKED: " + position);
		SelectFullscreenApp.selectedFlags[position] = isChecked;
	}
}
