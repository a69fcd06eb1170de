/*
 * Checks the main profile list and supplies the helpers the other tests use to read it. launch
 * starts spm_main as the launcher does, and names, row and checked read its radio group.
 * volumeBroadcasts and statusNotification read what the app has sent through the emulated
 * framework. The tests cover the default list, applying by tap, the toast shown when notifications
 * are off, a long press, and a profile with -1 as its notification volume.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	static spm_main launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("net.telvavel.android.spm", spm_main.class.getName());
		// setup() runs create, start and resume, so the list is filled and usable when returned.
		return Robolectric.buildActivity(spm_main.class, intent).setup().get();
	}

	static List<String> names(spm_main activity) {
		RadioGroup group = activity.findViewById(R.id.RadioGroup01);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Names come in the group's child order, which is the order the list shows.
			names.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		return names;
	}

	/** The list's button for the profile. */
	static RadioButton row(spm_main activity, String profile) {
		RadioGroup group = activity.findViewById(R.id.RadioGroup01);
		// For a name not in the list, indexOf gives -1 and getChildAt returns null.
		return (RadioButton) group.getChildAt(names(activity).indexOf(profile));
	}

	static String checked(spm_main activity) {
		RadioGroup group = activity.findViewById(R.id.RadioGroup01);
		int id = group.getCheckedRadioButtonId();
		// An id of -1 means no button is checked. Otherwise the checked button's text is the
		// profile name.
		return id == -1 ? null : ((RadioButton) activity.findViewById(id)).getText().toString();
	}

	/** How many OpenIntents volume broadcasts ApplyProfile has sent. */
	static long volumeBroadcasts(Context context) {
		// Counts every broadcast with this action that the application has sent, so each apply
		// adds one.
		return org.robolectric.Shadows.shadowOf((android.app.Application) context).getBroadcastIntents().stream()
				.filter(i -> "org.openintents.audio.action_volume_update".equals(i.getAction())).count();
	}

	static Notification statusNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when no notification with spm_main's id is posted.
		return org.robolectric.Shadows.shadowOf(nm).getNotification(spm_main.NOTIFICATION_ID);
	}

	static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void freshInstallListsDefaultProfilesInOrderWithNoneChecked() {
		spm_main main = launch();
		assertEquals(List.of("Silent", "Indoor", "Outdoor", "Loud"), names(main));
		assertEquals(null, checked(main));
		Notification n = statusNotification(context);
		assertEquals("Pick a profile", title(n));
		assertEquals(R.drawable.noti_unknown, n.icon);
		// The first launch shows two toasts and the second launch adds none.
		assertEquals(2, ShadowToast.shownToastCount());

		launch();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void tappingAProfileAppliesItAndMakesItCurrent() {
		spm_main main = launch();
		row(main, "Outdoor").performClick();

		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		assertTrue(main.isFinishing());
		// One volume broadcast per apply, so the second apply below brings the count to 2.
		assertEquals(1, volumeBroadcasts(context));
		Notification n = statusNotification(context);
		assertEquals("Outdoor", title(n));
		assertEquals(R.drawable.noti_vol2, n.icon);

		// The checked row fires no checked-change event; its tap applies the profile again.
		spm_main again = launch();
		assertEquals("Outdoor", checked(again));
		// Ring is moved off 5 so the effect of the second tap can be seen.
		am.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		row(again, "Outdoor").performClick();
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(again.isFinishing());
		assertEquals(2, volumeBroadcasts(context));
	}

	@Test
	public void withTheNotificationOffAToastNamesTheAppliedProfile() {
		TestSupport.setting(R.string.preferenceItem_enableNotification, false);
		spm_main main = launch();
		assertEquals(null, statusNotification(context));
		int toasts = ShadowToast.shownToastCount();
		row(main, "Silent").performClick();

		assertEquals("Profile applied: Silent", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(null, statusNotification(context));
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
	}

	@Test
	public void aLongPressOpensTheEditorAndAppliesNothing() {
		spm_main main = launch();
		RadioButton outdoor = row(main, "Outdoor");
		TimerSwipeTest.touch(outdoor, MotionEvent.ACTION_DOWN, 20, 10);
		// Idling the main looper for a second lets the long-press timeout pass between down and
		// up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TimerSwipeTest.touch(outdoor, MotionEvent.ACTION_UP, 20, 10);
		shadowOf(Looper.getMainLooper()).idle();

		Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("Outdoor", edit.getStringExtra("Profile"));
		assertFalse(main.isFinishing());
		// Nothing was checked or applied. The editor was started for a result with the profile
		// name as its extra.
		assertEquals(null, checked(main));
		assertEquals(0, volumeBroadcasts(context));
	}

	@Test
	public void aProfileThatLeavesTheNotificationVolumeAloneStillSetsTheMediaVolume() {
		// The notification volume is -1, yet ring and media are expected to take 4 and 9.
		new ProfileManager(context, 7, 7, 15).addProfile("Music", 4, -1, 9, false, false, false,
				Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Media starts at 1 so that the change to 9 is visible.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		row(launch(), "Music").performClick();
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
