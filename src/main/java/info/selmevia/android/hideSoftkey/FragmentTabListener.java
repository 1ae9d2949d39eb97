/*
 * On tab selection, swaps a new FullscreenSettingsFragment into fragment_container, hides the main
 * scroll view and shows the container; ScrollTabListener reverses the two visibilities.
 */
package info.selmevia.android.hideSoftkey;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.view.View;

class FragmentTabListener implements ActionBar.TabListener {
   final TrafficIndicatorActivity activity;

   FragmentTabListener(TrafficIndicatorActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
   }

   @Override
   public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
      // Any exception from the transaction or the view changes is printed and swallowed, so
      // selecting this tab never throws out of the listener.
      try {
         FullscreenSettingsFragment fragment = new FullscreenSettingsFragment();
         FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
    	 transaction.replace(R.id.fragment_container, fragment, "");
         // commitAllowingStateLoss lets the commit go through even after the activity has saved
         // its state, where commit would throw.
         transaction.commitAllowingStateLoss();
         this.activity.mainScrollView.setVisibility(View.GONE);
         this.activity.fragmentContainer.setVisibility(View.VISIBLE);
         // An ad is requested only while SoftkeyView.hidden is false.
         if(!SoftkeyView.hidden) {
            TrafficIndicatorActivity.showAd();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}
}
