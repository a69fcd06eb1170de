package net.telvavel.android.spm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ProfileTimer {
	public static final int REQUEST_CODE=100001;
	private static final String TAG = "ProfileTimer";
	private ProfileTimer(){}
	private static ProfileTimer INSTANCE = new ProfileTimer();
	public static ProfileTimer getInstance(){
		return INSTANCE;
	}
	
	public void setTimer(Context context, String profileToResume, int minutes){
		MyLog.d(TAG, "Preparing alarm for '" + profileToResume + "' in " + minutes + " minutes");
		Intent intent = new Intent("net.telvavel.android.action.TIMER_FIRED");
		intent.putExtra("profileName", profileToResume);
		// Action and REQUEST_CODE identify the one pending timer. FLAG_CANCEL_CURRENT rebuilds it
		// so the new profileName extra is carried, so each call replaces the previous timer.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// cancel the previous alarm
		mAlarmManager.cancel(pendingIntent);
		// set a new alarm
		long timeToTrigger = SystemClock.elapsedRealtime() + getMillis(minutes);
		// ELAPSED_REALTIME_WAKEUP counts time spent asleep and ignores wall-clock changes, and it
		// wakes the device, so the profile is resumed on time even while the phone sleeps.
		mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToTrigger, pendingIntent);
	}
	
	public void cancel(Context context){
		Intent intent = new Intent("net.telvavel.android.action.TIMER_FIRED");
		// Extras take no part in PendingIntent matching, so this extra-less intent still matches
		// the one setTimer registered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.cancel(pendingIntent);
	}
	
	private long getMillis(int minutes){
		// The long literals force 64-bit math; for example 90 minutes gives 5,400,000 ms.
		return minutes * 60L * 1000L;
	}
}
