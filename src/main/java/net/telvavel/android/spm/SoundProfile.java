/*
 * Holds one sound profile in memory. A profile has a name, ringtone, notification and media
 * volumes, three vibrate flags and ringtone and notification sound URIs. The string constants give
 * a key name for each field, and implementing BaseColumns adds the _ID and _COUNT names beside
 * them. compareTo ranks profiles by loudness: ringtone volume first, then notification volume, and
 * a vibrate tie-break when the ringtone is silent. equals matches profiles field by field and
 * writes the differing values to the debug log.
 */
package net.telvavel.android.spm;

import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

public class SoundProfile implements Comparable<SoundProfile>, BaseColumns {
	/**
	 * These are key names only and hold no values. Each string matches the field it names.
	 */
	public static final String STR_PROFILENAME = "strProfileName";
	public static final String VOL_RINGTONE = "volRingtone";
	public static final String VOL_NOTIFICATION = "volNotification";
	public static final String VOL_MEDIA = "volMedia";
	public static final String BOOL_VIBRATE = "bVibrate";
	public static final String URI_RINGTONE = "uriRingtone";
	public static final String URI_NOTIFICATION = "uriNotification";
	public static final String BOOL_RINGTONE_VIB = "bRingVibrate";
	public static final String BOOL_NOTIFICATION_VIB = "bNotiVibrate";
	
	private String strProfileName;
	private boolean bRingVibrate;
	private boolean bNotiVibrate;
	/**
	 * This is separate from the per-stream flags. compareTo uses it, but equals does not compare
	 * it.
	 */
	private boolean bVibrate;
	/**
	 * Levels are stored as given. No range check is made against a stream maximum.
	 */
	private int volRingtone, volNotification, volMedia;
	private Uri uriRingtone, uriNotification;
	
	/**
	 * New sound profile
	 * @param strName
	 * @param volRingtone
	 * @param volNotification
	 * @param volMedia
	 * @param bVibrate
	 * @param bRingVibrate
	 * @param bNotiVibrate
	 * @param uriRingtone
	 * @param uriNotification
	 */
	public SoundProfile(String strName, int volRingtone, int volNotification, int volMedia, boolean bVibrate, boolean bRingVibrate, boolean bNotiVibrate, Uri uriRingtone, Uri uriNotification) {
		// Nothing is validated here. Either URI may be null, and equals treats two null URIs as
		// matching.
		this.setStrProfileName(strName);
		this.volRingtone = volRingtone;
		this.volNotification = volNotification;
		this.volMedia = volMedia;
		this.setVibrate(bVibrate);
		this.uriRingtone = uriRingtone;
		this.setNotificationUri(uriNotification);
		this.bRingVibrate = bRingVibrate;
		this.bNotiVibrate = bNotiVibrate;
	}
	
	public void setVolRingtone(int volRingtone) {
		this.volRingtone = volRingtone;
	}
	
	public int getVolRingtone() {
		return volRingtone;
	}
	
	public void setVolNotification(int volNotification) {
		this.volNotification = volNotification;
	}
	
	public int getVolNotification() {
		return volNotification;
	}
	
	public void setVolMedia(int volMedia) {
		this.volMedia = volMedia;
	}
	
	public int getVolMedia() {
		return volMedia;
	}
	
	public void setVibrate(boolean bVibrate) {
		this.bVibrate = bVibrate;
	}
	
	public boolean isVibrate() {
		return bVibrate;
	}
	
	public void setRingVibrate(boolean bRingVibrate) {
		this.bRingVibrate = bRingVibrate;
	}
	
	public boolean isRingVibrate() {
		return bRingVibrate;
	}
	
	public void setNotiVibrate(boolean bNotiVibrate) {
		this.bNotiVibrate = bNotiVibrate;
	}
	
	public boolean isNotiVibrate() {
		return bNotiVibrate;
	}

	public void setStrProfileName(String strProfileName) {
		this.strProfileName = strProfileName;
	}

	public String getStrProfileName() {
		return strProfileName;
	}
	
	public void setRingtoneUri(Uri uriRingtone) {
		this.uriRingtone = uriRingtone;
	}
	
	public Uri getRingtoneUri()
	{
		return uriRingtone;
	}

	public void setNotificationUri(Uri uriNotification) {
		this.uriNotification = uriNotification;
	}

	public Uri getNotificationUri() {
		return uriNotification;
	}

	/**
	 * Ringtone volume times 100 plus notification volume forms one number per profile. For
	 * example, 5/3 gives 503 and 4/7 gives 407, so the result is 96 and the first is louder. The
	 * ringtone stays dominant while notification volumes stay under 100.
	 */
	@Override
	public int compareTo(SoundProfile sp) {
		int mine, others;
		int ret;
		// Signed int is 32-bit. Use 00 suffix to store two vol.
		mine = this.volRingtone*100 + this.volNotification;
		others = sp.volRingtone*100 + sp.volNotification;
		
		// When ringtone volumes are equal and non-zero, the ringtone parts cancel. For example,
		// 3/5 against 3/2 gives 305 - 302 = 3, so only notification volume decides.
		if (this.volRingtone == sp.volRingtone) {
			// Both ringtones are silent, so the vibrate flag alone decides. Notification volumes
			// are ignored here, so 0/4 and 0/1 with equal flags compare as 0.
			if (this.volRingtone == 0) {
				// Vibrate is more strong
				if (!this.isVibrate() && sp.isVibrate()) {
					ret = -1;
				} else if (this.isVibrate() && !sp.isVibrate()) {
					ret = 1;
				} else {
					ret = 0;
				}
				
			} else {
				ret = mine - others;
			}
			
		} else {
			ret = mine - others;
		}
		
		return ret;
	}
	
	/**
	 * The class must be exactly SoundProfile, so a subclass instance never matches. bVibrate takes
	 * no part in the match, though it is logged on a mismatch.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o.getClass().equals(SoundProfile.class)) {
			SoundProfile tmpSP = (SoundProfile)o;
			// The URI checks below are null-safe. A null URI matches only another null.
			if (this.strProfileName.equals(tmpSP.strProfileName)
					&& this.volRingtone == tmpSP.volRingtone
					&& this.volNotification == tmpSP.volNotification
					&& this.volMedia == tmpSP.volMedia
					&& this.isRingVibrate() == tmpSP.isRingVibrate()
					&& this.isNotiVibrate() == tmpSP.isNotiVibrate()
					&& (this.uriRingtone == null ? tmpSP.getRingtoneUri() == null : this.uriRingtone.equals(tmpSP.getRingtoneUri()))
					&& (this.uriNotification == null ? tmpSP.getNotificationUri() == null : this.uriNotification.equals(tmpSP.getNotificationUri()))
					) {
				equal = true;
			} else {
				// The log covers the name, the three volumes and bVibrate, not the per-stream
				// flags or URIs that also decide the match.
				Log.d("SoundProfile", "content not match");
				
				Log.d("SoundProfile", "name: "+this.strProfileName+" | "+tmpSP.strProfileName);
				Log.d("SoundProfile", "volRing: "+String.valueOf(this.volRingtone)+" | "+String.valueOf(tmpSP.volRingtone));
				Log.d("SoundProfile", "volNoti: "+String.valueOf(this.volNotification)+" | "+String.valueOf(tmpSP.volNotification));
				Log.d("SoundProfile", "volMedi: "+String.valueOf(this.volMedia)+" | "+String.valueOf(tmpSP.volMedia));
				Log.d("SoundProfile", "vibrate: "+String.valueOf(this.isVibrate())+" | "+String.valueOf(tmpSP.isVibrate()));
			}
		}
		return equal;
	}
}
