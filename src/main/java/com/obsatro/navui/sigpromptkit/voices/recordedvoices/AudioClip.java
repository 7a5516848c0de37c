package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

/**
 * A playable piece of a recorded voice: length bytes of the file at filepath, starting at offset.
 */
public class AudioClip {

    private final String filepath;
    private final int offset;
    private final int length;

    public AudioClip(String filepath, int offset, int length) {
        this.filepath = filepath;
        this.offset = offset;
        this.length = length;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
