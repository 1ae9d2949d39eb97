package info.selmevia.android.hideSoftkey;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpgradeYesListener implements DialogInterface.OnClickListener {
   final TrafficIndicatorActivity activity;

   UpgradeYesListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   /**
    * Closes the dialog, then opens the pro edition's store page; without a market app nothing
    * happens.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Closed first, so the dialog is gone even when no store app opens.
      dialog.cancel();
      Uri uri = Uri.parse("market://details?id=" + TrafficIndicatorActivity.proPackageName);
      try {
         this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      } catch (ActivityNotFoundException e) {
      }
   }
}
