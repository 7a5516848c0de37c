/*
 * Adds a boolean busy flag under stateAttribute to the model-writing listener. The flag is set
 * true when loading starts and false on completion, cancellation or failure, so a bound spinner
 * shows only while a load is in flight. Each override calls the superclass first, so on completion
 * the image is already in the model before the flag drops.
 */
package com.obsatro.navui.mobileappkit.content.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obsatro.navui.core.Model;

/**
 * Image loading listener that also sets a boolean state attribute while loading is in progress.
 */
public class SpinnerImageLoadingListener extends DefaultImageLoadingListener {

    public SpinnerImageLoadingListener(Context context, Model model, Enum imageAttribute, Enum stateAttribute,
                                       ImageView imageView) {
        super(context, model, imageAttribute, stateAttribute, imageView);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Cleared after the image is stored, so anything reacting to the flag turning false can
        // already read the new image.
        model.putBoolean(stateAttribute, false);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        model.putBoolean(stateAttribute, true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        model.putBoolean(stateAttribute, false);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The base behaviour runs first, then the state attribute is cleared.
        super.onLoadingFailed(imageUri, view, failReason);
        model.putBoolean(stateAttribute, false);
    }

}
