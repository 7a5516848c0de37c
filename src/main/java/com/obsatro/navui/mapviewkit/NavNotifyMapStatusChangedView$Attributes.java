package com.obsatro.navui.mapviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * TITLE holds a single message, while MAPS_CHANGED holds a List covering several map changes.
 * getType records only List, not the element type.
 */
public enum NavNotifyMapStatusChangedView$Attributes implements Model$Attributes
{
    /**
     * The main icon.
     */
    MAIN_ICON(Drawable.class),

    /**
     * The value for the main icon's progress indicator.
     */
    PROGRESS_VALUE(Integer.class),

    /**
     * The tick icon.
     */
    TICK_ICON(Drawable.class),

    /**
     * The main title message, e.g. Europe Installed Successfully. <p>
     * Depending upon the layout this may be not used at all, shown on one line but may be truncated or shown on two lines.
     */
    TITLE(CharSequence.class),

    /**
     * The list of main title messages for different map updates
     */
    MAPS_CHANGED(List.class),

    /**
     * The confirm button's text.
     */
    CONFIRM_BUTTON_TEXT(CharSequence.class),

    /**
     * The confirm button's click listener.
     */
    CONFIRM_BUTTON_CLICK_LISTENER(NavOnClickListener.class);

    private final Class<?> type;

    private NavNotifyMapStatusChangedView$Attributes(Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getType()
    {
        return type;
    }
}
