/*
 * Drives the profile edit screen the way the main list starts it, then checks what reaches the
 * main list and storage. Each test launches spm_main and opens the editor through the Add menu
 * item or a long click, then acts on the editor's views. Where needed, returnToMain hands the
 * editor's result back to the main activity. Saved values are read again through a new
 * ProfileManager in stored. The last tests cover the volume preview, the tone pickers, and players
 * whose tone cannot be prepared.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	private spm_main main;
	/**
	 * Holds the start request that open captured. returnToMain reuses its intent, so open must run
	 * first.
	 */
	private IntentForResult request;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	private void preview(boolean on) {
		TestSupport.setting(R.string.preferenceItem_enablePreviewVolume, on);
	}

	/** The edit screen as spm_main starts it: menu Add, or a long click on a profile. */
	private ActivityController<spm_editprofile> open(String longClicked) {
		if (longClicked == null) {
			// Item 1 of the main options menu is the one these tests use as Add.
			main.onOptionsItemSelected(TestSupport.optionsMenu(main).findItem(1));
		} else {
			MainListTest.row(main, longClicked).performLongClick();
		}
		// The editor is built from the exact intent spm_main started, so it gets the same extras.
		request = shadowOf(main).getNextStartedActivityForResult();
		return Robolectric.buildActivity(spm_editprofile.class, request.intent).setup();
	}

	private void returnToMain(spm_editprofile edit) {
		// The editor must already be finishing before its result code and intent go to main's
		// result handling, so this can only follow Save or Delete.
		assertTrue(edit.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private void applyAndRelaunch(String profile) {
		// A tap applies the profile and finishes that activity, so a second launch is needed to
		// see the profile checked.
		MainListTest.row(MainListTest.launch(), profile).performClick();
		main = MainListTest.launch();
	}

	private static SoundProfile stored(String name) throws Exception {
		// Reads through a freshly built manager after freshInstall, so the check sees stored
		// values rather than the editor's fields.
		TestSupport.freshInstall();
		return new ProfileManager(RuntimeEnvironment.getApplication(), 7, 7, 15).getProfile(name);
	}

	@Test
	public void addSavesANamedProfileAndRefusesAnEmptyName() throws Exception {
		preview(false);
		main = MainListTest.launch();
		spm_editprofile edit = open(null).get();
		EditText name = edit.findViewById(R.id.edtxtProfileName);
		// A name of only spaces counts as empty, so the toast appears and the editor stays open.
		name.setText("   ");
		edit.findViewById(R.id.btnEP_Save).performClick();
		assertEquals("The profile name must not be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		name.setText("Work");
		((SeekBar) edit.findViewById(R.id.skbarEP_Ringtone)).setProgress(3);
		edit.findViewById(R.id.btnEP_Save).performClick();
		// Adding a profile leaves the main list's selection as it was.
		assertEquals(spm_main.KEEP_SELECTION, shadowOf(edit).getResultCode());
		returnToMain(edit);

		assertTrue(MainListTest.names(main).contains("Work"));
		assertEquals(3, stored("Work").getVolRingtone());
	}

	@Test
	public void editingTheCheckedProfileClearsTheSelection() throws Exception {
		preview(false);
		applyAndRelaunch("Outdoor");
		spm_editprofile edit = open("Outdoor").get();
		((SeekBar) edit.findViewById(R.id.skbarEP_Ringtone)).setProgress(2);
		edit.findViewById(R.id.btnEP_Save).performClick();
		// Saving changes to the profile checked on the main list tells main to drop the check.
		assertEquals(spm_main.CLEAR_SELECTION, shadowOf(edit).getResultCode());
		returnToMain(edit);

		assertNull(MainListTest.checked(main));
		assertEquals(2, stored("Outdoor").getVolRingtone());
	}

	@Test
	public void renamingTheCheckedProfileKeepsItChecked() throws Exception {
		preview(false);
		applyAndRelaunch("Outdoor");
		spm_editprofile edit = open("Outdoor").get();
		((EditText) edit.findViewById(R.id.edtxtProfileName)).setText("Outside");
		edit.findViewById(R.id.btnEP_Save).performClick();
		returnToMain(edit);

		// A rename alone keeps the check, now on the new name. The old name is gone from both the
		// list and storage.
		assertEquals("Outside", MainListTest.checked(main));
		assertFalse(MainListTest.names(main).contains("Outdoor"));
		assertNull(stored("Outdoor"));
	}

	@Test
	public void deleteByButtonAndByMenu() throws Exception {
		preview(false);
		applyAndRelaunch("Outdoor");
		spm_editprofile edit = open("Outdoor").get();
		edit.findViewById(R.id.btnEP_Delete).performClick();
		// Deleting the checked profile clears the selection. Deleting the unchecked Loud below
		// through menu item 3 keeps it.
		assertEquals(spm_main.CLEAR_SELECTION, shadowOf(edit).getResultCode());
		returnToMain(edit);
		assertNull(MainListTest.checked(main));
		assertFalse(MainListTest.names(main).contains("Outdoor"));

		edit = open("Loud").get();
		assertTrue(edit.onOptionsItemSelected(TestSupport.optionsMenu(edit).findItem(3)));
		assertEquals(spm_main.KEEP_SELECTION, shadowOf(edit).getResultCode());
		returnToMain(edit);
		assertEquals(java.util.List.of("Silent", "Indoor"), MainListTest.names(main));
		assertNull(stored("Outdoor"));
		assertNull(stored("Loud"));
	}

	@Test
	public void menuFillsTheFormFromTheDeviceVolumes() {
		preview(false);
		main = MainListTest.launch();
		am.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
		am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		spm_editprofile edit = open(null).get();
		((CheckBox) edit.findViewById(R.id.chkboxEP_Media)).setChecked(false);
		// Item 1 of the editor's menu copies the ring, notification and media volumes from the
		// device into the bars and checks media again.
		edit.onOptionsItemSelected(TestSupport.optionsMenu(edit).findItem(1));

		assertEquals(4, ((SeekBar) edit.findViewById(R.id.skbarEP_Ringtone)).getProgress());
		assertEquals(2, ((SeekBar) edit.findViewById(R.id.skbarEP_Notification)).getProgress());
		assertEquals(9, ((SeekBar) edit.findViewById(R.id.skbarEP_Media)).getProgress());
		assertTrue(((CheckBox) edit.findViewById(R.id.chkboxEP_Media)).isChecked());
	}

	@Test
	public void previewSetsTheStreamAndLeavingPutsItBack() {
		// There is no preview(false) here, and moving the bar sets the ring stream at once.
		main = MainListTest.launch();
		am.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		ActivityController<spm_editprofile> controller = open("Loud");
		((SeekBar) controller.get().findViewById(R.id.skbarEP_Ringtone)).setProgress(1);
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_RING));
		// Pausing and stopping the editor puts the ring volume back to 6, its value before the
		// preview.
		controller.pause().stop();
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_RING));

		preview(false);
		controller = open("Loud");
		((SeekBar) controller.get().findViewById(R.id.skbarEP_Ringtone)).setProgress(1);
		// With the preview off, the same move leaves the device at 6.
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void pickedTonesAreTheOnesSaved() throws Exception {
		preview(false);
		main = MainListTest.launch();
		spm_editprofile edit = open(null).get();
		Uri ring = Uri.parse("content://media/internal/audio/media/21");
		Uri note = Uri.parse("content://media/internal/audio/media/22");
		int[][] pickers = {{R.id.btnEP_ringtone, RingtoneManager.TYPE_RINGTONE}, {R.id.btnEP_notification, RingtoneManager.TYPE_NOTIFICATION}};
		Uri[] picks = {ring, note};
		// For each picker button, checks the picker intent's action and tone type, then answers
		// with that button's URI.
		for (int i = 0; i < 2; i++) {
			edit.findViewById(pickers[i][0]).performClick();
			IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
			assertEquals(pickers[i][1], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			shadowOf(edit).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picks[i]));
		}
		((EditText) edit.findViewById(R.id.edtxtProfileName)).setText("Tones");
		edit.findViewById(R.id.btnEP_Save).performClick();

		assertEquals(ring, stored("Tones").getRingtoneUri());
		assertEquals(note, stored("Tones").getNotificationUri());
	}

	/** Runs the step, then waits for the preview threads that it starts. */
	private static void awaitPreviews(Runnable step) throws InterruptedException {
		// Records the live threads first, so any thread missing from this set afterwards was
		// started by the step.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		step.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Waits only for new threads with the default Thread- name prefix, at most 5 s each. A
			// thread that ended before the second snapshot is not listed and needs no wait.
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(5000);
			}
		}
	}

	@Test
	public void aRingPreviewWhoseToneCannotBePreparedLeavesEveryPlayerUsable() throws Exception {
		Uri gone = Uri.parse("content://media/internal/audio/media/404");
		// Preparing this URI throws, as it would for a missing file.
		ShadowMediaPlayer.addException(DataSource.toDataSource(context, gone), new IOException("no such file"));
		// As on a device, a call in a state that does not allow it sends the player to its error state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		new ProfileManager(context, 7, 7, 15).addProfile("Gone", 3, 3, 3, false, false, false,
				gone, Settings.System.DEFAULT_NOTIFICATION_URI);
		main = MainListTest.launch();
		spm_editprofile edit = open("Gone").get();
		SeekBar ring = edit.findViewById(R.id.skbarEP_Ringtone);
		// The first preview tries the tone that cannot be prepared.
		awaitPreviews(() -> ring.setProgress(4));

		edit.findViewById(R.id.btnEP_ringtone).performClick();
		// The picker answers OK with no picked URI in its intent.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_OK, new Intent());
		awaitPreviews(() -> ring.setProgress(5));
		// Reads the editor's three player fields directly. None may be in the error state after
		// both previews.
		for (MediaPlayer player : new MediaPlayer[] {edit.rtRing, edit.rtNotification, edit.rtMedia}) {
			assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(player).getState());
		}
	}
}
