package net.telvavel.android.spm;

import java.lang.reflect.Field;

/**
 * ProfileManager keeps its profiles and current name in static fields, which outlive one test in
 * Robolectric's sandbox while the app's files do not: each test starts from a fresh install.
 */
final class AppState {
	private AppState() {}

	static void freshInstall() throws Exception {
		for (String name : new String[] {"pMap", "curProfileName"}) {
			Field f = ProfileManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
