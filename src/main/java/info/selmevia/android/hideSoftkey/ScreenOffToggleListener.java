/*
 * Copies the screen-off toggle into TrafficMonitorService.screenOffResume, then has the owning
 * fragment save every setting; the enabled states are left unchanged.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class ScreenOffToggleListener implements CompoundButton.OnCheckedChangeListener {
		final FullscreenSettingsFragment owner;

		ScreenOffToggleListener(FullscreenSettingsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			TrafficMonitorService.screenOffResume = isChecked;
			owner.saveSettings();
		}
	}
