package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Shows a summary of a content item, with a confirmation button. */
public interface NavContentSummaryView extends NavView<NavContentSummaryView.Attributes> {

    /** The keys of the model of a NavContentSummaryView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        CONTENT_HEADER(CharSequence.class),
        CONTENT_TITLE(CharSequence.class),
        CONTENT_DESCRIPTION(CharSequence.class),
        CONTENT_CONFIRMATION_LISTENER(NavOnClickListener.class),
        CONTENT_CONFIRMATION_BUTTON_TEXT(CharSequence.class),
        CONTENT_IMAGE(Drawable.class),
        CONTENT_LOADING_IMAGE_SPINNER(Boolean.class),
        TRANSPARENT_BACKGROUND(Boolean.class);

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
