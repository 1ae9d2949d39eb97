/*
 * Stores the switch state in selectedAppsOnly, enables selectAppButton only while the switch is
 * on, and saves settings; ForegroundHandler reads the flag on its next poll.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class UseAppListToggleListener implements CompoundButton.OnCheckedChangeListener {
   final TrafficIndicatorActivity activity;

   UseAppListToggleListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      TrafficMonitorService.selectedAppsOnly = isChecked;
      TrafficIndicatorActivity.selectAppButton.setEnabled(isChecked);
      this.activity.saveSettings();
   }
}
