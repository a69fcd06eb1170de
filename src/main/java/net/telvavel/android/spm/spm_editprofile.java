/*
 * An Android screen that adds or edits one stored sound profile. A profile holds ring,
 * notification and media volumes, three vibrate flags and ringtone and notification tone URIs.
 * onCreate reads the intent extras, builds the ProfileManager, fills the widgets from the stored
 * profile, saves the current stream volumes and then prepares one MediaPlayer per stream. Moving a
 * seek bar sets that stream's live volume and plays a short preview on a background thread; the
 * saved volumes are restored afterwards and again in onPause. Save and delete write through the
 * ProfileManager and return KEEP_SELECTION or CLEAR_SELECTION to spm_main before finishing.
 */
package net.telvavel.android.spm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.Menu;
import android.support.v4.view.MenuItem;
import android.support.v4.view.SubMenu;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Widget state is read back directly from the views at save time, so the checkboxes and seek bars
 * are the working copy of the profile until Save is pressed.
 */
public class spm_editprofile extends FragmentActivity{

	/**
	 * Matched against the "Action" extra: ADD disables the delete button, and EDIT shows the
	 * profile name in the title and the name field.
	 */
	public static final String ACTION_ADD = "ADD";
	public static final String ACTION_EDIT = "EDIT";
	/**
	 * Set once in onCreate and read again by the save listener, which uses it to decide whether to
	 * remove the old entry and which result to return.
	 */
	private String curAction;
	
	
    /**
     * Built in onCreate with the same maximum volumes that are given to the seek bars.
     */
    private ProfileManager pm = null;
    /**
     * The stored profile named by the "Profile" extra, or null when that name is not stored. The
     * save listener reads its name in EDIT mode.
     */
    private SoundProfile sp = null;
    /**
     * Decides whether save and delete return CLEAR_SELECTION and whether the manager's current
     * profile name is rewritten.
     */
    private boolean editingCurrentProfile;
    
    /**
     * Starts at the system default tones. A loaded profile or the picker replaces these, and the
     * picker may set null, which the screen shows as silent.
     */
    private Uri uriPickedRingtone = Settings.System.DEFAULT_RINGTONE_URI;
    private Uri uriPickedNotification = Settings.System.DEFAULT_NOTIFICATION_URI;
    
    /**
     * Used both for live preview volumes and for restoring the saved levels.
     */
    AudioManager am;
    
    //Used for stored volume before preview, [R]ingtone, [N]otification, [M]edia
    int tmpRVolume, tmpNVolume, tmpMVolume;
    
    /**
     * One player per stream type, so each preview plays at its own stream's volume.
     */
    MediaPlayer rtRing,rtNotification,rtMedia;
    
	private AdView adview;
	
	/**
	 * Menu ids are distinct offsets from Menu.FIRST and are matched in onOptionsItemSelected.
	 */
	private static final int MNU_GETSYSCURRENT_ID = Menu.FIRST;
	private static final int MNU_SAVE_ID = Menu.FIRST + 1;
	private static final int MNU_DELETE_ID = Menu.FIRST + 2;
	
