/*
 * Does nothing on click, so the AlertDialog button just closes the dialog by its own default
 * behavior.
 */
package info.selmevia.android.hideSoftkey;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
	final DialogLinkClickListener parent;
	
	DismissClickListener(DialogLinkClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dismiss
	}
}
