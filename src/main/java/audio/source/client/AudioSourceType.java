/*
 * Pairs each audio source constant with a SystemAudioSourceTypes value and keeps a reverse map for
 * fromSourceType, filled once in the static initializer. The map takes the constants in
 * declaration order, so when two constants share a value the later one wins.
 */
package audio.source.client;

import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;

import java.util.HashMap;
import java.util.Map;

public enum AudioSourceType
{
    SRC_NULL                                  (SystemAudioSourceTypes.NULL),
    /**
     * Shares NULL with SRC_NULL. As the later constant it holds that map key, so
     * fromSourceType(SystemAudioSourceTypes.NULL) returns SRC_EXTERNAL_APP, not SRC_NULL.
     */
    SRC_EXTERNAL_APP                          (SystemAudioSourceTypes.NULL),
    SRC_ALL_OFF                               (SystemAudioSourceTypes.ALL_OFF),
    SRC_VOICE_SELECTION_AUDIO_FEEDBACK        (SystemAudioSourceTypes.VOICE_SELECTION_AUDIO_FEEDBACK),
    SRC_ASR_ACTIVE                            (SystemAudioSourceTypes.ASR_ACTIVE),
    SRC_SPEED_CAMERA_WARNING_SPEEDING         (SystemAudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
    SRC_ALTERNATIVE_ROUTE                     (SystemAudioSourceTypes.ALTERNATIVE_ROUTE),
    SRC_VOICE_INSTRUCTIONS                    (SystemAudioSourceTypes.VOICE_INSTRUCTIONS),
    SRC_VOICE_INSTRUCTION_CONFIRMATION        (SystemAudioSourceTypes.VOICE_INSTRUCTION_CONFIRMATION),
    SRC_VOICE_INSTRUCTION_EARLY_WARNINGS      (SystemAudioSourceTypes.VOICE_INSTRUCTION_EARLY_WARNINGS),
    SRC_SAFETY_ALERT                          (SystemAudioSourceTypes.SAFETY_ALERT),
    SRC_SPEED_CAMERA_WARNING                  (SystemAudioSourceTypes.SPEED_CAMERA_WARNING),
    SRC_VOLUME_CONTROL_FEEDBACK               (SystemAudioSourceTypes.VOLUME_CONTROL_FEEDBACK),
    SRC_EXTREME_WEATHER_WARNING               (SystemAudioSourceTypes.EXTREME_WEATHER_WARNING),
    SRC_GENERAL_TRAFFIC_INFO                  (SystemAudioSourceTypes.GENERAL_TRAFFIC_INFO),
    SRC_GENERAL_WEATHER_INFO                  (SystemAudioSourceTypes.GENERAL_WEATHER_INFO),
    SRC_WUW_ACTIVE                            (SystemAudioSourceTypes.WUW_ACTIVE);



    /**
     * Maps SystemAudioSourceTypes values back to AudioSourceType values
     */
    private static final Map<SystemAudioSourceTypes, AudioSourceType> sourceTypeMap;

    static {
        sourceTypeMap = new HashMap<SystemAudioSourceTypes, AudioSourceType>();

        for (AudioSourceType sourceType : AudioSourceType.values()) {
            SystemAudioSourceTypes streamType = sourceType.sourceType;
            // A constant built with null is left out of the map, so fromSourceType cannot find it.
            if (streamType != null) {
                sourceTypeMap.put(streamType, sourceType);
            }
        }
    }

    /**
     * Fixed per constant; it is also the key under which the constant is stored in sourceTypeMap.
     */
    private final SystemAudioSourceTypes sourceType;
    
    private AudioSourceType(final SystemAudioSourceTypes sourceType) {
        this.sourceType = sourceType;
    }
    
    public final SystemAudioSourceTypes getSourceType()
    {
        return this.sourceType;
    }

    /**
     * Returns null for a value that no constant carries, including null itself, since the map
     * never stores a null key.
     */
    public static final AudioSourceType fromSourceType(SystemAudioSourceTypes sourceType) {
        return sourceTypeMap.get(sourceType);
    }
}
