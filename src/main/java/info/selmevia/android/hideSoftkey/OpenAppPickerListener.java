/*
 * Click handler that opens the SelectApp activity with an explicit intent built from the
 * activity's context; no extras are passed and no result is awaited.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Intent;
import android.view.View;

class OpenAppPickerListener implements View.OnClickListener {
   final TrafficIndicatorActivity activity;

   OpenAppPickerListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent();
      intent.setClass(this.activity.context, SelectApp.class);
      this.activity.startActivity(intent);
   }
}
