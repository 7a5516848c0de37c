/*
 * Contract for a selectable voice, adding to SystemVoice a short name, supported unit, type,
 * validity and a settable mapping flag.
 */
package com.obsatro.navui.promptkit;

import com.obsatro.navui.promptport.SystemVoice;

public interface Voice extends SystemVoice {
    String getShortName();

    Voice$VoiceDistanceUnit getSupportedUnit();

    Voice$VoiceType getType();

    boolean isInMapping();

    boolean isValid();

    void setIsInMapping(boolean inMapping);
}
