/*
 * Lets the user choose apps, by package, for the fullscreen list, using the same select_app layout
 * with its own description text. onCreate builds the views, loads the saved "fullscreenlist" into
 * TrafficMonitorService.fullscreenList, and then lists home and launcher activities, one row per
 * package, checking the rows already in that list. The static selectedFlags array runs parallel to
 * appList by index. saveSelection joins the checked packages, each ending in ";", and writes the
 * result both to preferences and to TrafficMonitorService.fullscreenList. The OK and Cancel
 * buttons hand this activity to their own listener classes.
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

public class SelectFullscreenApp extends Activity 
{
	private SharedPreferences prefs;
	
	private static final String TAG = "softkey";
	/**
	 * Set by saveSelection in the form "pkg1;pkg2;", and an empty string when no row is checked.
	 */
	private String selectedPackages = "";
	private ListView listView;
	private TextView hintView;
	private TextView descriptionView;
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * Entry i is the checked state of appList row i. The array is static, so it is shared across
	 * instances and replaced on each loadApps.
	 */
	static boolean[] selectedFlags;
	
	boolean suppressCallbacks = false;
	/**
	 * Packages already listed, so each package gets only one row even if it has several matching
	 * activities.
	 */
	Hashtable seenPackages = new Hashtable();
    public ArrayList homeActivities = null;
    public ArrayList launcherActivities = null;
    ArrayList appList = null;
    private ArrayAdapter adapter = null;

	/**
	 * Returns the stored string, or the default when the read throws, for example on a value of
	 * another type. A failed read also overwrites the key with the default.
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

        // Home entries are added first, so a package that has both a home and a launcher activity
        // keeps its home ResolveInfo.
        homeActivities = (ArrayList) pm.queryIntentActivities(mainIntent2, 0);
        launcherActivities = (ArrayList) pm.queryIntentActivities(mainIntent, 0);
        
        appList = new ArrayList();
        
        for (Iterator i = homeActivities.iterator(); i.hasNext();) {
                ResolveInfo inf = (ResolveInfo) i.next();
                
                String pkg = inf.activityInfo.applicationInfo.packageName;
                // Substring tests: any package whose name contains either string is left off the
                // list.
                if (!seenPackages.containsKey(pkg) && !pkg.contains("info.selmevia.android.hideSoftkey") && !pkg.contains("info.selmevia.android.hideSoftkeyPro")) 
                {
                        appList.add(inf);
                        seenPackages.put(pkg, Boolean.TRUE);
                }
        }
        
        for (Iterator i = launcherActivities.iterator(); i.hasNext();) {
                ResolveInfo inf = (ResolveInfo) i.next();
                String pkg = inf.activityInfo.applicationInfo.packageName;
                if (!seenPackages.containsKey(pkg) && !pkg.contains("info.selmevia.android.hideSoftkey") && !pkg.contains("info.selmevia.android.hideSoftkeyPro")) 
                {
                        appList.add(inf);
                        seenPackages.put(pkg, Boolean.TRUE);
                }
        }
        
        seenPackages.containsKey("com.android.launcher");

        // Ensures isInList below is given a non-null string.
        if (TrafficMonitorService.fullscreenList == null)
        {
        	TrafficMonitorService.fullscreenList = "";
        }
        
        // Built after appList is final, so every row has exactly one flag, each seeded from the
        // saved fullscreen list.
        selectedFlags = new boolean[appList.size()];
        
        for(int i = 0; i != selectedFlags.length; ++i)
        {
        	if (TrafficMonitorService.isInList(TrafficMonitorService.fullscreenList, ((ResolveInfo)appList.get(i)).activityInfo.applicationInfo.packageName))
        	{
        		selectedFlags[i] = true;
        	}
        	else
        	{
        		selectedFlags[i] = false;
        	}
        }
        
        
        adapter = new SelectFullscreenAppListAdapter(this, this, R.layout.list_item, appList, pm); 
        listView.setAdapter(adapter);         
        
	}
	
	private void initViews()
	{
		setContentView(R.layout.select_app);
		
		listView = (ListView) findViewById(R.id.lvMain);

		descriptionView = (TextView) findViewById(R.id.tvDesc);
		// The shared layout gets text that is specific to this screen. This needs initViews to run
		// after setContentView, which it does.
		descriptionView.setText( getString(R.string.select_app_fullscreen_desc) );
		
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		okButton.setOnClickListener(new SelectFullscreenSaveClickListener(this));
		cancelButton.setOnClickListener(new SelectFullscreenCancelClickListener(this));
	}
	
	private void savePreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A null selection is stored as an empty string, so the preference always holds a string.
		if (selectedPackages == null)
		{
			selectedPackages = "";
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fullscreenlist", selectedPackages);
		// Updates the static copy together with the preference, so code reading fullscreenList
		// sees the new selection right away.
		TrafficMonitorService.fullscreenList = selectedPackages;
		
		editor.commit();
	}
	
	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		TrafficMonitorService.fullscreenList = loadStringPref("fullscreenlist", "");
	}	
	
	protected void saveSelection() {
		StringBuffer sb = new StringBuffer();

		// Without a loaded appList nothing is saved, and the previous stored list stays.
		if (appList != null)
		{
			for(int i = 0; i != selectedFlags.length; ++i)
			{
				if (selectedFlags[i])
				{
					
					String pkg = ((ResolveInfo)appList.get(i)).activityInfo.applicationInfo.packageName;
					// Every entry ends with ";". For example, checked rows 1 and 3 of [a, b, c, d]
					// give "b;d;".
					sb.append(pkg+";");
				}
			}
			selectedPackages = sb.toString();
	        savePreferences();
		}
	}		
	
	/**
	 * Releases the lists, the adapter and the list view, then requests garbage collection. Any
	 * later saveSelection becomes a no-op, because appList is null.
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
		
		// initViews must come first because loadApps sets the adapter on listView. loadPreferences
		// must precede loadApps because the flags are read from fullscreenList.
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
