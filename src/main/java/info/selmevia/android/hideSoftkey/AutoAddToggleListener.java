/*
 * Copies the auto-add toggle's state into the shared static
 * TrafficMonitorService.autoAddWhenDownPress, then has the owning fragment persist every setting.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class AutoAddToggleListener implements CompoundButton.OnCheckedChangeListener {
		final FullscreenSettingsFragment owner;

		AutoAddToggleListener(FullscreenSettingsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			TrafficMonitorService.autoAddWhenDownPress = isChecked;
			owner.saveSettings();
		}
	}
