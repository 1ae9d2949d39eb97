/*
 * Static helpers shared by the overlay view and service: unit conversion, dialogs, network and
 * device checks, and the root flow that hides or brings back the system navigation bar. Hiding
 * goes through hideSoftkeysRoot. It saves the current wallpaper to a cache file through root shell
 * commands and sends a service call naming com.android.systemui. Then it writes the saved
 * wallpaper back if no live wallpaper is set. showSoftkey undoes a hide by starting
 * SystemUIService through the root shell, and both paths flip the static SoftkeyView.hidden flag.
 * The keyguard helpers share the static keyguardManager and keyguardLock, so reenableKeyguard only
 * acts on a lock that an earlier disableKeyguard created.
 */
package info.selmevia.android.hideSoftkey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("deprecation")
public class SoftkeyUtils {
    
	/**
	 * Filled on first use by any keyguard helper and reused by all of them afterwards.
	 */
	private static KeyguardManager keyguardManager;
    /**
     * Set by disableKeyguard and released by reenableKeyguard; stays null until a disable happens
     * on a keyguard that is not secure.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    
    // newer API
    private static final String packageScheme = "package";
    
    // old API
    private static final String appPkgNameKey = "com.android.settings.ApplicationPkgName";
    /**
     * Extra key that carries the package name on FROYO; lower levels use appPkgNameKey instead.
     */
    private static final String pkgExtraKey = "pkg";  
    private static final String settingsPackage = "com.android.settings";
    /**
     * Activity started explicitly inside settingsPackage below GINGERBREAD to show one app's
     * details.
     */
    private static final String installedAppDetailsClass = "com.android.settings.InstalledAppDetails";
    
    /**
     * Multiplies by the display density and rounds half up by adding 0.5 before the int cast
     * truncates, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    @SuppressWarnings("deprecation")
	public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // adding 0.5 as a round operator
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Builds but does not show a two-button dialog; the caller must call show(). Because it is not
     * cancelable, back presses and outside taps leave it open, so only the buttons close it.
     */
    public static Dialog createDialog(Context context, String title, String message, String positiveLabel, DialogInterface.OnClickListener positiveListener, String negativeLabel, DialogInterface.OnClickListener negativeListener){
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setPositiveButton(positiveLabel, positiveListener);
        adb.setNegativeButton(negativeLabel, negativeListener);
        adb.setCancelable(false);
        
        return adb.create();
    }
    
    /**
     * Reads the image twice: first only the bounds, then a real decode with a power-of-two
     * inSampleSize. Each pass opens a fresh stream because the first one is consumed.
     */
    public static Bitmap decodeSampledBitmap(Uri selectedImage, Context context) throws IOException {
    	final int REQ_SIZE = 1024;
    	
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(in, null, o);
        in.close();
 
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        // Halves while both halved sides stay at or above 1024. For example, 4000x3000 becomes
        // 2000x1500 with scale 2. The next halves, 1000 and 750, fall below 1024, so scale stays
        // 2. Any image with a side under 2048 keeps scale 1.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQ_SIZE || height_tmp / 2 < REQ_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
 
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = context.getContentResolver().openInputStream(selectedImage);
        // BitmapFactory returns null here when the stream cannot be decoded, and that null is
        // passed on to the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
        in.close();
        return bitmap;
    }
    
	/**
	 * time is in milliseconds and goes to the deprecated Vibrator.vibrate(long).
	 */
	public static void vibrate(Context context, int time){
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(time);
	}
	
