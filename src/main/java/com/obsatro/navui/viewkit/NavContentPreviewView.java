/*
 * Declares the model keys of a view that previews a content item before download, such as its
 * image, countries, size, available space and download button. Each Attributes constant carries
 * the class its value must have, which getType returns.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Shows a content item before it is downloaded. */
public interface NavContentPreviewView extends NavView<NavContentPreviewView.Attributes> {

    /** The keys of the model of a NavContentPreviewView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /**
         * Boolean flag that shows or hides the available space text and icon.
         */
        CONTENT_AVAILABLE_SPACE_VISIBILITY(Boolean.class),
        CONTENT_IMAGE(Drawable.class),
        CONTENT_LIST_COUNTRIES(List.class),
        CONTENT_HEADER(CharSequence.class),
        CONTENT_TITLE(CharSequence.class),
        CONTENT_AVAILABLE_SPACE_TEXT(CharSequence.class),
        /**
         * Typed as an Integer, unlike CONTENT_IMAGE, which holds a Drawable.
         */
        CONTENT_AVAILABLE_SPACE_ICON(Integer.class),
        CONTENT_SIZE_TEXT(CharSequence.class),
        /**
         * The listener run when the download button is clicked.
         */
        CONTENT_DOWNLOAD_BUTTON_LISTENER(NavOnClickListener.class),
        CONTENT_DOWNLOAD_BUTTON_TEXT(CharSequence.class),
        CONTENT_LOADING_IMAGE_SPINNER(Boolean.class),
        TRANSPARENT_BACKGROUND(Boolean.class);

        /**
         * Set once per constant by the constructor.
         */
        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
