package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI progress button interface: a button that fills up with a progress. */
public interface NavProgressButton extends NavControl<NavProgressButton.Attributes> {

    /**
     * Sets the progress level.
     * @param level the level
     */
    void setProgressLevel(int level);

    /** @return the progress level */
    int getProgressLevel();

    /**
     * Sets the font of the text.
     * @param navTypeface the font
     */
    void setNavTypeface(NavTypeface navTypeface);

    /** @return the font of the text */
    NavTypeface getNavTypeface();

    /** The keys of the model of a NavProgressButton, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The text of the button. */
        TEXT(CharSequence.class),

        /** The progress value. */
        PROGRESS_VALUE(Integer.class),

        /** The click listener. Possible type is {@link NavOnClickListener}. */
        CLICK_LISTENER(NavOnClickListener.class);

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
