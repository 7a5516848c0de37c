package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.AudioClip;

/**
 * This interface defines methods that Chunk parsers must implement
 */

public interface ChunkParser {

    /**
     * Get an audio clip from the settings provided in the constructor
     */
    public AudioClip getAudioChunk();
}
