/*
 * Shows the main settings page when its tab is selected: it looks up the scroll view and fragment
 * container again, shows the scroll view, hides the fragment area and may request an ad.
 */
package info.selmevia.android.hideSoftkey;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class ScrollTabListener implements ActionBar.TabListener {
   final TrafficIndicatorActivity activity;

   ScrollTabListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}

   @Override
   public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
      // The views are looked up here and stored on the activity, so FragmentTabListener, which
      // uses the same fields, finds them set once this tab has been selected.
      this.activity.mainScrollView = (ScrollView)this.activity.findViewById(R.id.mainScrollview);
      this.activity.fragmentContainer = (LinearLayout)this.activity.findViewById(R.id.fragment_container);
      // Shows the main scroll view and hides the fragment area.
      this.activity.mainScrollView.setVisibility(View.VISIBLE);
      this.activity.fragmentContainer.setVisibility(View.GONE);
      // As in FragmentTabListener, the ad is requested only while SoftkeyView.hidden is false.
      if(!SoftkeyView.hidden) {
         TrafficIndicatorActivity.showAd();
      }

   }

   @Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}
}
