/*
 * Copies the switch state into TrafficMonitorService.blockPos and at once persists it through the
 * activity's saveSettings, so the flag and stored settings stay in step.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class LockPosToggleListener implements CompoundButton.OnCheckedChangeListener {
   final TrafficIndicatorActivity activity;

   LockPosToggleListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      TrafficMonitorService.blockPos = isChecked;
      this.activity.saveSettings();
   }
}
