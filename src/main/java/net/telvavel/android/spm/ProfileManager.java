package net.telvavel.android.spm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p> This class holds the profiles structures and manages the read-in and
 * write-out of the profiles, stored in a database. Profiles found in the
 * SharedPreferences of older versions are migrated into the database.</p>
 * 
 * <p>The hashmap is a key-value pair list. The KEY is the profile name and the 
 * value is the SoundProfile. In the legacy SharedPreferences the value is a
 * String constructed by the sound volume values and the vibrate setting
 * seperated by "|".</p>
 * <p>This class handles all operations of the profiles: add, edit, and remove.
 */
public class ProfileManager {

	/**
	 * Read from the string resources by the constructor, so this stays null until the first
	 * ProfileManager is built.
	 */
	private static String PREFS_NAME = null;	// preference name read from
												// the string resources
	private DatabaseHelper mOpenHelper;
	private static final String DATABASE_NAME = "profiles.db";
	private static final String PROFILES_TABLE_NAME = "profiles";
	/**
	 * Changing this runs onUpgrade, which drops the table and every stored profile.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private static String curProfileName = null;
	
	// Store the profiles. A list of SoundProfile class.
	private static HashMap<String, SoundProfile> pMap = null;
	private static Context mContext = null;
	
	private static final String TAG = "ProfileManager";
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "DatabaseHelper onCreate");
			// Booleans are stored as "true"/"false" text and read back with Boolean.valueOf, so
			// any other text reads as false. Profile names are not unique here.
			db.execSQL("CREATE TABLE " + PROFILES_TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
					+ "strProfileName TEXT,"
					+ "volRingtone INTEGER,"
					+ "volNotification INTEGER,"
					+ "volMedia INTEGER,"
					+ "bVibrate TEXT,"
					+ "bRingVibrate TEXT,"
					+ "bNotiVibrate TEXT,"
					+ "uriRingtone TEXT,"
					+ "uriNotification TEXT"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Any version change discards all profiles; they are not copied across.
			db.execSQL("DROP TABLE IF EXISTS " + PROFILES_TABLE_NAME);
			onCreate(db);
		}
	}
	
	public ProfileManager(Context context, int volMaxRingtone, int volMaxNotification, int volMaxSystem) {
		// When context is null nothing is initialised, and mOpenHelper stays null.
		if (context == null) {
			Log.e(TAG, "context must not be null!");
			return;
		}
		
		// allocate pMap
		if (pMap == null) {
			pMap = new HashMap<String, SoundProfile>();
		}
		
		mContext = context;
		mOpenHelper = new DatabaseHelper(mContext);
		
		PREFS_NAME = context.getString(R.string.Preferences_Filename);
		
		// Retrieve profiles from SharedPreference
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		HashMap<String, String> hmap = (HashMap<String, String>) settings.getAll();
		String[] strSplitVols;
		// An empty preferences file, such as on a fresh install, leads to the default profiles
		// below. Once current-profile or other setting keys exist, the file is never empty again.
		if (!hmap.isEmpty()) {
			Log.d(TAG, "Reading SharedPreferences");
	    	Iterator<String> li = hmap.keySet().iterator();
	    	while (li.hasNext()) {
	    		Log.i("spm_ProfileManager", "iterating hmap");
	    		String strTmpName = li.next();
	    		
	    		// omit special profiles
    			if (!strTmpName.equals(mContext.getString(R.string.preferenceItem_profiles))) {
    				if (!strTmpName.equals(mContext.getString(R.string.preferenceItem_accessedAdd))) {
	    				if (!strTmpName.equals(mContext.getString(R.string.preferenceItem_promptedWgt))) {
							if (strTmpName.equals(mContext.getString(R.string.preferenceItem_curProfile))) {
								curProfileName = settings.getString(strTmpName, null);
								Log.i("spm_ProfileManager","Found current profile from storage: "+curProfileName);
					    	} else {
					    		Log.i(TAG, "Found a profile from storage:" + strTmpName + ", migrading to DB...");
					    		String strProfileDetail = settings.getString(strTmpName, null);
					    		Log.i(TAG, "Profile details: " + strProfileDetail);
					    		
					    		//handle legacy sound profiles
					    		// seperate the volume values and vibration 
					    		// setting
					    		strSplitVols = strProfileDetail.split("\\|", 8);
					    		if (strSplitVols.length == 4) {
						    // length==4 -> vibrate on both incoming call
						    // and notifications, use default ringtone and
						    // notification_tone set in the system
					    			addProfileToList(strTmpName, Integer.valueOf(strSplitVols[0])
					    					, Integer.valueOf(strSplitVols[1])
					    					, Integer.valueOf(strSplitVols[2])
					    					, Boolean.valueOf(strSplitVols[3])
					    					, true
					    					, true
					    					, Settings.System.DEFAULT_RINGTONE_URI
											, Settings.System.DEFAULT_NOTIFICATION_URI);
					    			for (int i = 0; i<=3; i++) {
					    				Log.i("spm_ProfileManager", "Profile details(split" + String.valueOf(i) + "): " + strSplitVols[i]);
					    			}
					    		} else {
					    			// Entries with a field count other than 4, 6 or 8 are not
					    			// added. Since removal below only covers names in pMap, those
					    			// entries also stay in SharedPreferences.
					    			if (strSplitVols.length == 6) {
						    // length==6 -> vibrate on both incoming call
						    // and notifications, use the stored ringtone
						    // and notification_tone
											addProfileToList(strTmpName, Integer.valueOf(strSplitVols[0])
							    					, Integer.valueOf(strSplitVols[1])
							    					, Integer.valueOf(strSplitVols[2])
							    					, Boolean.valueOf(strSplitVols[3])
							    					, true
							    					, true
							    					, Uri.parse(strSplitVols[4])
													, Uri.parse(strSplitVols[5]));
							    	for (int i = 0; i<=5; i++) {
							    		Log.i("spm_ProfileManager", "Profile details(split"+String.valueOf(i)+"): " + strSplitVols[i]);
							    	}
					    			} else {
					    				// Field order is vols 0-2, vibrate 3, URIs 4-5,
					    				// ring/notification vibrate 6-7. Example:
					    				// "7|7|5|true|uriA|uriB|false|true".
					    				if (strSplitVols.length == 8) {
						    // length==8 -> use the stored vibrate settings
						    // for both incoming call and notification, and
						    // the stored ringtone and notification_tone
					    					addProfileToList(strTmpName, Integer.valueOf(strSplitVols[0])
									    					, Integer.valueOf(strSplitVols[1])
									    					, Integer.valueOf(strSplitVols[2])
									    					, Boolean.valueOf(strSplitVols[3])
									    					, Boolean.valueOf(strSplitVols[6])
									    					, Boolean.valueOf(strSplitVols[7])
									    					, Uri.parse(strSplitVols[4])
															, Uri.parse(strSplitVols[5]));
									    	for (int i = 0; i<=7; i++) {
									    		Log.i("spm_ProfileManager", "Profile details(split"+String.valueOf(i)+"): " + strSplitVols[i]);
									    	}
					    				}
					    			}
					    		}
					    	}
	    				}
	    			}
	    		}
	    	}
	    	
	    	// remove the migrated profiles from the SharedPreferences
	    	if (getProfileList().size() > 0) {
	    		Log.i(TAG, "Upgrading... Removing profiles from SharedPreference");
	    		Iterator<String> it = getProfileList().keySet().iterator();
	    		SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    		while (it.hasNext()) {
	    			editor.remove(it.next());
	    		}
	    		editor.commit();
	    	}
    	} else {
    		// Reached only when the preferences file has no keys at all.
    		Log.w(TAG, "Read SharedPreferences failed. Respawning default profiles...");
    		// create and respawn default profiles	
    		
    		// "Silent" profile, all volume set to 0
    		addProfileToList(context.getString(R.string.profile_silent), 0, 0, 0, false, false, false, Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
    		
    		// "Idoor" profile, all volume set to 0, vibrate
    		addProfileToList(context.getString(R.string.profile_indoor), 0, 0, 0, true, true, true, Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
			
    		// "Outdoor" profile, all volume set to 5, vibrate
    		addProfileToList(context.getString(R.string.profile_outdoor), 5, 5, 5, true, true, true, Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
    		
    		// "Loud" profile, ringtone and notification set to 7, media at 5
    		addProfileToList(context.getString(R.string.profile_loud), 7, 7, 5, true, true, true, Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
    	}
		
		// Load the profiles stored in the profiles table
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(PROFILES_TABLE_NAME);
		// Profiles just added above were also inserted into the table, so they are read back and
		// re-put under the same name.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, null, null, null, null, null, null);
        if (c.getCount() == 0) {
        	Log.d(TAG, "DB is emtpy!");
        			
        } else {
        	Log.i(TAG, "Profile count: " + c.getCount());
        	while (c.moveToNext()) {
        		Log.i(TAG, "Profile[" + c.getPosition() +"]: " + c.getString(
        				c.getColumnIndex("strProfileName")));
        		SoundProfile sp = new SoundProfile(c.getString(
    					c.getColumnIndex("strProfileName")) // profile name
    					, c.getInt(c.getColumnIndex("volRingtone")) // ringtone volume
    					, c.getInt(c.getColumnIndex("volNotification")) // notification volume
    					, c.getInt(c.getColumnIndex("volMedia")) // media volume
    					, Boolean.valueOf(c.getString(c.getColumnIndex("bVibrate"))) // incoming call vibrate
    					, Boolean.valueOf(c.getString(c.getColumnIndex("bRingVibrate"))) // ringtone vibrate
    					, Boolean.valueOf(c.getString(c.getColumnIndex("bNotiVibrate"))) // notification vibrate
    					, Uri.parse(c.getString(c.getColumnIndex("uriRingtone"))) // ringtone setting
    					, Uri.parse(c.getString(c.getColumnIndex("uriNotification")))); // notification setting
        		// Rows with the same name overwrite each other in pMap, and the last row the
        		// cursor returns wins.
        		pMap.put(c.getString(c.getColumnIndex("strProfileName")), sp);
        	}
    	}
        c.close();
        db.close();
	}
	
	private boolean addProfileToList(String strName, int volRingtone
										, int volNotification
										, int volMedia
										, boolean bVibrate
										, boolean bRingVib
										, boolean bNotiVib
										, Uri ringtone
										, Uri notification) {
		SoundProfile sp = new SoundProfile(strName
											, volRingtone
											, volNotification
											, volMedia
											, bVibrate
											, bRingVib
											, bNotiVib
											, ringtone
											, notification);
		// The map is updated before the database, so the profile stays in pMap even when the
		// insert fails and false is returned.
		pMap.put(strName, sp);
		
		ContentValues values = new ContentValues();
		values.put("strProfileName", strName);
		values.put("volRingtone", volRingtone);
		values.put("volNotification", volNotification);
		values.put("volMedia", volMedia);
		values.put("bVibrate", String.valueOf(bVibrate));
		values.put("bRingVibrate", String.valueOf(bRingVib));
		values.put("bNotiVibrate", String.valueOf(bNotiVib));
		// ringtone and notification must be non-null, since toString() is called on both.
		values.put("uriRingtone", ringtone.toString());
		values.put("uriNotification", notification.toString());
		
		// check if the profile name exists before writing values into database
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(PROFILES_TABLE_NAME);
		// Single quotes are doubled so names such as "Bob's" form a valid SQL literal.
		Cursor c = qb.query(db, null, "strProfileName='" + strName.replace("'", "''") + "'", null, null, null, null);
		// Every row for the name is deleted first, so the insert below leaves exactly one.
		if (c.getCount()>0) {	// the name is stored already - replace it
			c.close();
			Log.w(TAG, "Duplicated profile name found! Removing all occurance...");
			db.delete(PROFILES_TABLE_NAME, "strProfileName='" + strName.replace("'", "''") + "'", null);
		} else {	// no duplicated profile or default profile - need no brutal operations here...
			c.close();
		}
		
		db.close();
		// The readable handle was closed above; the insert needs a writable one.
		db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(PROFILES_TABLE_NAME, null, values);

		db.close();
		
		// SQLiteDatabase.insert returns -1 on error.
		return (rowId > 0);
	}
	/**
	 * This method will add a profile into the profile list.
	 * Sound profiles are stored at the {@link #pMap} HashMap.
	 *   
	 * @param strName Profile name. It is used as the key in the hash map
	 * @param volRingtone Sound volume for ringtones
	 * @param volNotification Sound volume for notifications
	 * @param volMedia Sound volume for media
	 * @param bVibrate Vibrates when incoming calls
	 * @param bRingVib Vibrates when ringing
	 * @param bNotiVib Vibrates when notification
	 * @param uri_ringtone Ringtone settings
	 * @param uri_notification Notification settings
	 * @return <i>true</i> on success, <i>false</i> on failure
	 */
	public boolean addProfile(String strName, int volRingtone
											, int volNotification
											, int volMedia
											, boolean bVibrate
											, boolean bRingVib
											, boolean bNotiVib
											, Uri uri_ringtone
											, Uri uri_notification) {
		return addProfileToList(strName, volRingtone
										, volNotification
										, volMedia
										, bVibrate
										, bRingVib
										, bNotiVib
										, uri_ringtone
										, uri_notification);
	}
	