    /**
     * Wraps a plain-text ACTION_SEND intent in a chooser titled with the subject, so the user
     * picks the target app on every share.
     */
    public static void shareText(Context context, String subject, String text) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(txtIntent, subject));
    }
    
    /**
     * Shows at once a single-button dialog that cannot be cancelled; DialogLinkClickListener calls
     * it with the OK label.
     */
    public static void showDialog(Context context, String title, String content, String buttonLabel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(content);
        adb.setPositiveButton(buttonLabel, listener);
        adb.setCancelable(false);
        adb.show();
    }
    
    /**
     * ORs the underline bit into the current paint flags so other flags such as anti-aliasing are
     * kept.
     */
    public static void underline(TextView textView){
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    
    /**
     * Makes a TextView look and act like a link that opens an information dialog with the given
     * title and content.
     */
    public static void setDialogLink(TextView textView, String title, String content, Context context){
    	underline(textView);
    	
    	textView.setOnClickListener(
    		new DialogLinkClickListener(context, title, content)
    	);
    }
    
    /**
     * Copies in 1024-byte chunks. Both streams are closed, also after an IOException. An existing
     * f2 is overwritten.
     */
    public static void copyFile(File f1, File f2) throws IOException{
        InputStream in = new FileInputStream(f1); 
        OutputStream out = new FileOutputStream(f2); 

        byte[] buf = new byte[1024]; 
        int len;
        try {
            while ((len = in.read(buf)) > 0) { 
             out.write(buf, 0, len); 
            } 
        } finally {
            in.close(); 
            out.close(); 
        }
    }
    
    /**
     * Lowercases Build.BRAND with Locale.US, so locale case rules such as a dotless i cannot
     * change the substring match.
     */
    public static boolean isXiaomi(){
        return Build.BRAND.toLowerCase(Locale.US).contains("xiaomi");
    }
    
    /**
     * Returns false when the connectivity service or the Wi-Fi NetworkInfo is missing; otherwise
     * true only when Wi-Fi is fully connected, not just connecting.
     */
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = null;

        if(connManager != null)
            mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (mWifi == null) ? false : mWifi.isConnected();
    }
    
    /**
     * True only for an existing file with length above zero; any exception, such as from a null
     * path, is printed and gives false.
     */
    public static boolean isFileNonEmpty(Context context, String filePath){
        boolean result = false;
        
        try{
            File file = new File(filePath);
            
            if(file.length() > 0 && file.exists()){
                result = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return result;
    }
	
	/**
	 * Accepts plain decimals only: "-12", "3.5" and "-0.25" match, while "+1", ".5", "1." and
	 * "1e3" do not. A null str throws NullPointerException.
	 */
	public static boolean isNumeric(String str)
	{
	  return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}
	
	/**
	 * Uses the NameNotFoundException from getPackageInfo as the signal that the package is not
	 * installed.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    
	    return app_installed;
	}	
	
	/**
	 * Inverse of dpToPx: divides by density and rounds half up, e.g. 50 px at density 3.0 gives
	 * 16.67 + 0.5 = 17.17, so 17 dp.
	 */
	@SuppressWarnings("deprecation")
	public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // adding 0.5 as a round operator
        return (int) (px / scale + 0.5f);
    }
	
    /**
     * The toast is cancelled after 1000 ms by ToastCanceler, shorter than LENGTH_SHORT. new
     * Handler() binds to the calling thread's Looper, so the calling thread must have one, such as
     * the main thread.
     */
    public static void showToast(Context c, String text){
        Toast toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        toast.show();

		new Handler().postDelayed(new ToastCanceler(toast), 1000);
    }	
    
    /**
     * Runs a shell command through the root tool. Each failure is printed and returns false.
     */
    private static boolean runRootCommand(String cmd){
        try {
            // getShell(true) requests a root shell, and waitForFinish blocks the calling thread
            // until the command ends. No exit status is inspected, so true means only that the
            // command ran.
            RootTools.getShell(true).add(
                new CommandCapture(0, cmd)
            ).waitForFinish();
            return true;
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (TimeoutException e1) {
            e1.printStackTrace();
        } catch (RootDeniedException e1) {
            e1.printStackTrace();
        }       
        return false;
    }
    
    /**
     * Lowercases Build.BRAND and then Build.MANUFACTURER and returns true as soon as either
     * contains one of the listed substrings. A null or empty value skips that field.
     */
    public static boolean isHuaweiDevice(){
    	boolean result = false;
    	
    	try{
    		String brandName = Build.BRAND;
    		
    		if(brandName!=null && !brandName.equals("")){
    			brandName = brandName.toLowerCase(Locale.US);
    			
        		if(brandName.contains("huawei") ||
        			brandName.contains("emotion") ||
        			brandName.contains("emotion ui") ||
        			brandName.contains("emotionui") ||
        			brandName.contains("emui")
        		){
        			return true;
        		}
    		}     			
    		
    		// manufacturer
    		String manName = Build.MANUFACTURER;
    		
    		if(manName!=null && !manName.equals("")){
    			manName = manName.toLowerCase(Locale.US);
    			
        		if(manName.contains("huawei") ||
        			manName.contains("emotion") ||
        			manName.contains("emotion ui") ||
        			manName.contains("emotionui") ||
        			manName.contains("emui")
        		){
        			return true;
        		}
    		}   
    		
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	// result is never set to true, so reaching this line means no field matched or an
    	// exception was printed; the answer is false.
    	return result;
    }
    
    /**
     * Looks only at the active network and is true while it is connected or still connecting; no
     * active network gives false.
     */
    public static boolean isNetworkConnecting(Context c){
        ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        
        if(connectivity==null) return false;
            
        if(connectivity.getActiveNetworkInfo() != null){
            return connectivity.getActiveNetworkInfo().isConnectedOrConnecting();
        }
            
        return false;
    }
    
    /**
     * Opens the system screen showing one app's details; how the intent is built depends on the
     * API level.
     */
    public static void openAppSettings(Context context, String pkgName){
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
                
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
            // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a "package:<pkgName>" URI, the data form that
            // ACTION_APPLICATION_DETAILS_SETTINGS expects.
            Uri uri = Uri.fromParts(packageScheme, pkgName, null);
            intent.setData(uri);
        } else {
            // 2.2 and below
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? pkgExtraKey : appPkgNameKey);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(settingsPackage, installedAppDetailsClass);
            intent.putExtra(appPkgName, pkgName);
        }
        
        // Throws ActivityNotFoundException if no activity on the device handles the intent.
        context.startActivity(intent);
    }
    
    /**
     * True when SDK_INT equals LOLLIPOP or the release string starts with "5.", so a 5.x release
     * whose SDK_INT is above LOLLIPOP still counts.
     */
    public static boolean isLollipop(){
    	boolean result = false;
    	
    	try {
    		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.RELEASE.startsWith("5.")){
    			return true;
    		}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when reading RELEASE throws, for example on null; the answer then rests on
			// the SDK_INT test alone.
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
				return true;
			}
		}
    	
    	return result;
    }
    
    /**
     * Reports whether the GPS provider is switched on in settings, not whether a location fix is
     * available.
     */
    public static boolean isGpsEnabled(Context c){
    	LocationManager manager = (LocationManager) c.getSystemService( Context.LOCATION_SERVICE );
    	return manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    /**
     * Builds the "service call activity" shell command that hideSoftkeysRoot runs as root; s16
     * passes the systemui package name as a string argument.
     */
    private static String buildSystemUiServiceCommand(){
        int transactionCode;
        
        // API 14+: service call activity 42 s16 com.android.systemui
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // The transaction code sent to the activity service depends on whether the level is at
            // least ICE_CREAM_SANDWICH.
            transactionCode=42;
        } else{
            // older: service call activity 79 s16 com.android.systemui
            transactionCode=79;
        }

        return "service call activity "+transactionCode+" s16 com.android.systemui";
    }
    
    /**
     * Copies the wallpaper into tmpWallPath with a root cat. It tries the system path first and
     * the settings-app path if that copy is empty. chmod 777 lets the app read the file that root
     * wrote. It returns the source path it chose last.
     */
    private static String copyWallpaperTo(Context context, String tmpWallPath){
        String possibleWallPath = "/data/data/com.android.settings/files/wallpaper";
        String systemWallPath = "/data/system/users/0/wallpaper";
        
        runRootCommand("cat "+systemWallPath+" > "+tmpWallPath);
        runRootCommand("chmod 777 "+tmpWallPath);
        
        // A non-empty temp file means the first source worked, so that source becomes the returned
        // path.
        if(isFileNonEmpty(context, tmpWallPath)){
            possibleWallPath = systemWallPath;
        } else{
            runRootCommand("cat "+possibleWallPath+" > "+tmpWallPath);
            runRootCommand("chmod 777 "+tmpWallPath);
        }
            
        // Both sources gave nothing: the temp file is removed so that restoreWallpaper finds it
        // empty and leaves the wallpaper alone.
        if(!isFileNonEmpty(context, tmpWallPath)){
            // no wallpaper, delete the tmp wallpaper, do not restore!
            try{
                final File wallFile = new File(tmpWallPath);

                if(wallFile.exists()){
                    wallFile.delete();
                }
            }catch(Exception e){ 
                e.printStackTrace();
            }
        }
        
        return possibleWallPath;
    }
    
    
	/**
	 * Deletes only the direct entries of the app's files directory. A non-empty subdirectory is
	 * not removed, since delete does not recurse. A null listFiles result throws inside the try
	 * and is only printed.
	 */
	public static void clearFilesDir(Context context) {
		try {
			File filesDir = context.getFilesDir();
			File[] files = filesDir.listFiles();
			
			for(int i=0; i<files.length; i++){
				files[i].delete();   
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
    
    /**
     * Returns this app's versionName, or an empty string if the package lookup fails; the value
     * can be null when the manifest sets no version name.
     */
    public static String getAppVersionName(Context c){
        String vname="";
        
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            vname = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return vname;
    }
    
    /**
     * Writes the saved file back as a static wallpaper, but only when no live wallpaper is active
     * (getWallpaperInfo is null) and the file is non-empty. Any error is printed and ignored.
     */
    private static void restoreWallpaper(Context context, String srcPath){
        try{
            WallpaperManager wm = WallpaperManager.getInstance(context);
            
            if(wm.getWallpaperInfo() == null && SoftkeyUtils.isFileNonEmpty(context, srcPath)){
                FileInputStream in = new FileInputStream(srcPath);
                wm.setStream(in);
                in.close();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Mobile wins over Wi-Fi: when both are connected or connecting the result is "mobile", and
     * when neither is, the result is an empty string.
     */
    public static String getNetworkType(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        if(mobile != null && (mobile.getState()==NetworkInfo.State.CONNECTED || mobile.getState()==NetworkInfo.State.CONNECTING)){
            return "mobile";
        } else if(wifi != null &&  (wifi.getState()==NetworkInfo.State.CONNECTED || wifi.getState()== NetworkInfo.State.CONNECTING)){
            return "wifi";
        } else{
            return "";
        }
    }
    
    /**
     * Opens the developer listing through ACTION_VIEW, so whichever browser or store app handles
     * the URI shows it.
     */
    public static void openDeveloperPage(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Dev+Studio"));
        context.startActivity(intent);
    }
    
    /**
     * Returns false at once when root access is not granted. Otherwise it backs up the wallpaper
     * to the cache file and runs the service command. It then restores the wallpaper, whether or
     * not the command ran.
     */
    public static boolean hideSoftkeysRoot(Context context){
        if(RootTools.isAccessGiven()){
            String tempFilePathStr = SoftkeyUtils.getCacheWallpaperPath(context);
            SoftkeyUtils.copyWallpaperTo(context, tempFilePathStr);
            
            try{
                boolean ran = runRootCommand(buildSystemUiServiceCommand());
                
                // The restore comes before the result check, so a failed command still gets the
                // saved wallpaper written back.
                restoreWallpaper(context, tempFilePathStr);
                if(!ran){
                    return false;
                }
                
                TrafficMonitorService.restartRequested = true;
                return true;
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        
        return false;
    }
    
    /**
     * Starts SystemUIService through the root shell with am startservice; showSoftkey uses it to
     * undo a root hide. It returns true once the command finishes and false without root or on any
     * shell error.
     */
    public static boolean restartSystemUi(Context context){
        if(RootTools.isAccessGiven()){
            String cmd = "am startservice -n com.android.systemui/.SystemUIService";
            CommandCapture cmdObj = new CommandCapture(0, cmd);
        	
            try {
    			RootTools.getShell(true).add(cmdObj).waitForFinish();
    			return true;
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (TimeoutException e) {
    			e.printStackTrace();
    		} catch (RootDeniedException e) {
    			e.printStackTrace();
    		}
        }
        
        return false;
    }
    
    /**
     * Returns the width as seen in portrait, whatever the current orientation. In landscape on
     * JELLY_BEAN_MR1 and later it is the real short side, e.g. real 1920x1080 gives 1080.
     */
    public static int getDisplayWidth(Context context){
    	int width = 0;
    	
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    
	    width = display.getWidth();
	    int height = display.getHeight();
	    
		if(height>width){
			// portrait
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Point p = new Point();
				
				display.getRealSize(p);
				
				// getRealSize includes any navigation bar area, so this is the full physical
				// width, not the app area.
				width = p.x;
			}
		} else{
			// landscape
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Point p = new Point();
				
				display.getRealSize(p);
				
				width = p.y;
			} else{
				// Below JELLY_BEAN_MR1, landscape falls back to getHeight, the short side of the
				// usable area.
				width = height;
			}
		}
    	
    	return width;
    }
    
    /**
     * Returns the height as seen in portrait, the long side, whatever the orientation. On
     * JELLY_BEAN_MR1 and later, height + virtualNavBarHeight always equals the real long side: p.y
     * in portrait, p.x in landscape.
     */
    public static int getDisplayHeight(Context context){
    	int width = 0;
    	int height = 0;
    	
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    
	    width = display.getWidth();
	    height = display.getHeight();
	    
		// add virtual nav bar height
	    int virtualNavBarHeight = 0;
		if(height>width){
			// portrait
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Point p = new Point();
				
				display.getRealSize(p);
				// Portrait example: getHeight 1794 and real y 1920 give 126, so the result is
				// 1920.
				virtualNavBarHeight = p.y - height;
			}
		} else{
			// landscape
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Point p = new Point();
				
				display.getRealSize(p);
				// Landscape example: real x 1920 and getHeight 1080 give 840, so the sum is again
				// the long side, 1920.
				virtualNavBarHeight = p.x - height;
			} else{
				// Below JELLY_BEAN_MR1, landscape returns getWidth, the long side of the usable
				// area, with nothing added.
				height = width;
			}
		}
		
		height += virtualNavBarHeight;
    	
    	return height;
    }
    
    /**
     * Acts only while SoftkeyView.hidden is set. It shows a loading toast and restarts the system
     * UI as root. On success it clears the flag, calls TrafficMonitorService.applyAlpha, and shows
     * the ad if a resume is pending.
     */
    public static void showSoftkey(Context context){
		if(SoftkeyView.hidden){
			Toast.makeText(context, context.getString(R.string.loading), Toast.LENGTH_SHORT).show();
    	
			boolean success = restartSystemUi(context);
		
			if(success){
				if(SoftkeyView.hidden){
					SoftkeyView.hidden = false;
		    		
					TrafficMonitorService.applyAlpha();
					
					if(TrafficMonitorService.pendingResume){
						TrafficIndicatorActivity.showAd();
					}
				}
			}
		}
    }
    
    /**
     * Runs the root hide only while not already hidden. On success it sets SoftkeyView.hidden,
     * makes the overlay transparent through the service, and resets the keyguard.
     */
    public static void hideSoftkey(Context context){
		if(!SoftkeyView.hidden){
			boolean success = hideSoftkeysRoot(context);
    			
			if(success){
				SoftkeyView.hidden = true;
				TrafficMonitorService.makeTransparent();
				resetKeyguard(context);
			}
		}
    }
    
    /**
     * On KITKAT and later, re-enables the stored lock, waits 1000 ms, then disables the keyguard
     * again with a new lock.
     */
    public static void resetKeyguard(Context context){
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		reenableKeyguard(context);
    		
    		try {
				// Blocks the calling thread for the full second; an interrupt is printed and the
				// disable still follows.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		
    		disableKeyguard(context);
    	}
    }
    
    /**
     * Acts only when the keyguard is not secure. It creates a new KeyguardLock and disables it,
     * and keeps that lock in keyguardLock so reenableKeyguard can release it.
     */
    public static void disableKeyguard(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(keyguardManager==null){
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}		
			
			if(!keyguardManager.isKeyguardSecure()){
				// Each call replaces the stored lock, so reenableKeyguard only reaches the most
				// recent one.
				keyguardLock =  keyguardManager.newKeyguardLock("softkey_kg");
				keyguardLock.disableKeyguard();
			}
        }
    }
    
    /**
     * Asks to leave the keyguard with no result callback; unlike its siblings, it also checks that
     * the service was obtained.
     */
    public static void exitKeyguard(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(keyguardManager==null){
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}		
			
			if(keyguardManager!=null){
				keyguardManager.exitKeyguardSecurely(null);
			}
        }
    }
    
    /**
     * Releases only the lock from the last disableKeyguard; on a secure keyguard, or before any
     * disable, it does nothing.
     */
    public static void reenableKeyguard(Context context) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(keyguardManager==null){
				keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			}		
			
			if(!keyguardManager.isKeyguardSecure()){
	            if(keyguardLock!=null){
	            	keyguardLock.reenableKeyguard();
	            }
			}
		}
    }
    
    /**
     * Caches keyguardManager the same way as the helpers above but has no API-level check.
     */
    public static boolean isKeyguardSecure(Context context){
    	if(keyguardManager==null){
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
		
		
		return keyguardManager.isKeyguardSecure();
    }
    
    private static String getCacheWallpaperPath(Context context) {
		String cachePathStr = context.getCacheDir().toString();
		
		// Adds a trailing slash so that appending "wallpaper" gives a file inside the cache
		// directory rather than a sibling name.
		if(!cachePathStr.endsWith("/")){
			cachePathStr += "/";
		}
		
		File cacheDirFile = new File(cachePathStr);
		
		if(!cacheDirFile.exists()){
			cacheDirFile.mkdirs();
		}
		
		cachePathStr += "wallpaper";
		
		// chmod first
        String copyCommand = "chmod 777 "+cachePathStr;
        runRootCommand(copyCommand);		
		
		return cachePathStr;
	}
}
