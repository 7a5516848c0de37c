package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Basic vertical scroll view with multiple pages.
 */
public interface NavVerticalScrollView extends NavView<NavVerticalScrollView.Attributes> {

    /**
     * Scroll state is exchanged through the model. SCROLL_Y holds an Integer position and
     * SCROLL_LISTENER receives the scroll events.
     */
    public enum Attributes implements Model$Attributes {

        /**
         * Integer, like SCROLL_Y.
         */
        PAGE_SIZE(Integer.class),
        /**
         * The attribute value type corresponding to this attribute is <code>Integer</code>.
         */
        SCROLL_Y(Integer.class),
        /**
         * The attribute value type corresponding to this attribute is
         * <code>NavOnScrollListener</code>.
         *
         * @see NavOnScrollListener
         */
        SCROLL_LISTENER(NavOnScrollListener.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the class fixed at declaration for every constant.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }

    /**
     * It tells you if the view has been scrolled or not.
     *
     * @return <code>true</code> if the view has been scrolled, <code>false</code> otherwise
     */
    boolean hasScrolled();
}
