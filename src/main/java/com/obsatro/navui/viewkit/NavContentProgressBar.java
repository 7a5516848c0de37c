package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;
import com.obsatro.navui.core.Model$Attributes;
import android.view.animation.Animation;

import com.obsatro.navui.core.Model;

/** A progress bar for content: an image filling up or a spinner with a percentage. */
public interface NavContentProgressBar extends NavView<NavContentProgressBar.Attributes> {

    /** Stops the animation of the progress indicator. */
    void disableProgressAnimation();

    /** Starts the animation of the progress indicator. */
    void enableProgressAnimation();

    /** The keys of the model of a NavContentProgressBar, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        PROGRESS_VALUE(Integer.class),
        FOREGROUND_DRAWABLE(Drawable.class),
        BACKGROUND_DRAWABLE(Drawable.class),
        PROGRESS_TYPE(NavImageProgressBar.ProgressType.class),
        POSTFIX(String.class),
        PROGRESS_INIDICATOR_ANIMATION(Animation.class);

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
