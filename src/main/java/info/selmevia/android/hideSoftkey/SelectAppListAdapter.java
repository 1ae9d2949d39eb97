/*
 * Fills rows of the hide-list picker. getView inflates a list_item row or reuses the recycled one,
 * then reads the ResolveInfo at that position from the activity's appList, not from the adapter's
 * own list. It sets the app label and icon from that entry and sets the checkbox from the shared
 * flag. Each bind attaches a fresh check listener carrying the row's position.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List rows for the hide-list picker; the checked state lives in SelectApp.selectedFlags, indexed
 * by position.
 */
class SelectAppListAdapter extends ArrayAdapter {
	final SelectApp activity;
	private final PackageManager packageManager;

	SelectAppListAdapter(SelectApp activity, Context context, int resId, List<?> objects, PackageManager packageManager) {
		super(context, resId, objects);
		this.activity = activity;
		this.packageManager = packageManager;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
			}
		} catch (Exception e) {
			// If inflation throws, the incoming view is returned as it was, which is null when
			// nothing was being recycled.
			return view;
		}

		String name = "";
		int uid = 0;
		Drawable icon = null;

		// Any throw in this block, such as a position past appList or selectedFlags or a missing
		// child view, is caught silently, and the row keeps whatever was set before it.
		try {
			name = ((ResolveInfo) activity.appList.get(position)).activityInfo.applicationInfo
					.loadLabel(packageManager).toString();
			uid = ((ResolveInfo) activity.appList.get(position)).activityInfo.applicationInfo.uid;

			((TextView) view.findViewById(R.id.text)).setText(name);

			icon = ((ResolveInfo) activity.appList.get(position)).activityInfo.applicationInfo
					.loadIcon(packageManager);

			ImageView img = (ImageView) view.findViewById(R.id.image);
			img.setImageDrawable(icon);

			CheckBox cb = (CheckBox) view.findViewById(R.id.cbHide);

			// keep the listener from reacting while the recycled view is filled
			activity.suppressCallbacks = true;
			cb.setChecked(SelectApp.selectedFlags[position]);
			activity.suppressCallbacks = false;
			// The listener is replaced on every bind, after the flag is applied, so a recycled
			// checkbox writes to this position and not to the row it showed before.
			cb.setOnCheckedChangeListener(new SelectAppCheckListener(this, position));
		} catch (Exception e) {
		}

		return view;
	}
}
