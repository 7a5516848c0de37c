/*
 * Abstract image-loading callback that holds on to one ImageView and leaves only completion for
 * subclasses to implement. The start and cancel callbacks do nothing here, and failure has no
 * effect beyond debug-only work, so subclasses add any state changes they need.
 */
package com.obsatro.navui.mobileappkit.content.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obsatro.navui.util.Log;

/**
 * Base image loading listener that keeps the image view it was created with.
 */
public abstract class BaseImageLoadingListener implements ImageLoadingListener {

    /**
     * Held only so getFakeImage can hand it back; the loader's callbacks get their own view
     * argument separately.
     */
    private final ImageView imageView;

    public BaseImageLoadingListener(ImageView imageView) {
        this.imageView = imageView;

    }

    @Override
    public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (Log.debugEnabled) {
            new StringBuilder("onLoadingFailed ").append(imageUri).append(" fail = ").append(failReason);
        }
    }

    /**
     * @return The image view given to this listener.
     */
    public ImageView getFakeImage() {
        return imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
