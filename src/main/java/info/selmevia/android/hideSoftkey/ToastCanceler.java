/*
 * Runnable that cancels one toast; showToast posts it to end a toast early.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.Toast;

class ToastCanceler implements Runnable{
	private final Toast toast;
	
	ToastCanceler(Toast toast){
		this.toast = toast;
	}
	
	@Override
	public void run() {
		toast.cancel();
	}  
}
