/*
 * Shows an about screen whose text is the app label followed by the installed version name, which
 * SoftkeyUtils supplies. onCreate sets up the action bar first and then inflates the layout. The
 * action bar's up arrow is the only menu item handled here, and it closes the screen.
 */
package info.selmevia.android.hideSoftkey;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutActivity extends Activity 
{
    
    private TextView versionView;
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() 
	{
    	// The action bar API exists only from Honeycomb on, so older devices skip this block and
    	// get no up arrow.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
			final ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
    	}
	}
	
    private void showVersion() 
    {
    	// The layout must be inflated before findViewById, or the lookup below returns null.
    	setContentView(R.layout.about);
    	
    	String versionName = SoftkeyUtils.getAppVersionName(this);
    	versionView = (TextView) findViewById(R.id.tvAppname);
    	versionView.setText(getString(R.string.app_name) + " " + versionName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        setupActionBar();
        showVersion();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	        // The up arrow ends this activity instead of opening a parent screen.
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
