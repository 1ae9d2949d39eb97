/*
 * Sets TrafficMonitorService.forceFullscreen from the toggle and saves. Switching it off while
 * SoftkeyView.hidden is set shows a loading toast and restarts the system UI; only if the restart
 * reports success and the keys are still hidden does it clear the flag and reapply alpha. After
 * that, whether or not keys were hidden, the fullscreen view is hidden. Switching it on shows the
 * fullscreen hint instead, and the controls are refreshed last because forceFullscreen gates them.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;
import android.widget.Toast;

class FullscreenToggleListener implements CompoundButton.OnCheckedChangeListener {
		final FullscreenSettingsFragment owner;

		FullscreenToggleListener(FullscreenSettingsFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			TrafficMonitorService.forceFullscreen = isChecked;
			owner.saveSettings();

			if (TrafficMonitorService.forceFullscreen == false) {
				if (SoftkeyView.hidden == true) {
					Toast.makeText(owner.context, owner.getString(R.string.loading), Toast.LENGTH_SHORT).show();
					if (SoftkeyUtils.restartSystemUi(owner.context)) {
						if (SoftkeyView.hidden == true) {
							SoftkeyView.hidden = false;
							TrafficMonitorService.applyAlpha();
						}
					}
				}

				TrafficMonitorService.hideFullscreenView();
			} else {
				TrafficMonitorService.showFullscreenHint();
			}

			owner.updateControls();
		}
	}
