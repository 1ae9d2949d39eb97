/*
 * Each run starts a fresh RootRefreshTask, which reaches the activity through this runnable's
 * activity field.
 */
package info.selmevia.android.hideSoftkey;

class StartRefreshRunnable implements Runnable {
   final TrafficIndicatorActivity activity;

   StartRefreshRunnable(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      new RootRefreshTask(this).execute(new Void[0]);
   }
}
