/*
 * Rescales a TextureView each time the video size changes, so the video keeps its aspect ratio
 * inside the view. The video is centred, with empty bands on the leftover sides.
 */
package com.obsatro.navui.mobileviewkit.media;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.TextureView;

public class VideoStretcher implements MediaPlayer.OnVideoSizeChangedListener {

    private final TextureView textureView;

    public VideoStretcher(final TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        float scaleX = 1f;
        float scaleY = 1f;
        float translateX = 0.0f;
        float translateY = 0.0f;
        Matrix matrix = new Matrix();
        textureView.getTransform(matrix);

        float orgWidth = textureView.getWidth();
        float orgHeight = textureView.getHeight();

        float heightRatio = (float) textureView.getHeight() / (float) height;
        float widthRatio = (float) textureView.getWidth() / (float) width;
        // The smaller ratio decides the fit. For example, a 1000x500 view showing 1920x1080 video
        // gives widthRatio 0.521 and heightRatio 0.463. The else branch then shrinks x to
        // 1920*0.463=889px, giving scaleX 0.889, and shifts the image right by (1000-889)/2=56px.
        if (widthRatio < heightRatio) {
            float stretchFactor = height * widthRatio;
            scaleY = stretchFactor / orgHeight;
            translateY = (orgHeight - stretchFactor) / 2.0f;
        } else {
            float stretchFactor = width * heightRatio;
            scaleX = stretchFactor / orgWidth;
            translateX = (orgWidth - stretchFactor) / 2.0f;
        }

        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);
        textureView.setTransform(matrix);
    }

}
