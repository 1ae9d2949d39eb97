/*
 * Stores the switch state in showNotify and saves it before updating the service notification with
 * that state; controls are then re-enabled from showIndicator, which this switch does not change.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class NotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
   final TrafficIndicatorActivity activity;

   NotifyToggleListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      TrafficMonitorService.showNotify = isChecked;
      this.activity.saveSettings();
      TrafficMonitorService.updateNotification(isChecked, this.activity.context);
      this.activity.setControlsEnabled(TrafficMonitorService.showIndicator);
   }
}
