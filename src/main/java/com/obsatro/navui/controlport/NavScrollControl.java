package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** The NavUI scroll control interface: a vertically scrolling container. */
public interface NavScrollControl extends NavControl<NavScrollControl.Attributes> {

    /** Scrolls up by one page. */
    void scrollUp();

    /** Scrolls down by one page. */
    void scrollDown();

    /** @return whether the content is higher than the control */
    boolean isScrollable();

    /** The keys of the model of a NavScrollControl, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The listener of the scrolling. Possible type is {@link NavOnScrollControlListener}. */
        SCROLL_LISTENER(NavOnScrollControlListener.class);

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
