/*
 * Copies a toggle's checked state into a static flag on TrafficMonitorService, then asks the
 * fragment to save its settings and refresh its controls.
 */
package info.selmevia.android.hideSoftkey;

import android.widget.CompoundButton;

class ResumeToggleListener 
implements CompoundButton.OnCheckedChangeListener {
	final FullscreenSettingsFragment m_fragment;
	
	ResumeToggleListener(FullscreenSettingsFragment fragment)
	{
		super();
		m_fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
		// The field is static, so every reader of the class sees the new value.
		TrafficMonitorService.resumeWhenLeaving = isChecked;
		
		m_fragment.saveSettings();
		
		m_fragment.updateControls();
	}
};
