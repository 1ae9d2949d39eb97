/*
 * Handles the size slider: any value of 1 or more is shown as n/10, stored as currentSizeIndex,
 * applied and saved on every step, not only when the drag ends.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.SeekBar;

class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
   final TrafficIndicatorActivity activity;

   SizeSeekListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // keep the level at 1 or above
      if(progress < 1) {
         seekBar.setProgress(1);
      } else {
         this.activity.sizeLevelText.setText(seekBar.getProgress() + "/10");
         TrafficMonitorService.currentSizeIndex = seekBar.getProgress();
         TrafficMonitorService.applySoftkeySize();
         this.activity.saveSettings();
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
