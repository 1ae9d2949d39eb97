/*
 * Lets the user choose apps, by package, for the hide list. onCreate builds the views, loads the
 * saved "hidelist" string into TrafficMonitorService.hideList, and then lists home and launcher
 * activities, one row per package, checking each row whose package is in that list. The static
 * selectedFlags array runs parallel to appList by index. saveSelection turns the checked rows into
 * a string of entries each ending in ";", and stores it both in preferences and in
 * TrafficMonitorService.hideList. The OK and Cancel buttons hand this activity to their listener
 * classes.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class SelectApp extends Activity 
{
	private SharedPreferences prefs;
	
	private static final String TAG = "softkey";
	/**
	 * Set by saveSelection. For example, two checked rows give "com.a.x;com.b.y;", and no checked
	 * rows give an empty string.
	 */
	private String selectedPackages = "";
	private ListView listView;
	private TextView hintView;
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * Entry i is the checked state of appList row i. The array is static, so it is shared by every
	 * instance of this activity and replaced on each loadApps.
	 */
	static boolean[] selectedFlags;
	
	boolean suppressCallbacks = false;
	/**
	 * Records packages already listed, so a package with several home or launcher activities
	 * appears only once.
	 */
	Hashtable seenPackages = new Hashtable();
    public ArrayList homeActivities = null;
    public ArrayList launcherActivities = null;
    ArrayList appList = null;
    private ArrayAdapter adapter = null;

	/**
	 * Returns the stored string, or the default if the read throws (for example, when the key
	 * holds another type). In that case the key is also overwritten with the default.
	 */
	private String loadStringPref(String prefKey, String defaultValue) {
		try{
			return prefs.getString(prefKey, defaultValue);
		}catch(Exception e){
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString(prefKey, defaultValue);
			localEditor.commit();
		}
		return defaultValue;
	}

	
	private void loadApps() 
	{
        final PackageManager pm = getPackageManager();
        
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent mainIntent2 = new Intent(Intent.ACTION_MAIN, null);
        mainIntent2.addCategory(Intent.CATEGORY_HOME);

        // Home activities are added before launcher ones, so a package that has both is listed
        // with its home entry.
        homeActivities = (ArrayList) pm.queryIntentActivities(mainIntent2, 0);
        launcherActivities = (ArrayList) pm.queryIntentActivities(mainIntent, 0);
        
        appList = new ArrayList();
        
        for (Iterator i = homeActivities.iterator(); i.hasNext();) {
                ResolveInfo inf = (ResolveInfo) i.next();
                
                String pkg = inf.activityInfo.applicationInfo.packageName;
                // This is a substring test, so any package whose name contains this app's package
                // name is left out of the list.
                if (!seenPackages.containsKey(pkg) && !pkg.contains("info.selmevia.android.hideSoftkey")) 
                {
                        appList.add(inf);
                        seenPackages.put(pkg, Boolean.TRUE);
                }
        }
        
        for (Iterator i = launcherActivities.iterator(); i.hasNext();) {
                ResolveInfo inf = (ResolveInfo) i.next();
                String pkg = inf.activityInfo.applicationInfo.packageName;
                if (!seenPackages.containsKey(pkg) && !pkg.contains("info.selmevia.android.hideSoftkey")) 
                {
                        appList.add(inf);
                        seenPackages.put(pkg, Boolean.TRUE);
                }
        }
        
        seenPackages.containsKey("com.android.launcher");

        // Gives isInList below a non-null string to search.
        if (TrafficMonitorService.hideList == null)
        {
        	TrafficMonitorService.hideList = "";
        }
        
        // Sized once the list is complete, so there is one flag per row, each first taken from the
        // saved list.
        selectedFlags = new boolean[appList.size()];
        
        for(int i = 0; i != selectedFlags.length; ++i)
        {
        	if (TrafficMonitorService.isInList(TrafficMonitorService.hideList, ((ResolveInfo)appList.get(i)).activityInfo.applicationInfo.packageName))
        	{
        		selectedFlags[i] = true;
        	}
        	else
        	{
        		selectedFlags[i] = false;
        	}
        }
        
        adapter = new SelectAppListAdapter(this, this, R.layout.list_item, appList, pm); 
        listView.setAdapter(adapter);         
        
	}
	
	private void initViews()
	{
		setContentView(R.layout.select_app);
		
		listView = (ListView) findViewById(R.id.lvMain);

		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		okButton.setOnClickListener(new SelectAppSaveClickListener(this));
		cancelButton.setOnClickListener(new SelectAppCancelClickListener(this));
	}
	
	private void savePreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A null selection is stored as an empty string, so readers always get a string back.
		if (selectedPackages == null)
		{
			selectedPackages = "";
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("hidelist", selectedPackages);
		// The static copy is updated along with the preference, so code that reads hideList sees
		// the change without reloading preferences.
		TrafficMonitorService.hideList = selectedPackages;
		
		editor.commit();
	}
	
	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TrafficMonitorService.hideList = loadStringPref("hidelist", "");
	}	
	
	protected void saveSelection() {
		StringBuffer sb = new StringBuffer();

		// If loadApps never ran or clearReferences already ran, nothing is written and the stored
		// list keeps its old value.
		if (appList != null)
		{
			for(int i = 0; i != selectedFlags.length; ++i)
			{
				if (selectedFlags[i])
				{
					String pkg = ((ResolveInfo)appList.get(i)).activityInfo.applicationInfo.packageName;
					// Each checked package is written with a trailing ";". For example, checking
					// rows 0 and 2 of [a, b, c] gives "a;c;".
					sb.append(pkg+";");
				}
			}
			selectedPackages = sb.toString();
	        savePreferences();
		}
	}		
	
	/**
	 * Drops the app lists, the adapter and the list view, then asks for garbage collection. After
	 * this call saveSelection does nothing, because appList is null.
	 */
	public void clearReferences() 
	{
		appList = null;
		homeActivities = null;
		launcherActivities = null;
		adapter = null;
		listView = null;
		
		System.gc();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The order matters: loadApps needs listView from initViews, and it needs the hideList
		// value that loadPreferences sets.
		initViews();
		loadPreferences();
		loadApps();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		System.gc();
	}
	
}
