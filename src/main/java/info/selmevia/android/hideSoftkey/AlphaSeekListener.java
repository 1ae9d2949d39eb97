/*
 * Handles the transparency slider. Each step stores the level in TrafficMonitorService.alpha, has
 * the service apply it and shows it as "n/10". Level zero turns the label red and shows the
 * warning view; any other level restores black text and removes the warning from layout. Settings
 * are saved only when the drag ends.
 */
package info.selmevia.android.hideSoftkey;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
   final TrafficIndicatorActivity activity;

   AlphaSeekListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Reads seekBar.getProgress() rather than the progress argument; inside this callback both
      // already hold the new value.
      this.activity.alphaLevelText.setText(seekBar.getProgress() + "/10");
      TrafficMonitorService.alpha = seekBar.getProgress();
      TrafficMonitorService.applyAlpha();
      // at zero, show the level in red with a warning
      if(progress == 0) {
         this.activity.alphaLevelText.setTextColor(Color.RED);
         this.activity.zeroAlphaWarning.setVisibility(View.VISIBLE);
      } else {
         this.activity.alphaLevelText.setTextColor(Color.BLACK);
         this.activity.zeroAlphaWarning.setVisibility(View.GONE);
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // Saving here, not in onProgressChanged, writes the settings once per drag instead of once
      // per step.
      this.activity.saveSettings();
   }
}
