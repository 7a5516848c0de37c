/*
 * Lists the attribute keys of the ASR list view: prompt text, an integer level, speech status,
 * list adapter, hints, listeners, and touch and safe-drive flags. Each key stores its value class,
 * which getType returns.
 */
package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.ArrayList;

/**
 * The Attributes for the NavAsrList.
 */
public enum NavAsrListView$Attributes implements Model$Attributes {
    ASR_PROMPT(String.class),

    LEVEL_VALUE(Integer.class),

    /**
     * Reuses the mic state view's status enum, so the TALKING, LISTENING and BUSY values apply
     * here as well.
     */
    SPEECH_STATUS(NavAsrMicStateView$Status.class),

    LIST_ADAPTER(ListAdapter.class),

    HINTS(ArrayList.class),

    DISABLE_TOUCH(Boolean.class),

    CHROME_BUTTONS_LISTENER(NavOnChromeListener.class),

    LIST_CALLBACK(NavOnListListener.class),

    BARGE_IN_LISTENER(NavOnClickListener.class),

    /**
     * Whether to show only safe-to-use ASR elements to the user.
     *
     * @key-type Boolean
     */
    SAFE_DRIVE_MODE_ENABLED(Boolean.class);

    NavAsrListView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public final Class<?> getType() {
        return this.valueType;
    }

    private final Class<?> valueType;

}