	public boolean addProfile(SoundProfile soundProfile) {
		return addProfileToList(soundProfile.getStrProfileName()
								, soundProfile.getVolRingtone()
								, soundProfile.getVolNotification()
								, soundProfile.getVolMedia()
								, soundProfile.isVibrate()
								, soundProfile.isRingVibrate()
								, soundProfile.isNotiVibrate()
								, soundProfile.getRingtoneUri()
								, soundProfile.getNotificationUri());
	}
	
	/**
	 * Profiles are keyed by name, so passing a new name adds a second profile. The old one stays
	 * until removeProfile is called.
	 */
	public boolean editProfile(String strName, int volRingtone
			, int volNotification
			, int volMedia
			, boolean bVibrate
			, boolean bRingVib
			, boolean bNotiVib
			, Uri uri_ringtone
			, Uri uri_notification) {
		return addProfile(strName, volRingtone
								, volNotification
								, volMedia
								, bVibrate
								, bRingVib
								, bNotiVib
								, uri_ringtone
								, uri_notification);
	}
	
	public SoundProfile getProfile(String strName) {
		return pMap.get(strName);
	}
	
	/**
	 * Returns the live shared map. Changes made through it are not written to the database.
	 */
	public HashMap<String, SoundProfile> getProfileList(){
		return pMap;
	}
	
