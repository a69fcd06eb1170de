/*
 * Intent action and extra keys that the SPM and plug-ins share to report an audio volume update,
 * with its stream type, volume index and ringer mode.
 */
package net.telvavel.android.spm;

/**
 * Stores constants used for communication between the SPM and plug-ins
 */
public final class Constants {

	protected static final String ACTION_AUDIO_VOLUME_UPDATE = 
        "org.openintents.audio.action_volume_update";

	protected static final String EXTRA_STREAM_TYPE =
        "org.openintents.audio.extra_stream_type";

    protected static final String EXTRA_VOLUME_INDEX =
        "org.openintents.audio.extra_volume_index";
    
    protected static final String EXTRA_RINGER_MODE =
        "org.openintents.audio.extra_ringer_mode";    

    /**
     * Default placeholder that marks an extra value as unknown; being negative, it stands apart
     * from ordinary volume or ringer values.
     */
    protected static final int EXTRA_VALUE_UNKNOWN = -9999;
    
}
