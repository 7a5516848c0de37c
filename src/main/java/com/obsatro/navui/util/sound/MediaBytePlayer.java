package com.obsatro.navui.util.sound;

import android.media.MediaPlayer;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implementation of {@link BytePlayer} based on {@link MediaPlayer}.
 */
public class MediaBytePlayer implements BytePlayer {

    /**
     * Holds the player started by the last successful play(); stopAnyExistingMediaPlayback() stops
     * and releases it before a new one replaces it.
     */
    private Optional<MediaPlayer> currentPlayer;

    private final File cacheDir;
    private final MediaPlayer.OnCompletionListener completionListener;
    private int streamType;

    /**
     * Constructs a BytePlayer instance with the necessary components to play a sound.
     * @param context   The directory where temporary sound files are stored.
     * @param listener  A listener which is to be notified when the sound has finished
     *                  playing.
     * @param streamType The audio stream type used for playback.
     */
    public MediaBytePlayer(final File context, final MediaPlayer.OnCompletionListener listener, int streamType) {
        // Despite the parameter name, context is a directory: createTempFile places each sound
        // file in it.
        this.cacheDir = context;
        this.completionListener = listener;
        this.streamType = streamType;
        this.currentPlayer = Optional.absent();
    }

    /**
     * Play a sound based on the sound byte array and the sound type specified.
     * @param sound The sound that should be played.
     * @param type  The type of the sound, will be used as an extension for the
     *              temporary file created in order to play the sound.
     */
    @Override
    public void play(final byte[] sound, final String type) {
        Preconditions.checkNotNull(sound, "Cannot play a null sound.");
        Preconditions.checkNotNull(type, "Cannot play a sound array without information about type.");
        // Every IOException from writing, opening or preparing is caught here. The previous sound
        // has already been stopped by then, so a failed call leaves nothing playing.
        try {
            // Stops any MediaPlayer playback that is currently playing.
            stopAnyExistingMediaPlayback();
            // Writes to a temporary file in order to play through the MediaPlayer
            final File oggFile = writeToTempFile(sound, type, cacheDir);
            final MediaPlayer newPlayer = new MediaPlayer();
            final FileInputStream fs = new FileInputStream(oggFile);
            try {
                newPlayer.setDataSource(fs.getFD());
                newPlayer.setOnCompletionListener(completionListener);
                // The stream type is set before prepare(), so a later setStreamType() only affects
                // sounds started afterwards.
                newPlayer.setAudioStreamType(streamType);
                // The file has to be prepared before it can be played
                newPlayer.prepare();
                newPlayer.start();
                // Recorded only once start() has returned.
                currentPlayer = Optional.of(newPlayer);
            } finally {
                // A player that was not recorded as current did not start and is released here.
                if (!currentPlayer.isPresent()) {
                    newPlayer.release();
                }
                // The player keeps its own descriptor, so the file itself is no longer needed.
                oggFile.delete();
                // Needs to be closed though, we have read all that we need from the FileInputStream
                // in order to play the sound.
                fs.close();
            }
        } catch (IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Exception occured while trying to play a sound: ").append(e.getMessage());
            }
        }
    }

    /**
     * Writes a BYTE[] to a temporary file and returns the result in as a {@link java.io.File} object. This
     * file, and it's type, can then be read by java media system.
     * @param soundBytes        The sound data.
     * @param extension         The extension of the file that is being saved, what the file extension should
     *                          be when pushed to disk.
     * @param cacheLocation     The location where the temporary output file should be stored.
     * @return The {@link File} object that has been created.
     * @throws IOException  In the case a file cannot be created for any reason.
     */
    private static File writeToTempFile(final byte[] soundBytes, final String extension, final File cacheLocation)
            throws IOException {
        // The name is prefix, then a unique part, then extension exactly as given. With "ogg"
        // there is no dot, so the name ends in "ogg" rather than ".ogg".
        final File oggFile = File.createTempFile("tempfile", extension, cacheLocation);
        // play() deletes the file once the player has it; removal at VM exit is only a fallback.
        oggFile.deleteOnExit();
        final FileOutputStream fos = new FileOutputStream(oggFile);
        try {
            fos.write(soundBytes);
        } finally {
            fos.close();
        }
        return oggFile;
    }

    /**
     * Release any MediaPlayer objects that are currently allocated.
     */
    public void stopAnyExistingMediaPlayback() {
        if (currentPlayer.isPresent()) {
            // stop() is called only on a playing player; release() is called in every case.
            if (currentPlayer.get().isPlaying()) {
                currentPlayer.get().stop();
            }
            currentPlayer.get().release();
            // A released player must not be used again
            currentPlayer = Optional.absent();
        }
    }

    /**
     * Change the stream type for new sounds, sounds already played will not be changed.
     * One of STREAM_ALARM, STREAM_MUSIC, STREAM_RING, STREAM_SYSTEM, or STREAM_VOICE_CALL
     * @param streamType    The stream that any new sounds in this class will be played in.
     */
    public void setStreamType(final int streamType){
        // Takes effect at the next play(); the sound already playing keeps its stream.
        this.streamType = streamType;
    }

}
