/*
 * Dialog button handler that cancels the dialog, then opens the system uninstall screen for this
 * app's own package through an ACTION_DELETE intent with a package URI.
 */
package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallDialogListener implements DialogInterface.OnClickListener {
   final TrafficIndicatorActivity activity;

   UninstallDialogListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      Uri packageUri = Uri.parse("package:info.selmevia.android.hideSoftkey");
      Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
      this.activity.startActivity(intent);
   }
}
