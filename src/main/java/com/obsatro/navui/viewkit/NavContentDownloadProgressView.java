package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Shows the download progress of a content item (map, voice, ...). */
public interface NavContentDownloadProgressView extends NavView<NavContentDownloadProgressView.Attributes> {

    /** @return the model of the button bar */
    Model<NavButtonBarView$Attributes> getButtonBarFilterModel();

    /**
     * The keys of the model of a NavContentDownloadProgressView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        CONTENT_FLAG(Drawable.class),
        CONTENT_AUTHOR(CharSequence.class),
        CONTENT_LANGUAGE(CharSequence.class),
        CONTENT_PROGRESS(Integer.class),
        CONTENT_PROGRESS_FOREGROUND(Drawable.class),
        CONTENT_HEADER(CharSequence.class),
        CONTENT_TITLE(CharSequence.class),
        CONTENT_DESCRIPTION(CharSequence.class),
        CONTENT_PROGRESS_ANIMATION_RUNNING(Boolean.class),
        TRANSPARENT_BACKGROUND(Boolean.class),
        FILTERED_DIRECTIVE_LIST(List.class),
        DIRECTIVE_CLICK_LISTENER(NavOnDirectiveClickedListener.class);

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
