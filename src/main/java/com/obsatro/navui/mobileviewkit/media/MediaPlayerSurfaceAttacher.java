/*
 * Connects a MediaPlayer's video output to a TextureView for as long as its surface exists. The
 * texture is wrapped in a Surface and handed to the player when it becomes available, and it is
 * detached and released when it is destroyed.
 */
package com.obsatro.navui.mobileviewkit.media;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

public class MediaPlayerSurfaceAttacher implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;

    private Surface videoSurface;

    public MediaPlayerSurfaceAttacher(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the wrapping Surface is released, so it stops rendering
        // into that Surface first.
        mediaPlayer.setSurface(null);
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
