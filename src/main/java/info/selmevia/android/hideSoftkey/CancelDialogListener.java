/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed;
 * the stored activity plays no part in onClick.
 */
package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
   final TrafficIndicatorActivity activity;

   CancelDialogListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
