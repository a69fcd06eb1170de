/*
 * Shows the app's preference screen from the settings XML and titles the version entry with the
 * installed version name. It re-parents the preference list into a new RelativeLayout, adds an ad
 * banner to it and lays the list out below the banner. When the notification option is tapped, it
 * reads the stored value and either cancels the ongoing notification or rebuilds it. The rebuilt
 * notification uses the same icon thresholds, tip text, tap intent and id as the boot receiver.
 */
package net.telvavel.android.spm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class spm_settings extends PreferenceActivity {
	static final String TAG="spm_settings";
	/**
	 * Set only when the list view has a parent to re-wrap.
	 */
	private AdView adview;
	private RelativeLayout rlMain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings);
		
		try {
			Preference prefTitle = findPreference("titleVer");
			// The title becomes the app name followed by " V" and the installed versionName. If
			// the package is not found, the stack trace is printed and the title from the XML
			// stays.
			prefTitle.setTitle(getString(R.string.app_name)+" V"+getPackageManager().getPackageInfo("net.telvavel.android.spm", 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (getListView() == null) {
			Log.w(TAG, "No view acquired");
		} else {
			ListView lvTmp = getListView();
			// The parent is needed so the list can be swapped out for the new container in place.
			ViewGroup rootView = (ViewGroup) getListView().getParent();
			
			if (rootView != null) {
				Log.d(TAG, "Ha!");
				
				// Create RelativeLayout container
				rlMain = new RelativeLayout(getBaseContext());
				rlMain.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
				
				// Refill view
				rootView.removeView(lvTmp);
				// The list was removed first because a view can have only one parent. Adding it
				// while still attached would throw.
				rlMain.addView(lvTmp);
				rootView.addView(rlMain);
				
				// Create the adView
				adview = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
				
				// The request is created now but loaded only after the layout rules are in place.
				AdRequest adRequest = new AdRequest();
				
				rlMain.addView(adview);
				
				// Modify ListView height
				RelativeLayout.LayoutParams rllpLv = new RelativeLayout.LayoutParams(lvTmp.getLayoutParams());
				rllpLv.height = AbsListView.LayoutParams.WRAP_CONTENT;

				// A fixed id is set before the rule below reads it. Without it, getId would return
				// no id and the rule could not anchor to the banner.
				adview.setId(12345677);
				
				// Places the list under the banner inside the container.
				rllpLv.addRule(RelativeLayout.BELOW, adview.getId());
				lvTmp.setLayoutParams(rllpLv);
				adview.loadAd(adRequest);
			}
		}
	}

	/**
	 * The stored boolean is read as the option's current state, and every click still goes to the
	 * base handler at the end.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference.getKey() != null) {
			Log.d(TAG, "onPreferenceTreeClick "+preference.getKey());
			if (preference.getKey().equals(getString(R.string.preferenceItem_enableNotification))) {
				// A missing value counts as off here. Off cancels the notification by the shared
				// id.
				if (!preference.getSharedPreferences().getBoolean(preference.getKey(), false)) {
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(net.telvavel.android.spm.spm_main.NOTIFICATION_ID);
				} else {
					// The on branch rebuilds the notification with the same steps as the boot
					// receiver, so the two must be kept in step when changed.
					AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
					int VOL_MAX_RINGTONE = am.getStreamMaxVolume(AudioManager.STREAM_RING);
					
					ProfileManager pm = new ProfileManager(getBaseContext(), 0, 0, 0);
					SoundProfile sp_noti;
					
					String profileName = pm.getCurProfileName();
					NotificationManager mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification;
					if (profileName != null && !profileName.equals("")) {
						sp_noti = pm.getProfile(profileName);
						// For example, with a maximum of 15: volume 13 (0.87) gives vol3, 5 (0.33)
						// gives vol2, 2 (0.13) gives vol1, and 0 picks vibrate or mute from the
						// ringtone vibrate flag.
						if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
							notification = new Notification(R.drawable.noti_vol3, profileName, System.currentTimeMillis());
						} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0.3) {
							notification = new Notification(R.drawable.noti_vol2, profileName, System.currentTimeMillis());
						} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) > 0) {
							notification = new Notification(R.drawable.noti_vol1, profileName, System.currentTimeMillis());
						} else if (((float)sp_noti.getVolRingtone() / VOL_MAX_RINGTONE) == 0) {
							if (sp_noti.isRingVibrate()) {
								notification = new Notification(R.drawable.noti_vibr, profileName, System.currentTimeMillis());
							} else {
								notification = new Notification(R.drawable.noti_mute, profileName, System.currentTimeMillis());
							}
						} else {
							notification = new Notification(R.drawable.noti_unknown, profileName, System.currentTimeMillis());
						}
					} else {
						// With no current profile, the tip text becomes both the ticker and the
						// title.
						profileName = getBaseContext().getString(R.string.notification_PickTip);
						notification = new Notification(R.drawable.noti_unknown, profileName, System.currentTimeMillis());
					}
					
					CharSequence contentTitle = profileName;
					CharSequence contentText = getBaseContext().getString(R.string.notification_CurrentProfile);
					Intent notificationIntent = new Intent(getBaseContext(), net.telvavel.android.spm.spm_main.class);
		
					notificationIntent.putExtra("isPopup", true);
					// This uses the same request code and target as the widget and the boot
					// receiver, so with flags 0 an existing matching PendingIntent is reused.
					PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 1, notificationIntent, 0);
					
					notificationIntent.putExtra("isPopup", true);
					
					notification.setLatestEventInfo(getBaseContext(), contentTitle, contentText, contentIntent);
					notification.flags |= Notification.FLAG_NO_CLEAR;
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					
					// The same id replaces whatever notification the app posted before.
					mNotificationManager.notify(spm_main.NOTIFICATION_ID, notification);
				}
			}
		}
		// The base result is returned for every click, so default handling such as opening nested
		// screens still happens.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
