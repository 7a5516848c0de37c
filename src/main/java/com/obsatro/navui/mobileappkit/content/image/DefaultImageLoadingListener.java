/*
 * Completion callback that wraps the loaded Bitmap in a BitmapDrawable, using the given context's
 * resources, and stores it in the model under imageAttribute. This class never writes
 * stateAttribute; SpinnerImageLoadingListener uses it as its in-progress flag.
 */
package com.obsatro.navui.mobileappkit.content.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obsatro.navui.core.Model;

/**
 * Image loading listener that puts the loaded image into a model attribute.
 */
public class DefaultImageLoadingListener extends BaseImageLoadingListener {

    protected final Context context;

    protected final Model model;

    protected final Enum imageAttribute;

    /**
     * Not read in this class; kept for subclasses.
     */
    protected final Enum stateAttribute;

    public DefaultImageLoadingListener(Context context, Model model, Enum imageAttribute, Enum stateAttribute,
                                       ImageView imageView) {
        super(imageView);
        this.context = context;
        this.model = model;
        this.imageAttribute = imageAttribute;
        this.stateAttribute = stateAttribute;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        model.putObject(imageAttribute, new BitmapDrawable(context.getResources(), loadedImage));
    }
}
