package info.selmevia.android.hideSoftkey;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
   final TrafficIndicatorActivity activity;

   AlphaSeekListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   /**
    * Applies the alpha level at once while dragging; the settings are saved only when the drag
    * ends.
    */
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.alphaLevelText.setText(new StringBuilder(String.valueOf(seekBar.getProgress())).append("/10").toString());
      TrafficMonitorService.alpha = seekBar.getProgress();
      TrafficMonitorService.applyAlpha();
      // at zero, show the level in red with a warning
      if(progress == 0) {
         // These are opaque red and opaque black as ARGB ints; 0 and 8 are VISIBLE and GONE.
         this.activity.alphaLevelText.setTextColor(-65536);
         this.activity.zeroAlphaWarning.setVisibility(0);
      } else {
         this.activity.alphaLevelText.setTextColor(-16777216);
         this.activity.zeroAlphaWarning.setVisibility(8);
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   /**
    * Saves once per drag instead of on every progress change.
    */
   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      this.activity.saveSettings();
   }
}
