/*
 * Main on/off switch: showIndicator is set and saved before monitoring is started or stopped, so
 * setMonitoring and startIndicatorIfNeeded both see the new value; controls and the toggle widget
 * are then updated to match.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class ToggleIndicatorListener implements CompoundButton.OnCheckedChangeListener {
   final TrafficIndicatorActivity activity;

   ToggleIndicatorListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      TrafficMonitorService.showIndicator = isChecked;
      this.activity.saveSettings();
      TrafficMonitorService.setMonitoring(isChecked, this.activity.context);
      TrafficIndicatorActivity.startIndicatorIfNeeded(this.activity.context);
      this.activity.setControlsEnabled(TrafficMonitorService.showIndicator);
      TrafficMonitorService.updateToggleWidget(this.activity.context);
   }
}
