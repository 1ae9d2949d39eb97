package info.selmevia.android.hideSoftkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run under Robolectric as Android's launcher would run it: with the app's task in
 * front, StartActivity starts the service, the service opens the main screen. Writes a picture of
 * that screen and prints its texts. Not part of the test run: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// As on Android, the app's own task is in front once its launcher activity starts.
		AppState.foreground(app.getPackageName());
		// setup() runs create, start and resume; Robolectric only records the service start, which
		// is run by hand below.
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		// The service is what opens the main screen, so the activity intent is read only after
		// onStartCommand.
		Robolectric.buildService(TrafficMonitorService.class, serviceIntent).create().startCommand(0, 1);
		Intent mainIntent = shadowOf(app).getNextStartedActivity();
		TrafficIndicatorActivity main = Robolectric.buildActivity(TrafficIndicatorActivity.class, mainIntent).setup().get();

		View decor = main.getWindow().getDecorView();
		// The decor is laid out by setup(); a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start/main-screen.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen picture: " + png);
		System.out.println("Main screen texts:");
		printTexts(decor);

		// The service is never destroyed here, so its monitor thread is stopped directly.
		TrafficMonitorService.stopMonitorThread();
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is hidden, so hidden subtrees print
		// nothing.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
