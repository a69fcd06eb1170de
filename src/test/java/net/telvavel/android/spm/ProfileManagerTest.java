/*
 * Tests the profile store through ProfileManager. It checks that a new manager reads back saved
 * profiles, and that profiles kept as delimited strings in the older preferences file move into
 * the store. It also checks how SoundProfile equality treats missing tones.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	@Test
	public void profilesOutliveTheManagerThatStoredThem() throws Exception {
		ProfileManager pm = new ProfileManager(context, 7, 7, 15);
		// The sixth and seventh arguments are expected back as isRingVibrate true and
		// isNotiVibrate false.
		pm.addProfile("Work", 3, 2, 1, false, true, false,
				Uri.parse("content://media/internal/audio/media/7"), Settings.System.DEFAULT_NOTIFICATION_URI);
		pm.removeProfile("Loud");

		TestSupport.freshInstall();
		// A new manager after freshInstall still finds Work, so the profile was stored rather than
		// kept in the first manager.
		SoundProfile work = new ProfileManager(context, 7, 7, 15).getProfile("Work");
		assertEquals(3, work.getVolRingtone());
		assertEquals(2, work.getVolNotification());
		assertEquals(1, work.getVolMedia());
		assertTrue(work.isRingVibrate());
		assertFalse(work.isNotiVibrate());
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), work.getRingtoneUri());
	}

	@Test
	public void legacyPreferenceProfilesMoveIntoTheDatabase() throws Exception {
		SharedPreferences legacy = context.getSharedPreferences(context.getString(R.string.Preferences_Filename), 0);
		// Three legacy forms: four fields, six fields with tone URIs, and eight fields with two
		// more flags. The third field is the media volume, as the check on Four shows.
		legacy.edit()
				.putString("Four", "7|7|5|true")
				.putString("Six", "3|2|1|false|content://tones/r|content://tones/n")
				.putString("Eight", "3|2|1|true|content://tones/r|content://tones/n|false|true")
				.putString(context.getString(R.string.preferenceItem_curProfile), "Six")
				.commit();

		ProfileManager pm = new ProfileManager(context, 7, 7, 15);
		assertEquals("Six", pm.getCurProfileName());
		assertEquals(3, pm.getProfileList().size());
		SoundProfile four = pm.getProfile("Four");
		assertEquals(5, four.getVolMedia());
		// With only four fields, every vibrate flag reads true and the ringtone is the system
		// default.
		assertTrue(four.isVibrate() && four.isRingVibrate() && four.isNotiVibrate());
		assertEquals(Settings.System.DEFAULT_RINGTONE_URI, four.getRingtoneUri());
		SoundProfile six = pm.getProfile("Six");
		assertFalse(six.isVibrate());
		// With six fields, vibrate follows the fourth field, while ring and notification vibrate
		// still come back true.
		assertTrue(six.isRingVibrate() && six.isNotiVibrate());
		assertEquals(Uri.parse("content://tones/n"), six.getNotificationUri());
		SoundProfile eight = pm.getProfile("Eight");
		assertTrue(eight.isVibrate());
		// With eight fields, the seventh and eighth fields set ring vibrate to false and
		// notification vibrate to true.
		assertFalse(eight.isRingVibrate());
		assertTrue(eight.isNotiVibrate());
		assertEquals(Uri.parse("content://tones/r"), eight.getRingtoneUri());
		// Migrated entries are removed from the preferences. A later manager still sees three
		// profiles, so none are added twice.
		assertFalse(legacy.contains("Four") || legacy.contains("Six") || legacy.contains("Eight"));

		TestSupport.freshInstall();
		assertEquals(3, new ProfileManager(context, 7, 7, 15).getProfileList().size());
	}

	@Test
	public void profilesWithoutTonesCompareByTheirOtherFields() {
		SoundProfile toneless = new SoundProfile("Work", 3, 2, 1, false, true, false, null, null);
		assertTrue(toneless.equals(new SoundProfile("Work", 3, 2, 1, false, true, false, null, null)));
		// A null ringtone and the default ringtone URI make two otherwise equal profiles differ.
		assertFalse(toneless.equals(new SoundProfile("Work", 3, 2, 1, false, true, false,
				Settings.System.DEFAULT_RINGTONE_URI, null)));
	}
}
