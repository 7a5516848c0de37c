/*
 * Serves audio clips by prompt id from a SparseArray that init loads from the chunks parser and
 * release drops. Every method is synchronized on the instance. getAudioClip throws
 * IllegalStateException outside an init–release window and returns null for ids that have no clip.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import android.util.SparseArray;

import com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.parser.ChunksListParser;
import com.obsatro.navui.util.Log;

public class AudioClipsProvider {

    private final ChunksListParser chunksListParser;
    private SparseArray<AudioClip> audioClips;

    public AudioClipsProvider(ChunksListParser chunksListParser) {
        this.chunksListParser = chunksListParser;
    }

    public synchronized void init() {
        this.audioClips = chunksListParser.getChunks();
    }

    public synchronized void release() {
        this.audioClips = null;
    }

    public synchronized AudioClip getAudioClip(Prompt prompt) {
        if(Log.verboseEnabled) {
            new StringBuilder("Requesting audio clip for prompt: ").append(prompt.name());
        }

        if(audioClips == null) {
            throw new IllegalStateException("AudioChunksProvider not initialized");
        }

        // Keys are Prompt ids, so NONE looks up -1.
        AudioClip audioClip = audioClips.get(prompt.getId());

        if(Log.warningEnabled) {
            if((audioClip == null)) {
                new StringBuilder("Unknown prompt: ").append(prompt.name());
            }
        }
        return audioClip;
    }

}
