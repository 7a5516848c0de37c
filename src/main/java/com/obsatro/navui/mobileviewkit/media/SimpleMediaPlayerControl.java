/*
 * Adapts a MediaPlayer to MediaController.MediaPlayerControl so a media controller widget can
 * drive playback. Transport and position calls are forwarded one to one to the wrapped player.
 */
package com.obsatro.navui.mobileviewkit.media;

import android.media.MediaPlayer;
import android.widget.MediaController;

public class SimpleMediaPlayerControl implements MediaController.MediaPlayerControl {

    private final MediaPlayer mediaPlayer;

    public SimpleMediaPlayerControl(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(final int pos) {
        // The position is in milliseconds, which is the unit MediaPlayer.seekTo takes.
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Buffer progress and the pause and seek capability queries are not answered. Each of these
     * four methods throws UnsupportedOperationException, so any caller that invokes them must be
     * ready to catch it.
     */
    @Override
    public int getBufferPercentage() {
        throw new UnsupportedOperationException("Buffering not supported");
    }

    @Override
    public boolean canPause() {
        throw new UnsupportedOperationException("Reading meta data not supported");
    }

    @Override
    public boolean canSeekBackward() {
        throw new UnsupportedOperationException("Reading meta data not supported");
    }

    @Override
    public boolean canSeekForward() {
        throw new UnsupportedOperationException("Reading meta data not supported");
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}
