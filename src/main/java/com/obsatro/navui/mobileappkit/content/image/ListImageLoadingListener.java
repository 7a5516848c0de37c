/*
 * Completion callback for list rows. The loaded Bitmap becomes a BitmapDrawable stored under one
 * NavListItem attribute of the row's model, and the adapter is then told its data changed so that
 * the list redraws with the new image.
 */
package com.obsatro.navui.mobileappkit.content.image;
import com.obsatro.navui.controlport.NavListItem;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.NavListAdapter;

/**
 * Image loading listener that puts the loaded image into a list item model and refreshes the adapter.
 */
public class ListImageLoadingListener extends BaseImageLoadingListener {

    private final Model<NavListItem.Attributes> model;

    private final NavListItem.Attributes attribute;

    private final NavListAdapter adapter;

    public ListImageLoadingListener(NavListAdapter adapter, Model<NavListItem.Attributes> model, ImageView imageView,
                                    NavListItem.Attributes attribute) {
        super(imageView);
        this.adapter = adapter;
        this.model = model;
        this.attribute = attribute;


    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        model.putObject(attribute, new BitmapDrawable(adapter.getContext().getResources(), loadedImage));
        // Makes the list rebind its visible rows so they pick up the drawable just stored in the
        // model.
        adapter.notifyDataSetChanged();
    }
}
