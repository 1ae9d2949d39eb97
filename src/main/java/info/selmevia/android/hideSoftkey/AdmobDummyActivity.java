/*
 * An activity that finishes as soon as it is created, so nothing is shown. launch starts it by
 * explicit component from any activity. The constructor stores each created object in the static
 * instance field and throws on a second construction, so callers can check instance for null to
 * launch it at most once per process.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public final class AdmobDummyActivity extends Activity 
{
	public static AdmobDummyActivity instance;
	
	public AdmobDummyActivity(){
        //save the instance when creating the singleton object
        if (instance != null)
            throw new IllegalStateException("This activity should be created only once during the entire application life");

        instance = this;
    }
	
	public static final void launch(final Activity activity)
    {
        Intent i = new Intent();
        i.setComponent(new ComponentName(activity.getApplicationContext(), AdmobDummyActivity.class));
        activity.startActivity(i);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		finish();
	}
		
}
