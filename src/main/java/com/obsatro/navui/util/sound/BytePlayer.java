package com.obsatro.navui.util.sound;

/**
 * Interface for playback of arrays of bytes. An application can use it to play sounds
 * stored as bytes.
 */
@SuppressWarnings("PMD.ShortMethodName")
public interface BytePlayer {

    /**
     * Plays the supplied bytes as a sound.
     * @param sound The sound to play in byte format.
     * @param type  The type of sound.
     */
    void play(final byte[] sound, final String type);
}
