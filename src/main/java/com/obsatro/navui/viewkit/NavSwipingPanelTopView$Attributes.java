package com.obsatro.navui.viewkit;

import android.view.View;

import com.obsatro.navui.core.Model$Attributes;

/**
 * CONTENT_VIEW takes an Android View, so the panel content is supplied as a view rather than as
 * data.
 */
public enum NavSwipingPanelTopView$Attributes implements Model$Attributes {

    /**
     * Title of the panel.
     */
    TITLE(String.class),

    /**
     * Swipe "animation" (top icon in "swipe" tutorial).
     */
    CONTENT_VIEW(View.class);

    private final Class<?> valueType;

    private NavSwipingPanelTopView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
