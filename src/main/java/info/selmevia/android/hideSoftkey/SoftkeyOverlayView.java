/*
 * An ImageView overlay shown as a red strip. While TrafficMonitorService is running, any touch
 * shows the soft keys, hides the fullscreen view when a resume is pending and exits the keyguard,
 * without consuming the touch. The three-argument constructor keeps the window manager and layout
 * params that resizeOverlay updates.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class SoftkeyOverlayView extends ImageView implements View.OnTouchListener {

	private Context context;

	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;

	/**
	 * Leaves context, window manager and layout params null and attaches no touch listener, so
	 * resizeOverlay does nothing on a view built this way.
	 */
	public SoftkeyOverlayView(Context context) {
		super(context);
		initEmpty();
	}

	public SoftkeyOverlayView(Context context,
			WindowManager windowManager, WindowManager.LayoutParams params) {
		super(context);

		this.context = context;
		this.windowManager = windowManager;
		this.layoutParams = params;

		initView();
	}

	private void highlightOverlay() {
		setRedBackground();
	}


	public void initView() {
		highlightOverlay();

		// listen to touch
		setOnTouchListener(this);

		// The overlay is hidden entirely while the indicator is off.
		if (TrafficMonitorService.showIndicator == false) {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets a fixed width of 2000 pixels and a height of 5 dp converted to pixels, then pushes the
	 * params to the window manager.
	 */
	public void resizeOverlay(int percent) {
		if (layoutParams != null) {
			layoutParams.width = 2000;
			layoutParams.height = SoftkeyUtils.dpToPx(context, 5.0f);
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	public void setRedBackground() {
		this.setBackgroundColor(Color.RED);
	}

	public void clearBackground() {
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	public void initEmpty() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean tempResult = false;

		if (TrafficMonitorService.serviceRunning) {
			SoftkeyUtils.showSoftkey(context);

			if (TrafficMonitorService.pendingResume) {
				TrafficMonitorService.hideFullscreenView();
			}

			SoftkeyUtils.exitKeyguard(context);

			tempResult = false;
		}

		// pass touch to lower window
		return tempResult;
	}
}
