/*
 * Copies the auto-fullscreen-for-selected toggle into TrafficMonitorService, has the owning
 * fragment save all settings, then refreshes which controls are enabled.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class AutoFullscreenToggleListener implements CompoundButton.OnCheckedChangeListener {
		final FullscreenSettingsFragment owner;

		AutoFullscreenToggleListener(FullscreenSettingsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			TrafficMonitorService.autoFullscreenForSelected = isChecked;
			owner.saveSettings();
			// This runs after the assignment because updateControls reads
			// autoFullscreenForSelected to decide whether the select, auto-add and resume controls
			// are enabled.
			owner.updateControls();
		}
	}
