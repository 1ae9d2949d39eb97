/*
 * Started by StartRefreshRunnable: on a worker thread it queries root access when forced
 * fullscreen is on, then on the UI thread hides the activity's progress indicator. The raw
 * AsyncTask overrides only cast and forward to the typed helpers.
 */
package info.selmevia.android.hideSoftkey;

import android.os.AsyncTask;

import com.stericson.RootTools.RootTools;

class RootRefreshTask extends AsyncTask {
   final StartRefreshRunnable owner;

   RootRefreshTask(StartRefreshRunnable owner) {
      this.owner = owner;
   }

   /**
    * RootTools.isAccessGiven() is called only when forced fullscreen is on; its result is not used here.
    */
   protected Void runRootCheck(Void... params) {
      if(TrafficMonitorService.forceFullscreen) {
         RootTools.isAccessGiven();
      }

      return null;
   }

   protected void onRefreshDone(Void result) {
      super.onPostExecute(result);
      this.owner.activity.hideProgress();
   }

   @Override
   protected Object doInBackground(Object... params) {
      // The cast holds because StartRefreshRunnable calls execute with a Void array.
      return this.runRootCheck((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onRefreshDone((Void)result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }
}
