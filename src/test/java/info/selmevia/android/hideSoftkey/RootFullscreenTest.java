/*
 * Robolectric tests of the root fullscreen path. With force fullscreen on, a tap on the floating
 * button hides the soft keys, makes the button fully transparent and paints a red strip. A touch
 * on that strip, turning the toggle off, or polling a foreground app that is not listed brings the
 * keys back. Static state in TrafficMonitorService, SoftkeyView and HostShadows carries the
 * results that each test sets and asserts, and tearDown clears it afterwards.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Root fullscreen, which the code offers below Android 5.0 only: each test turns force fullscreen
 * on itself once the settings have loaded. Root commands run through this machine's su.
 */
@RunWith(RobolectricTestRunner.class)
public class RootFullscreenTest {

	/**
	 * The same application and default preferences the service reads, so values committed here are
	 * the ones it sees at start.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Runs after every test, because the static fields outlive a test. The restored wallpaper
	 * bytes are cleared separately, so the no-wallpaper test sees only what its own tap restored.
	 */
	@After
	public void tearDown() throws Exception {
		AppState.reset();
		HostShadows.Wallpaper.restored = null;
	}

	/**
	 * Reads the strip's current color. The cast assumes the strip's background is a plain
	 * ColorDrawable; any other drawable throws ClassCastException.
	 */
	private static int stripColor() {
		return ((ColorDrawable) TrafficMonitorService.fullscreenView.getBackground()).getColor();
	}

	/**
	 * Puts a wallpaper file at the device path on this machine, then checks that its bytes come
	 * back unchanged after the tap.
	 */
	@Test
	public void tapHidesTheSystemUiWithRootKeepingTheWallpaperAndAddsTheAppInFront() throws Exception {
		// the device's wallpaper, where the code looks for it first
		File wallpaper = new File("/data/system/users/0/wallpaper");
		// made ends as the highest path this test creates, so cleanup removes only that. If the
		// file exists, made is null and nothing is written or deleted. If /data exists but
		// /data/system does not, the loop climbs from the file to /data/system and stops there.
		File made = wallpaper.exists() ? null : wallpaper;
		while (made != null && !made.getParentFile().exists())
			made = made.getParentFile();
		if (made != null) {
			// Creates the whole missing directory chain. made only marks where cleanup starts.
			wallpaper.getParentFile().mkdirs();
			Files.write(wallpaper.toPath(), "wallpaper".getBytes(StandardCharsets.UTF_8));
		}
		try {
			AppState.openMainScreen();
			TrafficMonitorService.forceFullscreen = true;
			// With this on, the app in front when the button is pressed is appended to the
			// fullscreen list, as the last assertion checks.
			TrafficMonitorService.autoAddWhenDownPress = true;
			AppState.foreground("com.game");

			AppState.tap(TrafficMonitorService.softkeyView);

			assertTrue(SoftkeyView.hidden);
			assertTrue(TrafficMonitorService.restartRequested);
			// An alpha of 0 leaves the button invisible while the keys are hidden.
			assertEquals(0f, TrafficMonitorService.softkeyParams.alpha, 0f);
			assertEquals(Color.RED, stripColor());
			// The restored bytes must match the file byte for byte.
			assertArrayEquals(Files.readAllBytes(wallpaper.toPath()), HostShadows.Wallpaper.restored);
			// Entries in the list are each terminated by ";", so one entry reads "com.game;".
			assertEquals("com.game;", prefs.getString("fullscreenlist", null));
		} finally {
			// Deleting in reverse sorted order removes children before their parents, because a
			// directory must be empty to be deleted.
			if (made != null)
				Files.walk(made.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	@Test
	public void touchOnTheRedStripShowsTheKeysAgainAndPassesTheTouchOn() {
		AppState.openMainScreen();
		TrafficMonitorService.forceFullscreen = true;
		AppState.tap(TrafficMonitorService.softkeyView);

		// A down event at (5, 5) lands inside the strip. A false return means the strip does not
		// consume it, so the touch reaches what lies underneath.
		boolean consumed = TrafficMonitorService.fullscreenView.dispatchTouchEvent(AppState.touch(MotionEvent.ACTION_DOWN, 5, 5));

		assertFalse(consumed);
		assertFalse(SoftkeyView.hidden);
		// 102/255, about 0.4, is the button's alpha whenever the keys are shown.
		assertEquals(102 / 255f, TrafficMonitorService.softkeyParams.alpha, 0.0001f);
		assertEquals(Color.TRANSPARENT, stripColor());
		assertEquals(app.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pollHidesTheKeysInListedAppsAndShowsThemWhenLeaving() throws Exception {
		// Committed before the service starts so that it loads them. bresumewhenleaving is what
		// makes leaving a listed app show the keys again.
		prefs.edit().putBoolean("bautofullscreenforselected", true).putBoolean("bresumewhenleaving", true)
				.putString("fullscreenlist", "com.game;").commit();
		AppState.startService();
		TrafficMonitorService.forceFullscreen = true;

		AppState.foreground("com.game");
		AppState.poll();
		assertTrue(SoftkeyView.hidden);
		assertEquals("com.game", TrafficMonitorService.lastPackage);

		AppState.foreground("com.other");
		AppState.poll();
		assertFalse(SoftkeyView.hidden);
	}

	@Test
	public void turningForceFullscreenOffRestartsTheSystemUi() {
		TrafficIndicatorActivity main = AppState.openMainScreen().get();
		// Tab 1 holds the fullscreen toggle. Idling the main looper lets the tab's content attach
		// before findViewById looks for it.
		main.getActionBar().getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		View toggle = main.findViewById(R.id.toggleFullscreen);
		// The first click turns force fullscreen on; the second click turns it off.
		toggle.performClick();
		AppState.tap(TrafficMonitorService.softkeyView);
		assertTrue(SoftkeyView.hidden);

		toggle.performClick();

		assertFalse(prefs.getBoolean("bforcefullscreen", true));
		assertFalse(SoftkeyView.hidden);
		assertEquals(102 / 255f, TrafficMonitorService.softkeyParams.alpha, 0.0001f);
		assertEquals(Color.TRANSPARENT, stripColor());
	}

	@Test
	public void withoutAWallpaperTheCopyIsDroppedAndNothingIsRestored() {
		AppState.openMainScreen();
		TrafficMonitorService.forceFullscreen = true;

		AppState.tap(TrafficMonitorService.softkeyView);

		assertTrue(SoftkeyView.hidden);
		assertNull(HostShadows.Wallpaper.restored);
		assertFalse(new File(app.getCacheDir(), "wallpaper").exists());
	}

	@Test
	public void systemUiInFrontIsNeitherRememberedNorActedOn() throws Exception {
		prefs.edit().putBoolean("bautofullscreenforselected", true)
				.putString("fullscreenlist", "com.game;com.android.systemui;").commit();
		AppState.startService();
		TrafficMonitorService.forceFullscreen = true;
		// Preset so the assertion can show that the system UI in front does not overwrite the last
		// package.
		TrafficMonitorService.lastPackage = "com.other";

		AppState.foreground("com.android.systemui");
		AppState.poll();

		assertFalse(SoftkeyView.hidden);
		assertEquals("com.other", TrafficMonitorService.lastPackage);
	}
}
