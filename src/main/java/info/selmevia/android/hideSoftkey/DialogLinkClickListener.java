/*
 * Turns a view into a link. A click opens a one-button dialog with a fixed title and message that
 * the user cannot cancel. The button is labelled with the OK string and uses a
 * DismissClickListener, which does nothing itself.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

class DialogLinkClickListener implements View.OnClickListener{
	private final String title;
	private final String content;
	private final Context context;
	
	DialogLinkClickListener(Context context, String title, String content){
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener dismissClickListener =
			new DismissClickListener(this);
		
		SoftkeyUtils.showDialog(context, title, content, context.getString(R.string.ok), dismissClickListener);
	}
}
