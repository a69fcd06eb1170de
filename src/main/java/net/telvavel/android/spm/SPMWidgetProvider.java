/*
 * Builds each home-screen widget for the current sound profile. For every widget id, onUpdate
 * reads the current profile name from a ProfileManager, picks a layout from the profile's ringtone
 * volume as a share of the device maximum, writes the caption and attaches a tap intent that opens
 * spm_main as a popup. onReceive also accepts the app's own "telvavel.spm.action.UpdateWidget"
 * broadcast. On that broadcast it gathers every placed widget id of this provider and runs
 * onUpdate over them, so any part of the app can refresh all widgets at once.
 */
package net.telvavel.android.spm;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.RemoteViews;

public class SPMWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int widgetCount = appWidgetIds.length;
		int appWidgetId = 0;
		
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		// Read once per update and used as the divisor for every widget's volume share.
		int VOL_MAX_RINGTONE = am.getStreamMaxVolume(AudioManager.STREAM_RING);
		
		RemoteViews views = null;
		
		for (int i = 0; i < widgetCount; i++) {
			appWidgetId = appWidgetIds[i];
			
			Intent intent = new Intent(context, net.telvavel.android.spm.spm_main.class);
			
			intent.putExtra("isPopup", true);
			// The extra is put before getActivity so it is part of the pending intent. Request
			// code 1 with the same target class is used for every widget, and with flags 0 an
			// already existing matching PendingIntent is returned as is.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
			
			intent.putExtra("isPopup", true);
			

			// A new ProfileManager is built per widget and supplies both the current name and the
			// stored profile.
			ProfileManager pm = new ProfileManager(context, 0, 0, 0);
			
			try {
				// There are three outcomes. A null name gives the unknown layout with no caption
				// set. An empty name gives the unknown layout with a prompt as caption. Any other
				// name gives a volume layout captioned with that name.
				String btnCaption = pm.getCurProfileName();
				
				if (btnCaption != null) {

					if (btnCaption.equals("")) {
						btnCaption = context.getString(R.string.widget_select_profile);
						views = new RemoteViews(context.getPackageName(), R.layout.spm_appwidget_layout_unknown);
					} else {

						// The profile is looked up by the same name shown as the caption.
						SoundProfile sp = pm.getProfile(btnCaption);
						
						// The float cast keeps the ratio fractional. With a maximum of 7, volume 6
						// (0.86) gives v5, volume 3 (0.43) gives v3, and volume 0 gives the base
						// layout.
						if (((float)sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.8) {
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_v5);
						} else if (((float)sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.6) {
							// A further case: with a maximum of 15, volume 10 (0.67) lands here,
							// and volume 1 (0.07) falls through to v1.
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_v4);
						} else if (((float)sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.4) {
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_v3);
						} else if (((float)sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0.2) {
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_v2);
						} else if (((float)sp.getVolRingtone() / VOL_MAX_RINGTONE) > 0) {
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_v1);
						} else {
							views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout);
						}
					}
						
					
					// Reached for both the prompt and the real name, so every non-null branch
					// shows text on the button.
					views.setTextViewText(R.id.wgtBtnTest, btnCaption);
						
					Log.d("SPMWidgetProvider", "getCurProfileName: "+btnCaption);
				} else {
					Log.d("SPMWidgetProvider", "getCurProfileName returned null");
					// No caption is set, so the unknown layout keeps its own default text.
					views = new RemoteViews("net.telvavel.android.spm", R.layout.spm_appwidget_layout_unknown);
				}
				
			} catch (NullPointerException e) {
				// Any NullPointerException while reading the name or profile lands here, and the
				// widget still gets the unknown layout.
				Log.i("SPMWidgetProvider", "getCurProfileName failed due to first run.");
				views = new RemoteViews(context.getPackageName(), R.layout.spm_appwidget_layout_unknown);
			}
			
			// Every layout chosen above must contain wgtBtnTest, or the click binding finds no
			// view.
			views.setOnClickPendingIntent(R.id.wgtBtnTest, pendingIntent);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		
	
	}

	/**
	 * The custom action is checked before delegating, because the base class dispatches only the
	 * standard widget broadcasts.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SPMWidgetProvider", "onReceive: "+intent.getAction());
		if (intent.getAction().equals("telvavel.spm.action.UpdateWidget")) {
			Log.d("SPMWidgetProvider", "Dealing with telvavel.spm.action.UpdateWidget...");
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	
			// 获得全部的小部件 ID
			int[] appids = appWidgetManager.getAppWidgetIds(new ComponentName(context, SPMWidgetProvider.class));
			// The queried ids cover all instances, not only the ids carried by the broadcast.
			onUpdate(context, appWidgetManager, appids);
		}
		// Still called for every action, so the system's own update broadcasts reach onUpdate
		// through the base class.
		super.onReceive(context, intent);
		
	}
}
