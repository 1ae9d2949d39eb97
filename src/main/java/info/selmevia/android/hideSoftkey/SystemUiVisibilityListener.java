/*
 * Reacts to system UI visibility changes for one SoftkeyView, but only while the indicator is
 * enabled. When the flags return to visible, it restores the icon through makeVisible and can show
 * the shared toast. When the low-profile or hide-navigation bit is set, it makes the window fully
 * transparent and clears canShow so taps are ignored. It updates the same LayoutParams object that
 * the view holds.
 */
package info.selmevia.android.hideSoftkey;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

class SystemUiVisibilityListener
implements View.OnSystemUiVisibilityChangeListener {
	private final WindowManager.LayoutParams params;
	
	private final WindowManager windowManager;
	final SoftkeyView button;
	
	SystemUiVisibilityListener(
		final SoftkeyView button,
		final WindowManager.LayoutParams params,
		final WindowManager windowManager) {
		this.button = button;
		this.params = params;
		this.windowManager = windowManager;		
	}
	
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if(TrafficMonitorService.showIndicator){
			// Exact equality: any remaining flag bit means the bar is not fully visible.
			if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
				button.makeVisible();
				
				if(TrafficMonitorService.showNotify){
					if(TrafficMonitorService.lastToast!=null){
						TrafficMonitorService.lastToast.cancel();
					}
						
					TrafficMonitorService.lastToast = Toast.makeText(button.context, button.context.getString(R.string.soft_key_show), Toast.LENGTH_SHORT);
					TrafficMonitorService.lastToast.show();
				}
			} else if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) { 
				params.alpha = 0.0f;
				windowManager.updateViewLayout(button, params);
				button.canShow = false;
			} else if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
				// HOME buttons are hidden
				params.alpha = 0.0f;
				windowManager.updateViewLayout(button, params);
				button.canShow = false;
			}
		}
	}
}