	public void removeProfile(String strName) {
		// The database is only touched when the name was in the map, so rows unknown to pMap are
		// left alone.
		if (pMap.remove(strName)!=null) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(PROFILES_TABLE_NAME);
			Cursor c = qb.query(db, null, "strProfileName='" + strName.replace("'", "''") + "'", null, null, null, null);
			if (c.getCount()>0) {	// the profile exists in the database
				c.close();
				db.delete(PROFILES_TABLE_NAME, "strProfileName='" + strName.replace("'", "''") + "'", null);
			} else {
				c.close();
			}
			db.close();
		}
	}
	
	public void setCurProfileName(String strName) {
		// The empty string is accepted without a matching profile, which clears the selection. A
		// null name throws at equals.
		if (pMap.get(strName) == null && !strName.equals("")) {
			Log.e("spm_ProfileManager", "setCurProfileName: profile not found");
			
		} else {
			Log.i("spm_ProfileManager", "setCurProfileName: " + strName);
			curProfileName = strName;

    		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = settings.edit();
    		editor.putString(mContext.getString(R.string.preferenceItem_curProfile), strName);
    		editor.commit();
		}
	}
	
	public String getCurProfileName() {
		String curName=null;
		// Returns null when the stored name is not in the map, for example after removal or after
		// "" was set.
		if (pMap.get(curProfileName) != null)
			curName = curProfileName;
		else
			Log.e("spm_ProfileManager", "getCurProfileName: profile not found");
		
		return curName;
	}

}
