package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.contentkit.content.VoiceContent;

import java.util.List;

/**
 * The interface for sources of installed TomTom voice content.
 */
public interface VoiceSource {

    /**
     * Returns the full set of installed voices available from the source.
     * 
     * @return the full set of installed voices available from the source
     */
    List<VoiceContent> getVoices();

}
