/*
 * Floating overlay icon that the user drags around the screen and taps to hide the navigation bar.
 * The owner adds it to a WindowManager with the given LayoutParams. The view then changes those
 * params and pushes them back with updateViewLayout for alpha, size, position and flags. A tap
 * either sets the system UI flags chosen by TrafficMonitorService.hideMethodIndex, or, with
 * forceFullscreen and root access, runs the root hide from SoftkeyUtils. The static hidden flag,
 * shared with SoftkeyUtils, records whether the root hide is active. canShow is cleared by
 * SystemUiVisibilityListener while the bar is hidden and set again by makeVisible.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;

public class SoftkeyView extends ImageView implements View.OnTouchListener{
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	
	Context context;
	
	/**
	 * Static and shared with SoftkeyUtils, so it holds one value for all instances; true while the
	 * root hide is in effect.
	 */
	public static boolean hidden = false;	
	/**
	 * Window position at ACTION_DOWN; ACTION_UP compares it to tell a tap from a drag.
	 */
	private int downX;
	private int downY;
	/**
	 * Captured at ACTION_DOWN when the position is locked; a release counts as a tap only inside
	 * it.
	 */
	private android.graphics.Rect touchArea;

	/**
	 * Sets no window manager or params and does not call setupView.
	 */
	public SoftkeyView(Context context) {
		super(context);
	}

	public SoftkeyView(Context context, WindowManager wm, WindowManager.LayoutParams lp) {
		super(context);
		
		this.context = context;
		
		windowManager = wm;
		layoutParams = lp;
		
		setupView();
	}
	
	/**
	 * The listener gets the same LayoutParams object as this view, so the alpha it changes is what
	 * this view later pushes back too.
	 */
	private void registerVisibilityListener(final WindowManager wm, final WindowManager.LayoutParams lp) {
		// 这个只能SdkVersion 11以上才能使用
		
		setOnSystemUiVisibilityChangeListener(
			new SystemUiVisibilityListener(
				this, lp, wm
			)
		);
	}
	
	private void setIconBackground(){
    	setBackgroundDrawable(context.getResources().getDrawable(R.drawable.down));
	}
	
	/**
	 * Index 0 requests SYSTEM_UI_FLAG_HIDE_NAVIGATION and index 1 requests LOW_PROFILE; any other
	 * index sets no flag but can still show the toast. The previous shared toast is cancelled
	 * first so repeated taps do not queue toasts.
	 */
	private void applyVisibility() {
		if(TrafficMonitorService.hideMethodIndex==0){
			setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if(TrafficMonitorService.hideMethodIndex==1){
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
		if(TrafficMonitorService.showNotify){
			if(TrafficMonitorService.lastToast!=null){
				TrafficMonitorService.lastToast.cancel();
			}
				
			TrafficMonitorService.lastToast = Toast.makeText(context, context.getString(R.string.soft_key_hide), Toast.LENGTH_SHORT);
			TrafficMonitorService.lastToast.show();
		}
	}
	
	/**
	 * The root path runs only for hide method 0 and only while not already hidden.
	 */
	private void hideWithRoot(){
		if(TrafficMonitorService.hideMethodIndex==0){
			if(!hidden){
				// root method
				TrafficMonitorService.autoAddForegroundApp();
				boolean success = SoftkeyUtils.hideSoftkeysRoot(context);
			
				if(success){
					hidden = true;
	    		
					makeTransparent();
	    		
					TrafficMonitorService.showFullscreenIfPending();
					
					if(TrafficMonitorService.pendingResume){
						TrafficIndicatorActivity.hideAd();
					}
					
					SoftkeyUtils.resetKeyguard(context);
				}
			}
		}
	}
	
	/**
	 * Alpha 0 hides the icon while the window stays attached and can still receive touches.
	 */
	private void makeTransparent(){
		layoutParams.alpha = 0.0f;
		
		windowManager.updateViewLayout(this, layoutParams);
	}
	
    /**
     * Replaces all flags with FLAG_NOT_TOUCH_MODAL, dropping the not-focusable pair that
     * makeVisible sets.
     */
    private void makeNotFocusable(){    
        if(this.layoutParams!=null && this.canShow){
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(this, this.layoutParams);
        }
    }	
	
	/**
	 * False while the bar is hidden; taps do nothing until makeVisible sets it back.
	 */
	boolean canShow = true;
	
	final void makeVisible(){
		if(this.layoutParams!=null){
			this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;	
			this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			
			// alpha is divided by 10, scaled to a 0..255 step and floored, e.g. 7 gives
			// floor(178.5) = 178, so the window alpha is 178/255, about 0.698.
			int alphaInt = (int)Math.floor(TrafficMonitorService.alpha/10.0f*255.0f);
			this.layoutParams.alpha = alphaInt/255.0f;
			
			windowManager.updateViewLayout(this, layoutParams);
			canShow = true;
		}
	}
	
	/**
	 * Without forceFullscreen, or without root, it drops the focus flags and then sets the
	 * visibility flags; with both, it uses the root hide instead.
	 */
	private void handleClick(){
		if(canShow){
			if(!TrafficMonitorService.forceFullscreen){
				makeNotFocusable();
				applyVisibility();
			} else{
				// check if has root
				if(RootTools.isAccessGiven()){
					hideWithRoot();
				} else{
					makeNotFocusable();
					applyVisibility();
				}
			}
		}
	}
	
	/**
	 * Needs windowManager and layoutParams already set, because the visibility listener is built
	 * from them.
	 */
	public void setupView() {
		registerVisibilityListener(windowManager, layoutParams);
		setIconBackground();
        setOnTouchListener(this);			
        
		if(!TrafficMonitorService.showIndicator){
			setVisibility(View.GONE);
		}
	}
	
	public void setWindowAlpha(float _alpha){
		if(this.layoutParams!=null){
			this.layoutParams.alpha = _alpha;
			windowManager.updateViewLayout(this, layoutParams);
		}
	}
	
	public void setSize(int _size){
		if(this.layoutParams!=null){			
			this.layoutParams.width = _size;
			this.layoutParams.height = _size;
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * Only changes the params; nothing moves on screen until a later updateViewLayout, such as
	 * from setSize or setWindowAlpha.
	 */
	public void setPosition(int x, int y){
		this.layoutParams.x = x;
		this.layoutParams.y = y;
	}

	public void onRemove() {
		
		
	}

	/**
	 * Always consumes the event; with showIndicator off, every touch is swallowed and ignored.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(TrafficMonitorService.showIndicator){
			if(!TrafficMonitorService.blockPos){
				if (this.layoutParams != null) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {  
						// Centers the icon under the finger; width is used for y as well, matching
						// the square size that setSize sets.
						this.layoutParams.x = (int) event.getRawX()
								- (this.layoutParams.width / 2);
						this.layoutParams.y = (int) event.getRawY()
								- (this.layoutParams.width / 2);
						windowManager.updateViewLayout(this, layoutParams);
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						downX = this.layoutParams.x;
						downY = this.layoutParams.y;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Saves the position on every release, whether the icon moved or not.
						TrafficMonitorService.setPosition(this.layoutParams.x, this.layoutParams.y);  
						
						// not moved since ACTION_DOWN: treat as a click
						if (downX == this.layoutParams.x
								&& downY == this.layoutParams.y) {
							
							handleClick();
						}
					}
				}
			} else{
				// When blockPos locks the position there is no dragging; a tap is any release
				// inside the bounds captured at press.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchArea =
					    new android.graphics.Rect(
					    		v.getLeft(),
					    		v.getTop(),
					    		v.getRight(),
					    		v.getBottom()
					        );	
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				    if (touchArea.contains((int) event.getX(), (int) event.getY())) {
				        handleClick();
				    }				
				}
			}
		}
		
		return true;
	}
	
	public int getUiVisibility(){
		return getSystemUiVisibility();
	}
	
	public void showSystemUi(){
		setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_VISIBLE
		);
	}
}
