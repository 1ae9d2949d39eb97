package info.selmevia.android.hideSoftkey;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
   final TrafficIndicatorActivity activity;

   ShowDialogClickListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   /**
    * The upgrade dialog's id is passed to the activity's showDialog, which builds that dialog.
    */
   @Override
   public void onClick(View view) {
      this.activity.showDialog(TrafficIndicatorActivity.upgradeDialogId);
   }
}
