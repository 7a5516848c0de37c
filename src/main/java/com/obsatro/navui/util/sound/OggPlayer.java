package com.obsatro.navui.util.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.common.base.Optional;
import com.obsatro.navui.util.Log;

/**
 * This implementation of the {@link BytePlayer} interface plays a sound array as
 * ogg. The function {@link #play(byte[])} will take care of ensuring that there
 * is one ogg playing at one time. It will abort any sound that is currently being
 * played to play the latest sound.
 * 
 */
public class OggPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, BytePlayer {

    private Context context;
    private Optional<MediaBytePlayer> bytePlayer;
    private AudioManager audioManager;
    private int streamType;

    private static String TAG = "OggPlayer";

    /**
     * Constructs a new {@link OggPlayer}.
     *
     * @param context The context to retrieve a {@link AudioManager} instance.
     * @param streamType The audio stream type used for playback.
     */
    public OggPlayer(final Context context, final int streamType) {
        this.context = context;
        this.bytePlayer = Optional.absent();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.streamType = streamType;
    }

    @Override
    public void play(final byte[] sound, final String type) {
        // Focus is requested on every call, before the player is looked at. If focus is refused,
        // the sound is dropped without notice.
        final int result = audioManager.requestAudioFocus(this, streamType,
                AudioManager.AUDIOFOCUS_GAIN);
        if (!bytePlayer.isPresent()) {
            // Created once and reused afterwards. This object is the completion listener, so focus
            // is abandoned when a sound ends. The stream type is captured here; later changes
            // reach it through setStreamType().
            bytePlayer = Optional.of(new MediaBytePlayer(context.getCacheDir(), this, streamType));
        }
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            bytePlayer.get().play(sound, "ogg");
        }
    }

    /**
     * Play the specified ogg encoded sound.
     * 
     * @param sound
     *            The sound to play, this is assumed to be ogg encoded.
     */
    public void play(final byte[] sound) {
        // The type becomes the temp file suffix.
        play(sound, "ogg");
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Runs when a sound from this player finishes; giving up focus lets other audio resume.
        mp.stop();
        mp.setOnCompletionListener(null);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Transient loss and regained focus change nothing; the current sound keeps playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // You have temporarily lost focus to another application needing to use the audio
            if (Log.debugEnabled) {
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Only a permanent loss gives up focus and stops playback.
            audioManager.abandonAudioFocus(this);
            if (bytePlayer.isPresent()) {
                bytePlayer.get().stopAnyExistingMediaPlayback();
            }
        }
    }

    /** Change the stream type for new sounds, sounds already played will not be changed.
     * One of STREAM_ALARM, STREAM_MUSIC, STREAM_NOTIFICATION, STREAM_RING, STREAM_SYSTEM,
     * or STREAM_VOICE_CALL
     * @param streamType    The stream that any new sounds in this class will be played in.*/
    public void setStreamType(final int streamType){
        this.streamType = streamType;
        // Forwarded so that a player created before this call uses the new stream for later
        // sounds.
        if (bytePlayer.isPresent()) {
            bytePlayer.get().setStreamType(streamType);
        }
    }
}
