/*
 * Stores the switch state in TrafficMonitorService.autoStart and saves it, then reapplies
 * setControlsEnabled with the unchanged showIndicator.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class StartOnBootToggleListener implements CompoundButton.OnCheckedChangeListener {
   final TrafficIndicatorActivity activity;

   StartOnBootToggleListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      TrafficMonitorService.autoStart = isChecked;
      this.activity.saveSettings();
      this.activity.setControlsEnabled(TrafficMonitorService.showIndicator);
   }
}
