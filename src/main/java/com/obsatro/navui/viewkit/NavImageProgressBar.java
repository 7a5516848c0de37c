package com.obsatro.navui.viewkit;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A progress bar drawn as a foreground image clipped over a background image. */
public interface NavImageProgressBar extends NavView<NavImageProgressBar.Attributes> {

    /**
     * Sets up a paint to draw a circle of the given radius with the progress image.
     * @param paint the paint to set up
     * @param radius the radius of the circle
     */
    void applyCirclePaint(Paint paint, int radius);

    /** The progress type used when the model has none. */
    ProgressType defaultProgressType = ProgressType.BOTTOM_TO_TOP;

    /** The direction in which the foreground fills. */
    public enum ProgressType {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    /** The keys of the model of a NavImageProgressBar, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        PROGRESS_VALUE(Integer.class),
        PROGRESS_TYPE(ProgressType.class),
        FOREGROUND_DRAWABLE(Drawable.class),
        BACKGROUND_DRAWABLE(Drawable.class);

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
