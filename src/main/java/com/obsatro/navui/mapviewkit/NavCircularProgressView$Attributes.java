/*
 * Enumerates the model attribute keys of the circular progress view, each constant pairing a key
 * with the class declared for its value, which getType returns.
 */
package com.obsatro.navui.mapviewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavCircularProgressView$Attributes implements Model$Attributes
{
    ICON(Drawable.class),

    PROGRESS_VALUE(Integer.class),

    MESSAGE(CharSequence.class),

    ADDITIONAL_MESSAGE(CharSequence.class),

    BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    BUTTON_TEXT(CharSequence.class),

    ENABLE_BUTTON(Boolean.class);

    /**
     * Set once for each constant by the private constructor and never changed.
     */
    private final Class<?> type;

    private NavCircularProgressView$Attributes(Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getType()
    {
        return type;
    }
}
