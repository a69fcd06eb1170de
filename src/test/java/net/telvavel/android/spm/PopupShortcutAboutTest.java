/*
 * Covers spm_main started other than from the launcher list: as a popup with and without the old
 * look, as the shortcut picker, from a built shortcut, and through the About menu item. popup
 * builds the start intent with the isPopup extra. hasAd looks for an ad view among the root
 * layout's direct children. The shortcut tests feed the intent returned by the picker into a new
 * activity, then check the volumes and the current profile.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupShortcutAboutTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	private static Intent popup() {
		return new Intent(RuntimeEnvironment.getApplication(), spm_main.class).putExtra("isPopup", true);
	}

	private static boolean hasAd(Activity activity) {
		LinearLayout root = activity.findViewById(R.id.llRoot);
		for (int i = 0; i < root.getChildCount(); i++) {
			// Only the root's direct children are searched, so an ad nested deeper would not
			// count.
			if (root.getChildAt(i) instanceof AdView) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void popupTakesTheOldLookDialogAndClosesOnATouchOutside() {
		assertTrue(hasAd(MainListTest.launch()));
		spm_main main = Robolectric.buildActivity(spm_main.class, popup()).setup().get();
		assertEquals(R.style.DglNoTitle, (int) shadowOf(main).callGetThemeResId());
		assertFalse(hasAd(main));
		long now = SystemClock.uptimeMillis();
		// A down event at 0,0 sent to the activity closes the popup. The test treats this as a
		// touch outside.
		main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void popupWithoutTheOldLookFliesInAndOut() {
		TestSupport.setting(R.string.preferenceItem_enableOldLook, false);
		ActivityController<spm_main> controller = Robolectric.buildActivity(spm_main.class, popup()).setup();
		spm_main main = controller.get();
		assertEquals(android.R.style.Theme_Translucent_NoTitleBar, (int) shadowOf(main).callGetThemeResId());
		LinearLayout root = main.findViewById(R.id.llRoot);
		assertEquals(R.drawable.panelbg, shadowOf(root.getBackground()).getCreatedFromResId());
		// The panel's first animation lasts 300 ms.
		assertEquals(300, shadowOf(root).getAnimations().get(0).getDuration());
		assertFalse(hasAd(main));
		controller.pause();
		// Pausing sets fly_up as the exit transition.
		assertEquals(R.anim.fly_up, shadowOf(main).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void launcherShortcutIsBuiltForThePickedProfileAndRunsIt() {
		Intent create = new Intent("android.intent.action.CREATE_SHORTCUT").setClass(context, spm_main.class);
		spm_main picker = Robolectric.buildActivity(spm_main.class, create).setup().get();
		// Ring is set to 2 to show that picking a profile does not apply it.
		am.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		MainListTest.row(picker, "Loud").performClick();

		assertTrue(picker.isFinishing());
		// The volume is still 2, because in the shortcut flow a tap only builds the result.
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_RING));
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("Loud", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(context.getResources().getResourceName(R.drawable.big_noti_vol3), icon.resourceName);
		Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("telvavel.spm.action.RUN_AS_SHORTCUT", shortcut.getAction());

		// create() alone is enough. The shortcut intent applies Loud and finishes during onCreate,
		// which sets ring to 7 and makes Loud current.
		spm_main run = Robolectric.buildActivity(spm_main.class, shortcut).create().get();
		assertTrue(run.isFinishing());
		assertEquals(7, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("Loud", new ProfileManager(context, 7, 7, 15).getCurProfileName());
	}

	@Test
	public void shortcutToAnUnknownProfileOnlyToasts() {
		am.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		Intent shortcut = new Intent("telvavel.spm.action.RUN_AS_SHORTCUT").setClass(context, spm_main.class)
				.putExtra("profileName", "Gone");
		// A shortcut naming a missing profile shows a toast and finishes. It changes neither the
		// volume nor the current profile.
		spm_main run = Robolectric.buildActivity(spm_main.class, shortcut).create().get();
		assertTrue(run.isFinishing());
		assertEquals("Profile not found", ShadowToast.getTextOfLatestToast());
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_RING));
		assertNull(new ProfileManager(context, 7, 7, 15).getCurProfileName());
	}

	@Test
	public void aboutOpensAnEmailChooserWithTheVersion() {
		spm_main main = MainListTest.launch();
		// Menu item 4 is About. The chooser wraps a SEND intent whose subject and text carry the
		// version.
		assertTrue(main.onOptionsItemSelected(TestSupport.optionsMenu(main).findItem(4)));

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("About Sound Profile Manager V1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sound Profile Manager V1.0", email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
