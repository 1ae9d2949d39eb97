/*
 * Checkbox listener tied to one row position. Each user toggle writes isChecked into the static
 * SelectApp.selectedFlags at that position, and changes made while the activity's
 * suppressCallbacks is set are ignored.
 */
package info.selmevia.android.hideSoftkey;

import android.util.Log;
import android.widget.CompoundButton;

class SelectAppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SelectAppListAdapter adapter;
	private final int position;

	SelectAppCheckListener(SelectAppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (adapter.activity.suppressCallbacks)
			return;

		Log.d("softkey", "CHECKED: " + position);
		SelectApp.selectedFlags[position] = isChecked;
	}
}
