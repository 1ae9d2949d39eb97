/*
 * Opens the SelectFullscreenApp activity with an explicit intent built from the owning fragment's
 * context. Starting it through the fragment requires the fragment to be attached to an activity.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Intent;
import android.view.View;

class SelectFullscreenAppClickListener implements View.OnClickListener {
		final FullscreenSettingsFragment owner;

		SelectFullscreenAppClickListener(FullscreenSettingsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(owner.context, SelectFullscreenApp.class);
			owner.startActivity(intent);
		}
	}
