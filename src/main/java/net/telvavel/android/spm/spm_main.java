/*
 * Shows the saved sound profiles as a sorted radio list and applies the chosen one to the phone.
 * It sets ring, notification and media volumes, vibrate settings, ringtones and ringer mode, then
 * shows the profile on every SPMWidgetProvider widget and in an ongoing notification. onCreate
 * picks a mode from the launching intent: full screen with menu and ad banner, a translucent popup
 * opened from the widget or notification, or a launcher shortcut flow. The RUN_AS_SHORTCUT action
 * applies a named profile and finishes without any UI. Edits run in spm_editprofile, whose result
 * codes make onActivityResult rebuild the list by calling onCreate again. ProfileManager holds the
 * profiles and the current profile name shared by all these paths.
 */
package net.telvavel.android.spm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.Menu;
import android.support.v4.view.MenuItem;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class spm_main extends FragmentActivity {
	static final String TAG = "spm_main";

	/**
	 * Menu item ids shared by onCreateOptionsMenu and onOptionsItemSelected.
	 */
	private static final int MNU_ADD_ID = 1;
	private static final int MNU_SETTINGS_ID = 2;
	private static final int MNU_RESET_ID = 3;
	private static final int MNU_ABOUT_ID = 4;

	/**
	 * Result codes expected back from spm_editprofile in onActivityResult. They come from the
	 * class's identity hash, so they hold only for the life of the process. KEEP_SELECTION is
	 * always CLEAR_SELECTION plus one.
	 */
	public static final int CLEAR_SELECTION = (spm_main.class.hashCode());
	public static final int KEEP_SELECTION = (spm_main.class.hashCode() + 1);
	/**
	 * One id for the ongoing profile notification, so each notify call replaces the previous one.
	 * String.hashCode of the package name is stable, giving the same id on every run.
	 */
	public static final int NOTIFICATION_ID = (spm_main.class.getPackage()
			.getName().hashCode() + 100);

	/**
	 * Loaded profiles and the current profile name. Each onCreate pass rebuilds it from the stream
	 * maxima read just before.
	 */
	private ProfileManager pm;
	private AudioManager am;
	/**
	 * Holds the old-look, notification and volume-prompt switches. This is a different file from
	 * the one named by R.string.Preferences_Filename, which stores the first-run flags.
	 */
	private SharedPreferences extraSettings;

	private AdView adview;
	/**
	 * Maximum index of the ring stream from AudioManager. Profile ring volumes are divided by it
	 * to choose widget layouts and icons, and all three maxima are passed to spm_editprofile.
	 */
	private int VOL_MAX_RINGTONE;
	private int VOL_MAX_NOTIFICATION;
	private int VOL_MAX_MEDIA;
	/**
	 * True when the launcher asked for a shortcut; a picked profile then becomes a shortcut result
	 * instead of being applied.
	 */
	private boolean isAddingShortcut = false;
	/**
	 * True for the translucent popup opened from the widget, notification or shortcut creation. It
	 * hides the ad and the action items, and the popup closes on outside touches.
	 */
	private boolean isPopup = false;
	/**
	 * When set, the popup uses the DglNoTitle theme without the panel background and fly-down
	 * animation. It defaults to true when the preference is absent.
	 */
	private boolean revertToOldLook = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("spm_main", "Coming in");
		
		extraSettings = getBaseContext().getSharedPreferences(
				"net.telvavel.android.spm_preferences", MODE_PRIVATE);

		// Check if old look is enabled, default enabled
		revertToOldLook = extraSettings.getBoolean(this.getString(R.string.preferenceItem_enableOldLook), true);
		
		// The mode is read from the launching intent. Themes are set here, before super.onCreate
		// and setContentView inflate any views, because a theme set later would not apply.
		Intent i = getIntent();
		if (i.getBooleanExtra("isPopup", false)
				|| "android.intent.action.CREATE_SHORTCUT".equals(i.getAction())) {
			// Non-launcher way to invoke, translucent
			Log.i(TAG, "isPopup = true");
			isPopup = true;
			if(revertToOldLook)
				super.setTheme(R.style.DglNoTitle);
			else
				super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		} else {
			Log.i(TAG, "isPopup = false");

			// Launcher way to invoke
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 11) {
				super.setTheme(R.style.Theme_Sherlock);
			}
			else
				super.setTheme(R.style.Theme_Sherlock);

		}

		if ("android.intent.action.CREATE_SHORTCUT".equals(i.getAction())) {

			// Shortcut creation always ends with DglNoTitle, whatever the old-look choice above
			// picked.
			super.setTheme(R.style.DglNoTitle);
			isAddingShortcut = true;

			Toast.makeText(getBaseContext(), "Creating shortcut",
					Toast.LENGTH_LONG).show();
		}

		// Shortcut launch: applies the profile named in the profileName extra, which
		// addShortcutToLauncherOptions put there, and closes without a layout. The stream maxima
		// are read before ApplyProfile because it divides by them.
		if (i.getAction() != null
				&& i.getAction().equals("telvavel.spm.action.RUN_AS_SHORTCUT")) {
			pm = new ProfileManager(getBaseContext(), VOL_MAX_RINGTONE,
					VOL_MAX_NOTIFICATION, VOL_MAX_MEDIA);
			am = (AudioManager) getBaseContext().getSystemService(
					Context.AUDIO_SERVICE);
			VOL_MAX_RINGTONE = am.getStreamMaxVolume(AudioManager.STREAM_RING);
			VOL_MAX_NOTIFICATION = am
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			VOL_MAX_MEDIA = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			if (pm.getProfile(i.getStringExtra("profileName"))!=null)
				ApplyProfile(i.getStringExtra("profileName"));
			else
				Toast.makeText(getBaseContext(), getString(R.string.toast_ProfileNotFound), Toast.LENGTH_LONG).show();
			// The framework still requires super.onCreate to run while the activity finishes.
			// Returning here skips all list, ad and notification setup.
			finish();
			super.onCreate(savedInstanceState);
			return;
		}

		// An IllegalStateException from the superclass is only logged, and setup continues.
		try {
			super.onCreate(savedInstanceState);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.main);

		// New-look popup: panel background and a fly-down entry; onPause plays the matching fly-up
		// exit.
		if (isPopup && !revertToOldLook) {
			LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
			llRoot.setBackgroundResource(R.drawable.panelbg);

			Animation ani = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.fly_down);

			llRoot.startAnimation(ani);

		}

		if (!(isPopup)) {
			// Create the ad; a re-run of onCreate first destroys the banner it replaces
			if (adview != null) {
				adview.destroy();
			}
			adview = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();

			// Insert the ad
			LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
			llRoot.addView(adview, LinearLayout.LayoutParams.FILL_PARENT);
			adview.loadAd(adRequest);
		}

		// Widget ids are fetched only to see whether any widget exists, which decides the one-time
		// tip below.
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getBaseContext());
		int[] appids = appWidgetManager
				.getAppWidgetIds(new ComponentName(getBaseContext(),
						SPMWidgetProvider.class));

		// Maxima are read before the ProfileManager is built because it takes them as arguments.
		am = (AudioManager) getBaseContext().getSystemService(
				Context.AUDIO_SERVICE);
		VOL_MAX_RINGTONE = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		VOL_MAX_NOTIFICATION = am
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		VOL_MAX_MEDIA = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.i(TAG, "VOL_MAX_RINGTONE:" + String.valueOf(VOL_MAX_RINGTONE));
		Log.i(TAG,
				"VOL_MAX_NOTIFICATION:" + String.valueOf(VOL_MAX_NOTIFICATION));
		Log.i(TAG, "VOL_MAX_MEDIA:" + String.valueOf(VOL_MAX_MEDIA));

		pm = new ProfileManager(getBaseContext(), VOL_MAX_RINGTONE,
				VOL_MAX_NOTIFICATION, VOL_MAX_MEDIA);
		SharedPreferences settings = getBaseContext().getSharedPreferences(
				getBaseContext().getString(R.string.Preferences_Filename),
				MODE_PRIVATE);
		// Each tip is shown once: its flag is written right after the toast and checked on later
		// runs. The Add menu item also sets the add-profile flag, so using it silences that tip.
		if (appids.length == 0) {
			Log.i(TAG, "No widgets found");
			if (!settings.getBoolean(getString(R.string.preferenceItem_promptedWgt), false)){
				Toast.makeText(getBaseContext(),getString(R.string.main_add_widgets_tip),	Toast.LENGTH_LONG).show();
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(getString(R.string.preferenceItem_promptedWgt), true);
				editor.commit();
			}
		}
		if (!settings.getBoolean(getString(R.string.preferenceItem_accessedAdd),
				false)) {
			Toast.makeText(getBaseContext(),
					getString(R.string.main_add_profile_tip), Toast.LENGTH_LONG)
					.show();
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(getString(R.string.preferenceItem_accessedAdd),
					true);
			editor.commit();
		}

		// The HashMap has no order, so profiles are copied out by key and sorted by SoundProfile's
		// own ordering before buttons are made. An empty map yields no buttons.
		HashMap<String, SoundProfile> hmap = pm.getProfileList();
		List<SoundProfile> sortList = new ArrayList<SoundProfile>();
		if (!hmap.isEmpty()) {
			Iterator<String> li = hmap.keySet().iterator();

			while (li.hasNext()) {
				String strKey = li.next();
				sortList.add(pm.getProfile(strKey));
			}
			Collections.sort(sortList);
		}
		for (int index = 0; index < sortList.size(); index++) {
			// Each button's text is the profile name. ApplyProfile, the long-click editor and the
			// shortcut flow all look the profile up by that text.
			RadioButton rbTmp = new RadioProButton(this);
			rbTmp.setText(sortList.get(index).getStrProfileName());
			rbTmp.setLongClickable(true);
			rbTmp.setClickable(true);

			rbTmp.setOnLongClickListener(mOnRadioButtonLongClickListener);
			rbTmp.setOnClickListener(mOnRadioButtonClickListener);

			rbTmp.setPadding(60, 0, 0, 0);
			rbTmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			rbTmp.setEllipsize(TextUtils.TruncateAt.END);
			rbTmp.setTextSize(22);
			rbTmp.setGravity(Gravity.CENTER_VERTICAL);
			((RadioGroup) findViewById(R.id.RadioGroup01)).addView(rbTmp);
			// Marks the current profile as checked. The checked-change listener is attached only
			// after this loop, so this check applies nothing. In shortcut mode nothing is
			// pre-checked, so any tap fires a change. A null current name, as on first run, throws
			// and is only logged.
			try {
				if (!isAddingShortcut
						&& pm.getCurProfileName().equals(rbTmp.getText())) {
					((RadioGroup) findViewById(R.id.RadioGroup01))
							.check(rbTmp.getId());
				}
			} catch (NullPointerException e) {
				Log.i(TAG, "pm.getCurProfileName() failed due to first run");
			}
		}
		((RadioGroup) findViewById(R.id.RadioGroup01))
				.setOnCheckedChangeListener(mOnRadioChangeProfile);

		// The notification is on by default.
		if (extraSettings.getBoolean(this.getBaseContext().getString(
				R.string.preferenceItem_enableNotification), true)) {
			Log.d("spm_main", "trying to show notification");
			String profileName = pm.getCurProfileName();
			NotificationManager mNotificationManager = (NotificationManager) getBaseContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;
			// The icon comes from the current profile's ring volume as a share of the ring
			// maximum. With a maximum of 7, volume 6 gives 0.86 and noti_vol3, 3 gives 0.43 and
			// noti_vol2, 1 gives 0.14 and noti_vol1. Volume 0 gives vibrate or mute by the
			// ring-vibrate flag, and a negative volume such as -1 falls to noti_unknown.
			if (profileName != null && !profileName.equals("")) {
				Log.d("spm_main", "profileName got");
				SoundProfile sp_noti = pm.getProfile(profileName);
				if (((float) sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
					notification = new Notification(R.drawable.noti_vol3,
							profileName, System.currentTimeMillis());
				} else if (((float) sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.3) {
					notification = new Notification(R.drawable.noti_vol2,
							profileName, System.currentTimeMillis());
				} else if (((float) sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.0f) {
					notification = new Notification(R.drawable.noti_vol1,
							profileName, System.currentTimeMillis());
				} else if ((float) sp_noti.getVolRingtone() / VOL_MAX_RINGTONE == 0.0f) {
					if (sp_noti.isRingVibrate()) {
						notification = new Notification(R.drawable.noti_vibr,
								profileName, System.currentTimeMillis());
					} else {
						notification = new Notification(R.drawable.noti_mute,
								profileName, System.currentTimeMillis());
					}
				} else {
					notification = new Notification(R.drawable.noti_unknown,
							profileName, System.currentTimeMillis());
				}

			} else {

				// With no current profile, the notification title becomes a tip to pick one.
				profileName = getBaseContext().getString(
						R.string.notification_PickTip);
				notification = new Notification(R.drawable.noti_unknown,
						profileName, System.currentTimeMillis());
			}
			CharSequence contentTitle = profileName;
			CharSequence contentText = getBaseContext().getString(
					R.string.notification_CurrentProfile);

			// Tapping the notification reopens this activity as a popup.
			Intent notificationIntent = new Intent(getBaseContext(),
					spm_main.class);
			notificationIntent.putExtra("isPopup", true);

			PendingIntent contentIntent = PendingIntent.getActivity(
					getBaseContext(), 1, notificationIntent, 0);

			notificationIntent.putExtra("isPopup", true);

			notification.setLatestEventInfo(getBaseContext(), contentTitle,
					contentText, contentIntent);

			// Ongoing and not clearable, so it stays until the next notify under NOTIFICATION_ID
			// replaces it.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
		dumpCurrentVolumes();
	}

	/**
	 * Logs the current ring, notification and music stream levels for debugging. It needs am,
	 * which onCreate assigns.
	 */
	private void dumpCurrentVolumes() {
		int VOL_RINGTONE = am.getStreamVolume(AudioManager.STREAM_RING);
		int VOL_NOTIFICATION = am
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		int VOL_MEDIA = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d(TAG, "Current VOL_RINGTONE:" + String.valueOf(VOL_RINGTONE));
		Log.d(TAG,
				"Current VOL_NOTIFICATION:" + String.valueOf(VOL_NOTIFICATION));
		Log.d(TAG, "Current VOL_SYSTEM:" + String.valueOf(VOL_MEDIA));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The popup gets no always-shown action items. The plain items added after this block
		// appear in every mode.
		if (!isPopup) {
			menu.add(0, MNU_ADD_ID, 0, R.string.menu_add).setShortcut('0', 'a')
					.setIcon(R.drawable.ic_input_add)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, MNU_SETTINGS_ID, 0, R.string.menu_settings)
					.setShortcut('1', 's')
					.setIcon(R.drawable.ic_menu_settings_holo_light)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		menu.add(0, MNU_ADD_ID, 0, R.string.menu_add).setShortcut('0', 'a');
		menu.add(0, MNU_SETTINGS_ID, 0, R.string.menu_settings).setShortcut(
				'1', 's');
		menu.add(0, MNU_ABOUT_ID, 0, R.string.menu_about).setShortcut('2', 'b');

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Opening the editor counts as having found Add, which silences the first-run tip in
		// onCreate. Request code 12345 starts the editor in ADD mode, and the stream maxima are
		// passed along with it.
		case MNU_ADD_ID:

			Log.i(TAG, "onOptionsItemSelected: MNU_ADD_ID");

			// Set has_accessed_add Flag;

			SharedPreferences settings = getBaseContext()
					.getSharedPreferences(getBaseContext().getString(R.string.Preferences_Filename), MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(getString(R.string.preferenceItem_accessedAdd),
					true);
			editor.commit();

			// Start spm_editprofile to add a new profile

			Intent i1 = new Intent(getBaseContext(), spm_editprofile.class);
			i1.putExtra("Action", "ADD");
			i1.putExtra("Profile", "Unnamed");
			i1.putExtra("VolMaxRingtone", VOL_MAX_RINGTONE);
			i1.putExtra("VolMaxNotification", VOL_MAX_NOTIFICATION);
			i1.putExtra("VolMaxMedia", VOL_MAX_MEDIA);
			startActivityForResult(i1, 12345);

			break;
		case MNU_SETTINGS_ID:

			Intent i2 = new Intent(getBaseContext(), spm_settings.class);
			startActivity(i2);

			break;
		// Does nothing and still reports the item as handled.
		case MNU_RESET_ID:
			break;
		case MNU_ABOUT_ID:

			// Builds a feedback email and lets the user pick the app through a chooser. If the
			// package info can't be found, the subject or body extra is left out and the chooser
			// still opens.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.setType("text/html");
			String[] stringEmail = { getString(R.string.about_EmailAddr) };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					stringEmail);
			try {
				emailIntent.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.about_EmailTitle)
								+ " V"
								+ getPackageManager().getPackageInfo(
										"net.telvavel.android.spm", 0).versionName);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				emailIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						getString(R.string.app_name)
								+ " V"
								+ getPackageManager().getPackageInfo(
										"net.telvavel.android.spm", 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent it = Intent.createChooser(emailIntent, "Send email using");
			startActivity(it);

			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/** Add or edit from editprofile */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG,
				"onActivityResult, requestCode = " + String.valueOf(requestCode)
						+ " resultCode:" + String.valueOf(resultCode));
		// 12345 caller is edit

		if (CLEAR_SELECTION == resultCode) {
			Log.i(TAG, "onActivityResult CLEAR_SELECTION");
			pm.setCurProfileName("");

			// Set the pending intent
			Intent intent = new Intent(getBaseContext(), spm_main.class);
			intent.putExtra("isPopup", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getBaseContext(), 1, intent, 0);
			intent.putExtra("isPopup", true);
			RemoteViews views = null;
			views = new RemoteViews("net.telvavel.android.spm",
					R.layout.spm_appwidget_layout_unknown);
			views.setOnClickPendingIntent(R.id.wgtBtnTest, pendingIntent);

			views.setTextViewText(R.id.wgtBtnTest,
					getString(R.string.widget_select_profile));

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getBaseContext());
			int[] appids = appWidgetManager
					.getAppWidgetIds(new ComponentName(getBaseContext(),
							SPMWidgetProvider.class));

			appWidgetManager.updateAppWidget(appids, views);
			((RadioGroup) findViewById(R.id.RadioGroup01)).removeAllViews();

			onCreate(Bundle.EMPTY);
		} else if (KEEP_SELECTION == resultCode) {
			Log.i(TAG, "onActivityResult KEEP_SELECTION");
			((RadioGroup) findViewById(R.id.RadioGroup01)).removeAllViews();

			onCreate(Bundle.EMPTY);

			// After an edit that keeps the current profile, the list is rebuilt and UpdateWidget
			// is broadcast so widgets redraw.
			Intent i2 = new Intent("telvavel.spm.action.UpdateWidget");
			sendBroadcast(i2);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	View.OnClickListener mOnRadioButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-tapping the checked button fires no checked-change event, so the profile is
				// re-applied here instead. Taps on unchecked buttons are left to
				// mOnRadioChangeProfile, which has already applied and finished when this runs.
				if (v.getId() == ((RadioGroup) findViewById(R.id.RadioGroup01))
						.getCheckedRadioButtonId() && !isFinishing()) {
					Log.i(TAG,
							"mOnRadioButtonClickListener: Already checked, apply anyway");
					// In shortcut mode a re-tap applies nothing and just closes the list.
					if(!isAddingShortcut) {
						Log.d("mOnRadioButtonClickListener", "Applying...");
						ApplyProfile(((RadioButton) v).getText().toString());
					}
					finish();
				}
			}
		};

	
	RadioGroup.OnCheckedChangeListener mOnRadioChangeProfile = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Log.i(TAG, "onCheckedChanged: Comming in.");
			// -1 means the group has no checked button, for example after clearCheck; nothing is
			// applied then.
			if (group.getCheckedRadioButtonId() == -1) {
				// no radio button is checked!
				Log.i(TAG, "onCheckedChanged: Nothing is checked.");
			} else {
				// one of the radio buttons is checked
				Log.d(TAG,
						"Selected: "
								+ ((RadioButton) findViewById(group
										.getCheckedRadioButtonId())).getText()
										.toString());
				// In shortcut mode the choice becomes the launcher's result through setResult, and
				// the finish below hands that result back.
				if(isAddingShortcut) {
					Toast.makeText(getApplicationContext(),"Making shortcut", Toast.LENGTH_SHORT).show();
					addShortcutToLauncherOptions(((RadioButton) findViewById(group
							.getCheckedRadioButtonId())).getText().toString());
				}
				else {
					Log.d("mOnRadioChangeProfile", "Applying...");
					ApplyProfile(((RadioButton) findViewById(group
							.getCheckedRadioButtonId())).getText().toString());
				}
					// Both paths log the new stream levels and close the list.
					dumpCurrentVolumes();
					finish();

			}

		}
	};

	View.OnLongClickListener mOnRadioButtonLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			String strSelectProfileName = ((RadioButton) v).getText()
					.toString();
			Log.i("Spm_main", "onLongClick from " + strSelectProfileName);

			Intent i1 = new Intent(getBaseContext(), spm_editprofile.class);
			i1.putExtra("Action", "EDIT");
			i1.putExtra("Profile", strSelectProfileName);
			i1.putExtra("VolMaxRingtone", VOL_MAX_RINGTONE);
			i1.putExtra("VolMaxNotification", VOL_MAX_NOTIFICATION);
			i1.putExtra("VolMaxMedia", VOL_MAX_MEDIA);

			// Editing the checked profile adds UpdatingCurrentProfile, so the editor can tell the
			// profile in use is the one being changed.
			if (v.getId() == ((RadioGroup) findViewById(R.id.RadioGroup01))
					.getCheckedRadioButtonId()) {
				Log.i(TAG,
						"mOnRadioButtonLongClickListener: Editing current profile");
				i1.putExtra("UpdatingCurrentProfile", true);
			}
			startActivityForResult(i1, 12345);

			// Returning true consumes the long click, so the release applies no profile.
			return true;
		}
	};

	/** Touched outside of radiogroup */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handles reach the activity. In popup mode that means a tap
		// outside the list, so the popup closes and the event is consumed.
		if (isPopup) {
			Log.d("spm_main", "Touched outside the list");
			finish();
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onPause() {
		// The popup exit plays fly_up. overridePendingTransition exists from API 5 on and is
		// reached through reflection; failures are only logged.
		if (isPopup && Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5)
			try {
				myOverridePendingTransition(0, R.anim.fly_up);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				Log.w(TAG, "Unable to override Acitivty animations");
			}
		super.onPause();
	}

	// release the ad
	@Override
	public void onDestroy() {
		if (adview != null) {
			adview.destroy();
		}
		super.onDestroy();
	}

	// Sneak in our own transition!
	private static Method mActivity_overridePendingTransition;

	/**
	 * Looks up Activity.overridePendingTransition by reflection on each call and stores it in the
	 * shared static field. A missing method throws NoSuchMethodException for onPause to log, while
	 * argument and access failures are only logged. An exception thrown inside the call is
	 * unwrapped and rethrown as is if it is an IOException, unchecked exception or Error; anything
	 * else is wrapped in a RuntimeException.
	 */
	private void myOverridePendingTransition(int enterAnim, int exitAnim)
			throws IOException, NoSuchMethodException {
		try {
			mActivity_overridePendingTransition = Activity.class.getMethod(
					"overridePendingTransition", new Class[] { int.class,
							int.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.w(TAG, "Device is older than 2.0");
		}
		if (mActivity_overridePendingTransition == null) {
			Log.w(TAG, "Device is older than 2.0");
			throw new NoSuchMethodException();
		}
		try {
			mActivity_overridePendingTransition.invoke(this, enterAnim,
					exitAnim);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if (cause instanceof IOException) {
				throw (IOException) cause;
			} else if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else if (cause instanceof Error) {
				throw (Error) cause;
			} else {
				throw new RuntimeException(ite);
			}
		}
	}

	/**
	 * Reads the system ringer-streams mask, returning 38 when the setting is absent.
	 */
	private static int getCurrentMutableStreams(Context ctxt) {
		return Settings.System.getInt(ctxt.getContentResolver(),
				"mode_ringer_streams_affected", 38);
	}

	/**
	 * Pushes the named profile to the device and to every view of it. System settings are written
	 * first. If the profile exists, the widget layout, volume broadcast, stream volumes, vibrate
	 * settings, ringtones and ringer mode follow. The current profile name is stored, and the
	 * notification or a toast is updated, even when the profile is missing.
	 */
	private void ApplyProfile(String profileName) {
		Settings.System.putInt(getBaseContext().getContentResolver(),
				"notifications_use_ring_volume", 0);
		// From API 14 the notification volume is unlinked from the ring volume, and the
		// ringer-affected streams mask is written as 6.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 14) {
			Settings.System.putInt(getBaseContext().getContentResolver(),
					"volume_link_notification", 0);
			int currentMask = getCurrentMutableStreams(getBaseContext());
			int mutedStreams = 6;

			Settings.System.putInt(getBaseContext().getContentResolver(),
					"mode_ringer_streams_affected", mutedStreams);
		}

		SoundProfile sp = pm.getProfile(profileName);
		if (sp != null) {
			// Set the pending intent
			Intent intent = new Intent(getBaseContext(), spm_main.class);
			intent.putExtra("isPopup", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getBaseContext(), 1, intent, 0);
			intent.putExtra("isPopup", true);
			RemoteViews views = null;
			// The widget layout has five steps of ring volume over the maximum: above 0.8, 0.6,
			// 0.4, 0.2 and 0. With a maximum of 7, volume 5 gives 0.71 and layout v4, and 2 gives
			// 0.29 and v2. Both 0 and -1 get the plain layout.
			if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout_v5);
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.6) {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout_v4);
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.4) {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout_v3);
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.2) {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout_v2);
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.0) {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout_v1);
			} else {
				views = new RemoteViews("net.telvavel.android.spm",
						R.layout.spm_appwidget_layout);
			}

			views.setOnClickPendingIntent(R.id.wgtBtnTest, pendingIntent);

			views.setTextViewText(R.id.wgtBtnTest, profileName);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getBaseContext());
			int[] appids = appWidgetManager
					.getAppWidgetIds(new ComponentName(getBaseContext(),
							SPMWidgetProvider.class));

			appWidgetManager.updateAppWidget(appids, views);

			// Notify OpenIntents audio listeners of the volume change
			Intent notificationIntent = new Intent(
					Constants.ACTION_AUDIO_VOLUME_UPDATE);
			notificationIntent.putExtra(
					Constants.EXTRA_STREAM_TYPE, Constants.EXTRA_VALUE_UNKNOWN);
			notificationIntent.putExtra(
					Constants.EXTRA_VOLUME_INDEX, Constants.EXTRA_VALUE_UNKNOWN);
			notificationIntent.putExtra(
					Constants.EXTRA_RINGER_MODE, Constants.EXTRA_VALUE_UNKNOWN);
			// Sent as an ordered broadcast with no permission; every extra carries the unknown
			// value instead of real numbers.
			sendOrderedBroadcast(notificationIntent, null);

			Log.i("spm_main",
					"Ringer Mode(Before set volume):" + am.getRingerMode());

			// Ring changes may switch the ringer mode and vibrate. The volume panel appears only
			// when the prompt-volume preference is on, which is off by default.
			int PhoneRingFlags = AudioManager.FLAG_ALLOW_RINGER_MODES
					| AudioManager.FLAG_VIBRATE;
			if (extraSettings.getBoolean(getString(R.string.preferenceItem_enablePromptVolume), false))
				PhoneRingFlags |= AudioManager.FLAG_SHOW_UI;
			// -1 means this stream is left as it is: its volume, vibrate setting and ringtone are
			// all skipped. A ringtone equal to the default-ringtone URI is not written, so the
			// device's chosen ringtone stays.
			if (sp.getVolRingtone() != -1) {
				am.setStreamVolume(AudioManager.STREAM_RING,
						sp.getVolRingtone(), PhoneRingFlags);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						(sp.isRingVibrate() ? AudioManager.VIBRATE_SETTING_ON
								: AudioManager.VIBRATE_SETTING_OFF));

				Log.i(TAG, sp.getRingtoneUri().toString());
				if (!sp.getRingtoneUri().equals(
						Settings.System.DEFAULT_RINGTONE_URI)) {
					Log.d(TAG, Settings.System.DEFAULT_RINGTONE_URI.toString());
					Log.d(TAG, "Not default ringtone uri, going to apply");

					RingtoneManager.setActualDefaultRingtoneUri(
							getBaseContext(), RingtoneManager.TYPE_RINGTONE,
							sp.getRingtoneUri());

				}
			}
			// -1 skips the notification stream the same way. A notification sound equal to the
			// default URI is likewise not written.
			if (sp.getVolNotification() != -1) {
				am.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
						sp.getVolNotification(), AudioManager.FLAG_ALLOW_RINGER_MODES
								| AudioManager.FLAG_VIBRATE);
				am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
						(sp.isNotiVibrate() ? AudioManager.VIBRATE_SETTING_ON
								: AudioManager.VIBRATE_SETTING_OFF));
				Log.i(TAG, "|" + sp.getNotificationUri().toString() + "|");
				if (!sp.getNotificationUri().equals(
						Settings.System.DEFAULT_NOTIFICATION_URI)) {
					Log.d(TAG,
							"|"
									+ Settings.System.DEFAULT_NOTIFICATION_URI
											.toString() + "|");
					Log.d(TAG,
							"Not default notification uri, going to apply");

					RingtoneManager
							.setActualDefaultRingtoneUri(
									getBaseContext(),
									RingtoneManager.TYPE_NOTIFICATION,
									sp.getNotificationUri());
				}
				// The ringer mode is set only when the notification volume is not -1.
				// Ringer mode table: if both volumes are ≤ 0 and both are exactly 0 with no
				// vibrate, the mode is silent. If both are 0 and only notifications vibrate, the
				// mode is normal. Any other case with both ≤ 0 is vibrate, for example ring -1
				// with notification 0. If either volume is > 0, the mode is normal.
				if ((sp.getVolRingtone() <= 0) && (sp.getVolNotification() <= 0)) {
					if ((sp.getVolRingtone() == 0)
							&& (sp.getVolNotification() == 0)
							&& !sp.isRingVibrate() && !sp.isNotiVibrate()) {
						am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					} else if ((sp.getVolRingtone() == 0)
							&& (sp.getVolNotification() == 0)
							&& !sp.isRingVibrate() && sp.isNotiVibrate()) {
						am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					} else {
						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				} else {
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}
			// A media volume of -1 likewise leaves the music stream alone.
			if (sp.getVolMedia() != -1)
				am.setStreamVolume(AudioManager.STREAM_MUSIC,
						sp.getVolMedia(), AudioManager.FLAG_ALLOW_RINGER_MODES
								| AudioManager.FLAG_VIBRATE);

			Log.i(TAG, "Profile found and set");
		} else {
			Log.e(TAG, "Profile not found! Shouldn't see this line");
		}
		Log.i("spm_main", "Ringer Mode(after set volume):" + am.getRingerMode());
		// The name is stored even when the profile was not found, so the next onCreate pre-checks
		// and looks up that name.
		pm.setCurProfileName(profileName);
		if (extraSettings.getBoolean(this.getString(R.string.preferenceItem_enableNotification), true)) {

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;

			// Same icon bands as in onCreate: above 0.8, 0.3 and 0 of the ring maximum, then
			// vibrate or mute at exactly 0.
			if (profileName != null && !profileName.equals("")) {
				if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
					notification = new Notification(R.drawable.noti_vol3,
							profileName, System.currentTimeMillis());
				} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.3) {
					notification = new Notification(R.drawable.noti_vol2,
							profileName, System.currentTimeMillis());
				} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0) {
					notification = new Notification(R.drawable.noti_vol1,
							profileName, System.currentTimeMillis());
				} else if ((float) sp.getVolRingtone() / VOL_MAX_RINGTONE == 0) {
					if (sp.isRingVibrate()) {
						Log.d("ApplyProfile", "Setting noti-icon to vibr");
						notification = new Notification(R.drawable.noti_vibr,
								profileName, System.currentTimeMillis());
					} else {
						Log.d("ApplyProfile", "Setting noti-icon to mute");
						notification = new Notification(R.drawable.noti_mute,
								profileName, System.currentTimeMillis());
					}
				} else {
					notification = new Notification(R.drawable.noti_unknown,
							profileName, System.currentTimeMillis());
				}
			} else {
				profileName = getBaseContext().getString(
						R.string.notification_PickTip);
				notification = new Notification(R.drawable.noti_unknown,
						profileName, System.currentTimeMillis());
			}
			Context context = getApplicationContext();
			CharSequence contentTitle = profileName;
			CharSequence contentText = getString(R.string.notification_CurrentProfile);
			Intent notificationIntent = new Intent(this, spm_main.class);
			notificationIntent.putExtra("isPopup", true);

			PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
					notificationIntent, 0);

			notificationIntent.putExtra("isPopup", true);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);

			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}else {
			// With the notification turned off, a short toast names the applied profile instead.
			Toast.makeText(getBaseContext(),
					getString(R.string.main_toast_selected) + profileName,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the launcher's result for shortcut creation: a name, an icon, and an intent that
	 * reopens this activity with RUN_AS_SHORTCUT and the profile name, which onCreate handles. It
	 * only sets the result; the caller's finish delivers it.
	 */
	void addShortcutToLauncherOptions(String profileName) {

		// Intent returned to the Launcher, to add a new shortcut to itself
		Intent i = new Intent();

		// The name to be show for the shortcut (in the launcher)
		i.putExtra(Intent.EXTRA_SHORTCUT_NAME, profileName);

		// The "actual" activity represented by the shortcut
		Intent iToLaunch = new Intent();

		iToLaunch.setComponent(getComponentName());
		iToLaunch.setAction("telvavel.spm.action.RUN_AS_SHORTCUT");
		iToLaunch.putExtra("profileName", profileName);
		i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, iToLaunch);
		int idIcon;
		SoundProfile sp = pm.getProfile(profileName);
		// Icon bands match the notification. With a maximum of 7, ring volume 6 gives
		// big_noti_vol3. An unknown profile or a negative volume gets the app icon.
		if (sp != null) {
			if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
				idIcon = R.drawable.big_noti_vol3;
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.3) {
				idIcon = R.drawable.big_noti_vol2;
			} else if (((float) sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0) {
				idIcon = R.drawable.big_noti_vol1;
			} else if ((float) sp.getVolRingtone() / VOL_MAX_RINGTONE == 0) {
				if (sp.isRingVibrate()) {
					idIcon = R.drawable.big_noti_vibr;
				} else {
					idIcon = R.drawable.big_noti_mute;
				}
			} else {
				idIcon = R.drawable.icon;
			}
		} else {
			idIcon = R.drawable.icon;
		}
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(this, idIcon);

		i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		setResult(RESULT_OK, i);
	}

}