	/**
	 * Read on every seek bar change to check whether volume preview is enabled.
	 */
	private SharedPreferences extraSettings;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.spm_editprofile_layout);
        

        // Look up the AdView as a resource and load a request.
        adview = (AdView) this.findViewById(R.id.adViewEP);
        adview.loadAd(new AdRequest());
		// Preferences opened by file name in private mode; the preview switch is read from this
		// file.
		extraSettings = getBaseContext().getSharedPreferences("net.telvavel.android.spm_preferences", Context.MODE_PRIVATE);
        
        
        // Focus is moved into the scroll view so the name field does not grab focus at start. The
        // log records whether requestFocus succeeded.
        ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
        mainScrollView.setFocusableInTouchMode(true);
        Log.i("spm_editprofile", Boolean.toString(mainScrollView.requestFocus(ScrollView.FOCUS_DOWN)));
        
        Intent i1 = getIntent();
    	if(i1 != null){
    		
    		// Each maximum defaults to 7 when the extra is absent. The same values become the seek
    		// bar maxima, so a bar's progress is used directly as a stream volume index.
    		pm = new ProfileManager(getBaseContext(),
    				i1.getIntExtra("VolMaxRingtone", 7) ,
    				i1.getIntExtra("VolMaxNotification", 7), 
    				i1.getIntExtra("VolMaxMedia", 7));
    		
    		((SeekBar) findViewById(R.id.skbarEP_Ringtone))
					.setMax(i1.getIntExtra("VolMaxRingtone", 7));
			((SeekBar) findViewById(R.id.skbarEP_Notification))
					.setMax(i1.getIntExtra("VolMaxNotification", 7));
			((SeekBar) findViewById(R.id.skbarEP_Media))
					.setMax(i1.getIntExtra("VolMaxMedia", 7));

    		// Defaults to false, so a caller that omits the extra is treated as editing a profile
    		// that is not the current one.
    		editingCurrentProfile = i1.getBooleanExtra("UpdatingCurrentProfile", false);
    		
    		
    		curAction = i1.getStringExtra("Action");
    		
    		// The action string is compared without a null check, so the caller must always send
    		// the "Action" extra.
    		if(curAction.equals(ACTION_ADD)){
    			// disable delete button
    	        ((Button)findViewById(R.id.btnEP_Delete)).setEnabled(false);

    	        // In ADD mode no profile fills the widgets, so this sets the enabled states from
    	        // the layout's initial checkbox values.
    	        RefreshView();
    		}else if(curAction.equals(ACTION_EDIT)){
    			//It's editing profile, enable delete button
    	        ((Button)findViewById(R.id.btnEP_Delete)).setEnabled(true);
    	        
    	        ((TextView)findViewById(R.id.tvEP_Title)).append(i1.getStringExtra("Profile"));
				((EditText) findViewById(R.id.edtxtProfileName)).setText(i1.getStringExtra("Profile"));
    		}
    		// Looked up in both modes; in ADD mode the name usually finds nothing and the else
    		// branch below runs.
    		sp = pm.getProfile(i1.getStringExtra("Profile"));
    		if(sp != null){
    			// Copied into the fields so the pickers preselect them and the previews play them.
    			uriPickedRingtone  = sp.getRingtoneUri();
    			uriPickedNotification = sp.getNotificationUri();
    			// When no Ringtone is returned for the URI, getTitle throws NullPointerException;
    			// it is caught so the button keeps its layout text.
    			try {
    				((Button)findViewById(R.id.btnEP_ringtone)).setText(RingtoneManager.getRingtone(getBaseContext(), uriPickedRingtone).getTitle(getBaseContext()));
    			} catch (NullPointerException e) {
    				Log.d("spm_editprofile", "NullPointerException: Ringtone not found");
				}
    			try {
    				((Button)findViewById(R.id.btnEP_notification)).setText(RingtoneManager.getRingtone(getBaseContext(), uriPickedNotification).getTitle(getBaseContext()));
    			} catch (NullPointerException e) {
    				Log.d("spm_editprofile", "NullPointerException: Notification tone not found");
				}

    			// A volume of -1 means the profile leaves that stream alone: its checkbox stays
    			// unchecked and its bar is disabled.
    			if(sp.getVolRingtone() != -1){
    				((CheckBox)findViewById(R.id.chkboxEP_Ringtone)).setChecked(true);
    				((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setEnabled(true);
    				((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setProgress(sp.getVolRingtone());
    				((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).setChecked(sp.isRingVibrate());
    				// The vibrate box is usable only at ringtone volume 0, which matches the rule
    				// in RefreshView.
    				if(sp.getVolRingtone() == 0){
    					((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setEnabled(true);
    					((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setChecked(sp.isVibrate());
    				}else{
    					((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setEnabled(false);
    				}
    			}else{
    				((CheckBox)findViewById(R.id.chkboxEP_Ringtone)).setChecked(false);
    				((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setEnabled(false);
    				((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setEnabled(false);
    			}
    			// The notification stream follows the same -1 rule but has no silent-vibrate
    			// option.
    			if(sp.getVolNotification() != -1){
    				((CheckBox)findViewById(R.id.chkboxEP_Notification)).setChecked(true);
    				((SeekBar)findViewById(R.id.skbarEP_Notification)).setEnabled(true);
    				((SeekBar)findViewById(R.id.skbarEP_Notification)).setProgress(sp.getVolNotification());
    				((CheckBox)findViewById(R.id.chkboxEP_NotiVibrate)).setChecked(sp.isNotiVibrate());
    			}else{
    				((CheckBox)findViewById(R.id.chkboxEP_Notification)).setChecked(false);
    				((SeekBar)findViewById(R.id.skbarEP_Notification)).setEnabled(false);
    			}
    			if(sp.getVolMedia() != -1){
    				((CheckBox)findViewById(R.id.chkboxEP_Media)).setChecked(true);
    				((SeekBar)findViewById(R.id.skbarEP_Media)).setEnabled(true);
    				((SeekBar)findViewById(R.id.skbarEP_Media)).setProgress(sp.getVolMedia());
    			}else{
    				((CheckBox)findViewById(R.id.chkboxEP_Media)).setChecked(false);
    				((SeekBar)findViewById(R.id.skbarEP_Media)).setEnabled(false);
    			}
    		}else{
    			// No stored profile matched, so the widgets keep their layout defaults.
    			Log.i("spm_editprofile","Adding??");
    		}
    
			  //initialize buttons action listener
			  ((CheckBox)findViewById(R.id.chkboxEP_Ringtone)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  ((CheckBox)findViewById(R.id.chkboxEP_Notification)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  ((CheckBox)findViewById(R.id.chkboxEP_Media)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  
			  ((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  
			  ((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  ((CheckBox)findViewById(R.id.chkboxEP_NotiVibrate)).setOnCheckedChangeListener(mOnCheckedChangeListener);
			  
			  ((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
			  ((SeekBar)findViewById(R.id.skbarEP_Notification)).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
			  ((SeekBar)findViewById(R.id.skbarEP_Media)).setOnSeekBarChangeListener(mOnSeekBarChangeListener);
			  
			  ((Button)findViewById(R.id.btnEP_Save)).setOnClickListener(mOnSaveButtonClickListener);
			  ((Button)findViewById(R.id.btnEP_Delete)).setOnClickListener(mOnDeleteButtonClickListener);
			  ((Button)findViewById(R.id.btnEP_ringtone)).setOnClickListener(mOnRingtoneBtnClickListener);
			  ((Button)findViewById(R.id.btnEP_notification)).setOnClickListener(mOnNotificationBtnClickListener);
			  
			  // initialize audio manager
			  am = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			  // The listeners above are attached only after the widgets were filled, so the
			  // setProgress calls made while loading start no preview. The volumes captured here,
			  // before any preview, are what onPause and every preview thread restore.
			  tmpRVolume = am.getStreamVolume(AudioManager.STREAM_RING);
			  tmpNVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			  tmpMVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

			  // The stream type is set before any prepare, because a MediaPlayer accepts it only
			  // before preparing.
			  rtRing = new MediaPlayer();
			  rtNotification = new MediaPlayer();
			  rtMedia = new MediaPlayer();
			  
			  rtRing.setAudioStreamType(AudioManager.STREAM_RING);
			  rtNotification.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			  rtMedia.setAudioStreamType(AudioManager.STREAM_MUSIC);
			  
			  // The media player is also prepared with the ringtone URI, which is what it plays on
			  // the music stream.
			  PrepareSound(rtRing, uriPickedRingtone);
			  PrepareSound(rtNotification, uriPickedNotification);
			  PrepareSound(rtMedia, uriPickedRingtone);
 		} 
    }    
    
  //Initialize and prepare the MediaPlayer; true when it is prepared and may start
    private boolean PrepareSound(MediaPlayer mp, Uri uriSound){
    	boolean prepared = false;
    	if(mp!=null && uriSound != null){
    		// reset returns a reused player to the idle state, so it can take a new data source on
    		// every preview.
    		mp.reset();
    		
    		// Failures here are only printed. prepare then fails on a player with no source, and
    		// the method returns false, so start is never reached.
    		try {
    			mp.setDataSource(this.getBaseContext(), uriSound);
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		} catch (SecurityException e) {
    			e.printStackTrace();
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		try {
    			// A synchronous prepare that blocks the caller. It runs once on the UI thread in
    			// onCreate and otherwise on preview threads.
    			mp.prepare();
    			prepared = true;
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}else{
    		// This is reached after the picker sets a tone to null, so a silent tone is never
    		// previewed.
    		Log.e("spm_editprofile","mediaplayer or Uri is null!");
    	}
    	return prepared;
    }
    
    //Refresh View after content change
    private void RefreshView(){
    	// Derives each control's enabled state from the stream checkboxes. For example, with
    	// ringtone checked and progress 0 the vibrate box is enabled, and at progress 3 it is
    	// disabled.
    	CheckBox chkboxRingtone = (CheckBox)findViewById(R.id.chkboxEP_Ringtone);
    	CheckBox chkboxNotification = (CheckBox)findViewById(R.id.chkboxEP_Notification);
    	CheckBox chkboxMedia = (CheckBox)findViewById(R.id.chkboxEP_Media);
    	CheckBox chkboxVibrate = (CheckBox)findViewById(R.id.chkboxEP_Vibrate);
    	
    	
    	
    	SeekBar skbarMedia = (SeekBar)findViewById(R.id.skbarEP_Media);
    	SeekBar skbarRingtone = (SeekBar)findViewById(R.id.skbarEP_Ringtone);
    	SeekBar skbarNotification = (SeekBar)findViewById(R.id.skbarEP_Notification);
    	Button btnRingtone = (Button)findViewById(R.id.btnEP_ringtone);
    	Button btnNotification = (Button)findViewById(R.id.btnEP_notification);

    	
    	// The tone buttons follow their checkboxes too, so a tone can be picked only for a stream
    	// the profile sets.
    	if(chkboxRingtone.isChecked()){
    		skbarRingtone.setEnabled(true);
    		btnRingtone.setEnabled(true);
    		if(skbarRingtone.getProgress() == 0){
    			chkboxVibrate.setEnabled(true);
    		}else{
    			chkboxVibrate.setEnabled(false);
    		}
    	}else{
    		btnRingtone.setEnabled(false);
    		skbarRingtone.setEnabled(false);
    		chkboxVibrate.setEnabled(false);
    	}
    	if(chkboxNotification.isChecked()){
    		btnNotification.setEnabled(true);
    		skbarNotification.setEnabled(true);
    	}else{
    		btnNotification.setEnabled(false);
    		skbarNotification.setEnabled(false);
    	}
    	// Media has no tone button; only its bar is toggled.
    	if(chkboxMedia.isChecked()){
    		skbarMedia.setEnabled(true);
    	}else{
    		skbarMedia.setEnabled(false);
    	}
    	
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	Log.i("spm_editprofile", "onPause()");
		  // Puts back the volumes captured in onCreate, so a preview in progress cannot leave the
		  // system at the previewed level once the screen is left.
		  am.setStreamVolume(AudioManager.STREAM_RING, tmpRVolume, 0);
		  am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, tmpNVolume, 0);
		  am.setStreamVolume(AudioManager.STREAM_MUSIC, tmpMVolume, 0);
    }


    @Override
    public void onStop() {
    	super.onStop();
        Log.i("spm_editprofile", "onStop()");

	  // Each player is checked before stopping, and playback still running when the screen is
	  // hidden is cut off.
	  if(rtRing.isPlaying()){
		  rtRing.stop();
	  }
	  if(rtNotification.isPlaying()){
		  rtNotification.stop();
	  }
	  if(rtMedia.isPlaying()){
		  rtMedia.stop();
	  }
    }

    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        Log.i("spm_editprofile", "onDestroy()");
    }
    
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
    	super.onCreateOptionsMenu(menu);  
    	// Fills the widgets from the device's current sound settings; the key shortcuts are '0'
    	// and 'g'.
    	menu.add(0, MNU_GETSYSCURRENT_ID, 0, R.string.menu_EP_getSysCurrent).setShortcut('0', 'g');  
    	// Delete sits in a submenu whose icon is always shown in the action bar, so it takes a
    	// second tap.
    	SubMenu submenu = menu.addSubMenu(getString(R.string.editprofile_Delete));
    	submenu.add(0, MNU_DELETE_ID, 0, getString(R.string.editprofile_Delete)).setIcon(R.drawable.ic_menu_delete);
    	submenu.getItem().setIcon(R.drawable.ic_menu_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	// Save has an empty title and is shown only as an always-visible icon.
    	menu.add(0, MNU_SAVE_ID, 0, "").setIcon(R.drawable.ic_cab_done_holo_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return true;  
    }  
      
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        // Handle item selection  
    	boolean result;
    	switch (item.getItemId()) {  
    	case MNU_GETSYSCURRENT_ID:  
			// A temporary profile is built from the live system settings. Vibrate is true when the
			// ringer vibrate setting is ON or ONLY_SILENT, and ring vibrate is true only for ON.
			// Its default URIs are not copied into the picked-URI fields.
			AudioManager am = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			SoundProfile sp = new SoundProfile( "tmp" ,
    			am.getStreamVolume(AudioManager.STREAM_RING),
    			am.getStreamVolume(AudioManager.STREAM_NOTIFICATION),
    			am.getStreamVolume(AudioManager.STREAM_MUSIC),    	    	
    			AudioManager.VIBRATE_SETTING_ON == am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) || AudioManager.VIBRATE_SETTING_ONLY_SILENT == am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),
    			AudioManager.VIBRATE_SETTING_ON == am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),
    			AudioManager.VIBRATE_SETTING_ON == am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION),
    			Settings.System.DEFAULT_RINGTONE_URI,
    			Settings.System.DEFAULT_NOTIFICATION_URI);
    		((CheckBox)findViewById(R.id.chkboxEP_Ringtone)).setChecked(true);
    		((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setEnabled(true);
    		((SeekBar)findViewById(R.id.skbarEP_Ringtone)).setProgress(sp.getVolRingtone());
    		
    		// At ringtone volume 0 the vibrate box is offered and ring vibrate is disabled;
    		// otherwise it is the reverse. Because the listeners are attached, the setProgress
    		// calls here can also start previews.
    		if(sp.getVolRingtone() == 0){
    			((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setEnabled(true);
    			((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setChecked(sp.isVibrate());
    			((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).setEnabled(false);
    		}else{
    			((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).setEnabled(true);
    			((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).setChecked(sp.isRingVibrate());
    			((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).setEnabled(false);
    		}
    		
    		((CheckBox)findViewById(R.id.chkboxEP_Notification)).setChecked(true);
    		((SeekBar)findViewById(R.id.skbarEP_Notification)).setEnabled(true);
    		((SeekBar)findViewById(R.id.skbarEP_Notification)).setProgress(sp.getVolNotification());
    		
    		((CheckBox)findViewById(R.id.chkboxEP_NotiVibrate)).setChecked(sp.isNotiVibrate());
    		
    		((CheckBox)findViewById(R.id.chkboxEP_Media)).setChecked(true);
    		((SeekBar)findViewById(R.id.skbarEP_Media)).setEnabled(true);
    		((SeekBar)findViewById(R.id.skbarEP_Media)).setProgress(sp.getVolMedia());
    		result = true;
    		break;  
    	// Save and delete reuse the button listeners with a null view; neither listener reads its
    	// view argument.
    	case MNU_SAVE_ID:
    		//Save current setting  
    		mOnSaveButtonClickListener.onClick(null);
    		result = true; 
    		break;
    		
    	case MNU_DELETE_ID:
    		//Delete Profile
    		mOnDeleteButtonClickListener.onClick(null);
    		result = true;  
    		break;
    	default:  
    		// Any other item, including the delete submenu itself, goes to the default handling.
    		result = super.onOptionsItemSelected(item);  
    	}  
    	return result;
    }  
  
    /**
     * Shared by all three volume bars; the bar's id chooses the stream.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener
	= new SeekBar.OnSeekBarChangeListener() {
    	
    	// Reset to 0 on every change, and each preview thread adds 100 per 100 ms poll, stopping
    	// above 3000. A change made 2 s into a preview therefore lets it play up to about 3 s
    	// more.
    	int timer=0;
    	// One flag per player, held by the preview thread that plays it, so quick moves of a bar
    	// never prepare or start the same player from two threads at once.
    	final AtomicBoolean ringPreviewing = new AtomicBoolean(), notiPreviewing = new AtomicBoolean(), mediaPreviewing = new AtomicBoolean();
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The preference defaults to true, so previews are on unless turned off. When off, a
			// change only refreshes the enabled states and leaves the system volumes untouched.
			if(extraSettings.getBoolean(getString(R.string.preferenceItem_enablePreviewVolume), true) == false){
				RefreshView();
			}else{
			

			  timer = 0;
			  
			  switch(seekBar.getId()){
			  case R.id.skbarEP_Ringtone:
			  {
					// The volume is set on the UI thread before the thread starts, so even a
					// skipped preview is heard at the new level.
					am.setStreamVolume(AudioManager.STREAM_RING, seekBar.getProgress(), 0);
					
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
			    			Log.d("spm_editprofile","r Run");
							// While a ringtone preview is already running, later changes start no new
							// playback. They only change the volume and reset the timer.
							if(ringPreviewing.compareAndSet(false, true)){
								// Only one preview plays at a time, so the other two players are
								// stopped first when playing; one that was never prepared cannot be stopped.
								if(rtNotification.isPlaying()) rtNotification.stop();
								if(rtMedia.isPlaying()) rtMedia.stop();
								
				    			Log.d("spm_editprofile","play");
								// Preparing again on each preview starts playback from the
								// beginning with the currently picked URI.
								if(PrepareSound(rtRing, uriPickedRingtone)){
									rtRing.start();
								}
								
								// Polls every 100 ms instead of using a completion callback, so
								// the thread can enforce the 3000 limit itself.
								while(rtRing.isPlaying()){
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
					
									}
									timer +=100;
									if(timer>3000){
										rtRing.stop();
										break;
									}
								}
								// All three streams go back to their onCreate levels, because only
								// the saved profile, not the preview, may change the system
								// volumes.
								am.setStreamVolume(AudioManager.STREAM_RING, tmpRVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, tmpNVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_MUSIC, tmpMVolume, 0);
								// The flag is cleared only after the volumes are restored, so a
								// new preview cannot begin while the old levels are being put
								// back.
								ringPreviewing.set(false);
								
								Log.d("spm_editprofile","thread end...");
							}else{
								// A preview is already playing on this stream; it continues at the
								// volume just set.
								Log.d("spm_editprofile","skip");
							}
						}
					};
					// play the preview off the UI thread
					Thread playThread = new Thread(r);
					playThread.start();
			    	break;
			  }
			  	case R.id.skbarEP_Notification:
			  	{
					// The notification bar follows the same steps, using the notification player
					// and its picked URI.
					am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, seekBar.getProgress(), 0);
					Runnable r = new Runnable() {						
						@Override
						public void run() {
			    			Log.d("spm_editprofile","r Run");
							if(notiPreviewing.compareAndSet(false, true)){
								if(rtRing.isPlaying()) rtRing.stop();
								if(rtMedia.isPlaying()) rtMedia.stop();
								
				    			Log.d("spm_editprofile","play");
								if(PrepareSound(rtNotification, uriPickedNotification)){
									rtNotification.start();
								}
								while(rtNotification.isPlaying()){
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
					
									}
									timer +=100;
									if(timer>3000){
										rtNotification.stop();
										break;
									}
								}
								am.setStreamVolume(AudioManager.STREAM_RING, tmpRVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, tmpNVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_MUSIC, tmpMVolume, 0);
								notiPreviewing.set(false);
								
								Log.d("spm_editprofile","thread end...");
							}else{
								Log.d("spm_editprofile","skip");
							}
						}
					};
					// play the preview off the UI thread
					Thread playThread = new Thread(r);
					playThread.start();
			    	break;
			  	}
			  	case R.id.skbarEP_Media:
			  	{
			  		// The media bar follows the same steps on the music stream, playing the picked
			  		// ringtone URI.
			  		am.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
					Runnable r = new Runnable() {						
						@Override
						public void run() {
			    			Log.d("spm_editprofile","r Run");
							if(mediaPreviewing.compareAndSet(false, true)){
								if(rtRing.isPlaying()) rtRing.stop();
								if(rtNotification.isPlaying()) rtNotification.stop();
								
				    			Log.d("spm_editprofile","play");
								if(PrepareSound(rtMedia, uriPickedRingtone)){
									rtMedia.start();
								}
								
								while(rtMedia.isPlaying()){
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
					
									}
									timer +=100;
									if(timer>3000){
										rtMedia.stop();
										break;
									}
								}
								am.setStreamVolume(AudioManager.STREAM_RING, tmpRVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, tmpNVolume, 0);
								am.setStreamVolume(AudioManager.STREAM_MUSIC, tmpMVolume, 0);
								mediaPreviewing.set(false);
								
								Log.d("spm_editprofile","thread end...");
							}else{
								Log.d("spm_editprofile","skip");
							}
						}
					};

					Thread playThread = new Thread(r);
					playThread.start();
			    	break;
			  	}
			  }
			 
		      // Runs after every change so the vibrate box follows the ringtone level; moving the
		      // ringtone bar to 0 enables it.
		      RefreshView();
			}

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	/**
	 * Shared by all six checkboxes; any toggle recomputes every enabled state.
	 */
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener
			 = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		      RefreshView();

		}
	};
	
	
	  View.OnClickListener mOnSaveButtonClickListener
	   = new View.OnClickListener() {
	   @Override
	   public void onClick(View v) {

		   //Check if profile name is empty
		   if(((EditText)findViewById(R.id.edtxtProfileName)).getText().toString().trim().equals("")){
			   	// A name that is empty after trimming is rejected with a toast, and the screen
			   	// stays open.
			   	Log.i("spm_editprofile","Invalid empty profile name");
			    Toast toast = Toast.makeText(
			    getBaseContext(),
			    getString(R.string.editprofile_warning_emptyTitle), Toast.LENGTH_LONG);
			    toast.show();			   
		   }else
		   {
		   // Unchecked streams are stored as -1, the value onCreate reads back as a stream left
		   // unchanged.
		   int volRingtone, volNotification, volMedia;
		   
		   // -1 means the volume is left unchanged
		   if(((CheckBox)findViewById(R.id.chkboxEP_Ringtone)).isChecked()){
			   volRingtone = ((SeekBar)findViewById(R.id.skbarEP_Ringtone)).getProgress();
		   }else{
			   volRingtone = -1;
		   }
		   if(((CheckBox)findViewById(R.id.chkboxEP_Notification)).isChecked()){
			   volNotification = ((SeekBar)findViewById(R.id.skbarEP_Notification)).getProgress();
		   }else{
			   volNotification = -1;
		   }
		   if(((CheckBox)findViewById(R.id.chkboxEP_Media)).isChecked()){
			   volMedia = ((SeekBar)findViewById(R.id.skbarEP_Media)).getProgress();
		   }else{
			   volMedia = -1;
		   }
		   

		   // The old entry is removed first, so a renamed profile leaves no copy under its old
		   // name and an unchanged name is replaced, not duplicated.
		   if(curAction.equals(ACTION_EDIT)){
			   pm.removeProfile(sp.getStrProfileName());
		   }
		   
		   if(curAction.equals(ACTION_ADD)){
			   // Adding never changes which profile is selected.
			   setResult(spm_main.KEEP_SELECTION, new Intent ());
		   }else{
			   //compare difference to know the result
			   SoundProfile tmpSp = new SoundProfile(
					   ((EditText)findViewById(R.id.edtxtProfileName)).getText().toString(),
					   volRingtone,
					   volNotification,
					   volMedia,
					   ((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).isChecked(),
					   ((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).isChecked(),
					   ((CheckBox)findViewById(R.id.chkboxEP_NotiVibrate)).isChecked(),				   
					   uriPickedRingtone,
					   uriPickedNotification
					   );
	
			   // For the current profile, the result tells spm_main whether its selection still
			   // matches the device settings.
			   if(editingCurrentProfile){
				   if(sp.equals(tmpSp)){
					   setResult(spm_main.KEEP_SELECTION, new Intent ());
				   }else{
					   // The new settings are given the old name and compared again; a match means
					   // only the name changed.
					   tmpSp.setStrProfileName(sp.getStrProfileName());
					   if(sp.equals(tmpSp)){
						   //Content is the same, but profile name is different
						   Log.d("spm_editprofile", "Profile content is the same");
						   setResult(spm_main.KEEP_SELECTION, new Intent ());
							// The manager's current name is set to the trimmed new name, so the
							// selection follows the rename.
							pm.setCurProfileName(((EditText)findViewById(R.id.edtxtProfileName)).getText().toString().trim());
					   }else{
						   // The settings differ, so the current selection no longer describes the
						   // device and is cleared.
						   setResult(spm_main.CLEAR_SELECTION, new Intent ());
					   }
				   }
			   }else{
				   setResult(spm_main.KEEP_SELECTION, new Intent ());
			   }
		   }

		   Log.i("spm_editprofile","New profile name: "+((EditText)findViewById(R.id.edtxtProfileName)).getText().toString());
		   

		   // Stored under the trimmed name, while the comparison above used the untrimmed text.
		   pm.addProfile(((EditText)findViewById(R.id.edtxtProfileName)).getText().toString().trim(),
				   volRingtone,
				   volNotification,
				   volMedia,
				   ((CheckBox)findViewById(R.id.chkboxEP_Vibrate)).isChecked(),
				   ((CheckBox)findViewById(R.id.chkboxEP_RingVibrate)).isChecked(),
				   ((CheckBox)findViewById(R.id.chkboxEP_NotiVibrate)).isChecked(),
				   uriPickedRingtone,
				   uriPickedNotification);
		   	
		   // Repeats the rename for every EDIT of the current profile, even when the name is
		   // unchanged.
		   if(curAction.equals(ACTION_EDIT)){
			   if(editingCurrentProfile ){
					pm.setCurProfileName(((EditText)findViewById(R.id.edtxtProfileName)).getText().toString().trim());
			   }
		   }
		   
		   // Finishing here means an empty name is the only case where the screen stays open after
		   // Save.
		   finish();
		   }
	   			   		   
	   } 	  
 };
  
 View.OnClickListener mOnDeleteButtonClickListener
=  new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		//Delete self profile
    	
  	  if(sp!=null&&pm!=null){
  		  // The name is checked again because the profile may have been removed after it was
  		  // loaded; in that case only a toast is shown.
  		  if(pm.getProfile(sp.getStrProfileName()) == null){
  			  Toast toast = Toast.makeText(
  	  					  getBaseContext(), 
  	  					  getString(R.string.toast_ProfileNotFound), Toast.LENGTH_LONG);
  	  		  toast.show();
  		  	}else{ //profile found, delete it
  		  			pm.removeProfile(sp.getStrProfileName());
  		  			if(editingCurrentProfile){
  		  				// Deleting the current profile clears the selection in spm_main; any other
  		  				// deletion keeps it.
  		  				setResult(spm_main.CLEAR_SELECTION, new Intent ());
  		  			}else{
  		  				setResult(spm_main.KEEP_SELECTION, new Intent ());
  		  			}
  		  			finish();
  		  	}
        }else{
        	//No profile loaded, so keep current setting
			setResult(spm_main.KEEP_SELECTION, new Intent ());
        	// Reached when no profile was loaded, as in ADD mode through the menu's delete item,
        	// which stays active even though the button is disabled.
        	finish();
        }
	  
	}
};

	 
	  View.OnClickListener mOnRingtoneBtnClickListener
		= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Intent i = new Intent ();
			// Opens the system ringtone picker with silent hidden, the default entry shown and the
			// current URI preselected.
			i.setAction( RingtoneManager.ACTION_RINGTONE_PICKER);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_TITLE,"Phone Ringtone");
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,false);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,true);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uriPickedRingtone);
			// Request code 0 marks the ringtone; onActivityResult treats any other code as the
			// notification tone.
			spm_editprofile.this.startActivityForResult(i, 0);

		}
	  };
		  
		  
	  View.OnClickListener mOnNotificationBtnClickListener
		= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Intent i = new Intent ();
			i.setAction( RingtoneManager.ACTION_RINGTONE_PICKER);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_TITLE,"Notification Ringtone");
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,false);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,true);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			i.putExtra (RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uriPickedNotification);
			// Request code 1 is routed to the notification branch in onActivityResult.
			spm_editprofile.this.startActivityForResult(i, 1);

		}
	  };  
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	  Intent data) {
		Uri uri;
		
	    Log.i("spm_editprofile","onActivityResult, requestCode = "+String.valueOf(requestCode) + " resultCode:"+String.valueOf(resultCode));
	    // A cancelled picker or a result with no data leaves both URIs as they were.
	    if(resultCode == Activity.RESULT_OK) {
	      if(data != null){
	  	    // A null extra is handled as a silent choice, and the log and button text say so.
	  	    uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	    	if(uri != null){
	    		Log.i("spm_editprofile", "Picked: "+uri.toString());
	    	}else{
	    		Log.i("spm_editprofile", "Picked: Silent");
	    	}
	  	    if(requestCode == 0){
			  // The preview threads read this field each time, so the new tone is heard at the
			  // next volume change.
			  uriPickedRingtone = uri;
			  if(uri!=null){
				  ((Button)findViewById(R.id.btnEP_ringtone)).setText(RingtoneManager.getRingtone(getBaseContext(), uriPickedRingtone).getTitle(getBaseContext()));
			  }else{
				  ((Button)findViewById(R.id.btnEP_ringtone)).setText(getString(R.string.editprofile_SilentRingtone));//Silent profile
			  }

	  	    }else{
			  // Any request code other than 0 updates the notification tone.
			  uriPickedNotification = uri;
			  if(uri!=null){
				  ((Button)findViewById(R.id.btnEP_notification)).setText(RingtoneManager.getRingtone(getBaseContext(), uriPickedNotification).getTitle(getBaseContext()));
			  }else{
				  ((Button)findViewById(R.id.btnEP_notification)).setText(getString(R.string.editprofile_SilentRingtone));//Silent profile
			  }
	  	    }
	      }
	    }
	    // The superclass still receives every result, including ones this method ignored.
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	  
}
