/*
 * Fixed groupings of AudioSourceType values. EnumSet.range includes both endpoints and everything
 * declared between them, so membership follows the enum's declaration order.
 */
package audio.source.client;

import java.util.EnumSet;
import java.util.Set;

public final class SourceTypeSets {

    public static final Set<AudioSourceType> routeSourceTypes = EnumSet.range(AudioSourceType.SRC_ALTERNATIVE_ROUTE, AudioSourceType.SRC_VOICE_INSTRUCTION_EARLY_WARNINGS);
    public static final Set<AudioSourceType> trafficWeatherSourceTypes = EnumSet.range(AudioSourceType.SRC_GENERAL_TRAFFIC_INFO, AudioSourceType.SRC_GENERAL_WEATHER_INFO);
    public static final Set<AudioSourceType> asrSourceTypes = EnumSet.of(AudioSourceType.SRC_ASR_ACTIVE);

}
