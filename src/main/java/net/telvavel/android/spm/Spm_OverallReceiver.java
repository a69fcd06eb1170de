/*
 * Handles two broadcasts. After boot, it reads the same preferences file the settings screen
 * writes, and unless the notification option is stored as false it builds an ongoing notification.
 * That notification's icon follows the current profile's ringtone share of the device maximum. For
 * the timer action, it starts spm_main with the shortcut action and passes on the profile name
 * from the alarm. Both paths open spm_main, and the notification uses the id that spm_main and the
 * settings screen also use.
 */
package net.telvavel.android.spm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

/**
 * Posts the ongoing current-profile notification after boot, if the user has it enabled, and
 * resumes the profile that a ProfileTimer alarm names.
 */
public class Spm_OverallReceiver extends BroadcastReceiver {
	
	/**
	 * Assigned only in the boot branch. The file name is the package's default preference file, so
	 * the option saved by the settings screen is read here.
	 */
	private SharedPreferences extraSettings;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Spm_OverallReceiver", "Received: "+intent.getAction());
		
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Read for every broadcast, though only the boot branch uses it.
		int VOL_MAX_RINGTONE = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			extraSettings = context.getSharedPreferences("net.telvavel.android.spm_preferences", Context.MODE_PRIVATE);
			// A key that was never written counts as enabled, so a fresh install shows the
			// notification after boot.
			if (extraSettings.getBoolean(context.getString(R.string.preferenceItem_enableNotification), true)) {
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				ProfileManager pm = new ProfileManager(context, 0, 0, 0);
				SoundProfile sp_noti;
				
				String profileName = pm.getCurProfileName();
				Notification notification;
				// A null or empty name shows a pick-a-profile tip with the unknown icon.
				if (profileName != null && !profileName.equals("")) {
					sp_noti = pm.getProfile(profileName);
					// For example, with a maximum of 7: volume 6 (0.86) gives vol3, 3 (0.43) gives
					// vol2, 1 (0.14) gives vol1, and 0 gives the vibrate or mute icon. The final
					// branch is reached only for a negative or not-a-number share.
					if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
						notification = new Notification(R.drawable.noti_vol3, profileName, System.currentTimeMillis());
					} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.3) {
						notification = new Notification(R.drawable.noti_vol2, profileName, System.currentTimeMillis());
					} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0) {
						notification = new Notification(R.drawable.noti_vol1, profileName, System.currentTimeMillis());
					} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) == 0) {
						// A silent ringtone is split by the ringtone-specific vibrate flag, not by
						// the general one.
						if (sp_noti.isRingVibrate()) {
							notification = new Notification(R.drawable.noti_vibr, profileName, System.currentTimeMillis());
						} else {
							notification = new Notification(R.drawable.noti_mute, profileName, System.currentTimeMillis());
						}
					} else {
						notification = new Notification(R.drawable.noti_unknown, profileName, System.currentTimeMillis());
					}
				} else {
					profileName = context.getString(R.string.notification_PickTip);
					notification = new Notification(R.drawable.noti_unknown, profileName, System.currentTimeMillis());
				}
				
				CharSequence contentTitle = profileName;
				CharSequence contentText = context.getString(R.string.notification_CurrentProfile);
				Intent notificationIntent = new Intent(context, net.telvavel.android.spm.spm_main.class);
	
				notificationIntent.putExtra("isPopup", true);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
				
				notificationIntent.putExtra("isPopup", true);
				
				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				// Together these flags keep the entry pinned and stop a clear-all from removing
				// it.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				
				// Posting with the shared id replaces any earlier notification from the app and
				// lets the settings screen cancel it.
				mNotificationManager.notify(spm_main.NOTIFICATION_ID, notification);
			}
		} else if (intent.getAction().equals("net.telvavel.android.action.TIMER_FIRED")) {
			// ProfileTimer's alarm: the named profile is applied as a launcher shortcut applies it.
			Intent resume = new Intent(context, spm_main.class);
			// spm_main treats this action as a request to apply the profile named in the extra.
			resume.setAction("telvavel.spm.action.RUN_AS_SHORTCUT");
			// The name is passed on exactly as the alarm carried it, including null if absent.
			resume.putExtra("profileName", intent.getStringExtra("profileName"));
			// Required because a receiver's context is not an Activity, so the activity needs its
			// own task.
			resume.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(resume);
		}

	}

}
