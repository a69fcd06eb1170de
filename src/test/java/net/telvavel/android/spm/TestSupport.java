package net.telvavel.android.spm;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

import com.android.internal.view.menu.MenuBuilder;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share. */
final class TestSupport {
	private TestSupport() {}

	/**
	 * ProfileManager keeps its profiles and current name in static fields, which outlive one test
	 * in Robolectric's sandbox while the app's files do not: each test starts from a fresh install.
	 * Robolectric plays no sound of its own, so every tone gets the media info a device has for it.
	 */
	static void freshInstall() throws Exception {
		for (String name : new String[] {"pMap", "curProfileName"}) {
			Field f = ProfileManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	/** Sets a check box of the settings screen, keyed by the string resource. */
	static void setting(int keyRes, boolean on) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("net.telvavel.android.spm_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean(context.getString(keyRes), on).commit();
	}

	/** The activity's options menu, built as the window builds it. */
	static Menu optionsMenu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}
}
