package info.selmevia.android.hideSoftkey;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Where Robolectric 4.18.1 on SDK 35 plays Android's part otherwise than Android, these play it
 * as Android does (registered in robolectric.properties).
 */
final class HostShadows {

	/** Robolectric's own wallpaper shadow names an SDK 36 class and can't load on SDK 35. */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Static, so it holds the bytes of the last setStream across tests; AppState.reset does
		 * not clear it.
		 */
		static byte[] restored;

		@Implementation
		protected WallpaperInfo getWallpaperInfo() {
			// Null means no live wallpaper is set.
			return null;
		}

		@Implementation
		protected void setStream(InputStream data) throws IOException {
			// Reads the stream to its end.
			restored = data.readAllBytes();
		}
	}

	/** Android builds a dialog through onCreateDialog(int, Bundle); Robolectric skips it. */
	@Implements(Activity.class)
	public static class Dialogs extends ShadowActivity {
		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// Calls Activity's own showDialog, so onCreateDialog runs as on a device.
			return reflector(ActivityReflector.class, realActivity).showDialog(id, args);
		}

		@ForType(Activity.class)
		interface ActivityReflector {
			/**
			 * Bypasses the shadow, so this call does not come back into showDialog above.
			 */
			@Direct
			boolean showDialog(int id, Bundle args);
		}
	}

	/** Android updates every widget of a provider; Robolectric does nothing. */
	@Implements(AppWidgetManager.class)
	public static class Widgets extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Expands the provider to all its widget ids; with none bound, nothing is updated.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}
}
