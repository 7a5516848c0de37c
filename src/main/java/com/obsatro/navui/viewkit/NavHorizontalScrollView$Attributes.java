package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be used by a NavHorizontalScrollView.
 */
public enum NavHorizontalScrollView$Attributes implements Model$Attributes {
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

    private NavHorizontalScrollView$Attributes(final Class<?> type) {
        this.type = type;
    }

    @Override
    public final Class<?> getType() {
        return type;
    }
}
