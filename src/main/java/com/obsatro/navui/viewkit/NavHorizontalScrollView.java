package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * A HorizontalScrollView with a built-in NavPageIndicatorView.
 */
public interface NavHorizontalScrollView extends NavView<NavHorizontalScrollView.Attributes> {
    /**
     * Returns the last page that the horizontal scroll view was scrolled to.
     *
     * @return Returns the last page that the horizontal scroll view was scrolled to.
     */
    public int getCurrentPage();

    /**
     * Returns if the user has scrolled on the widget.
     *
     * @return <code>true</code> If the user scrolled on the widget <code>false</code> otherwise.
     */
    public boolean hasScrolled();

    /**
     * The attributes that can be used by a NavHorizontalScrollView.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The maximum page size. Type {@link Integer}
         */
        PAGE_SIZE(Integer.class),
        /**
         * The new page change threshold (in pixels). Type {@link Integer}
         */
        NEW_PAGE_THRESHOLD(Integer.class),
        /**
         * The total number of pages available. Type {@link Integer}
         */
        TOTAL_PAGES(Integer.class),
        /**
         * The X coordinate (in pixels) to scroll to. Type {@link Integer}
         */
        SCROLL_X(Integer.class),
        /**
         * The scroll lictener that should be invoked on scrolling actions. Type {@link
         * com.obsatro.navui.viewkit.NavOnScrollListener}
         */
        SCROLL_LISTENER(NavOnScrollListener.class),
        /**
         * Whether the scrollable view should be focusable. Type {@link Boolean}
         */
        FOCUS_MODE(Boolean.class),
        /**
         * Enables fading in the page indicator after the scrolling has ended. Type {@link Boolean}
         */
        ENABLE_PAGE_INDICATOR_FADING(Boolean.class),;

        /**
         * The constant list above ends with ",;", which Java accepts; new attributes go before the
         * semicolon. NEW_PAGE_THRESHOLD and SCROLL_X are pixel counts held as Integer. FOCUS_MODE and
         * ENABLE_PAGE_INDICATOR_FADING are Booleans.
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
