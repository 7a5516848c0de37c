package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be used by a NavHierarchicalSearchLocationModifierSelectionView.
 */
public enum NavHierarchicalSearchLocationModifierSelectionView$Attributes implements Model$Attributes {
    /**
     * The title of the list. Type {@link CharSequence}.
     */
    TITLE_TEXT(CharSequence.class),
    /**
     * The The subtitle of the list. Type {@link CharSequence}.
     */
    SUBTITLE_TEXT(CharSequence.class),

    /**
     * The adapter to use to populate the list. Type {@link ListAdapter}.
     */
    LIST_ADAPTER(ListAdapter.class),

    /**
     * the list's callback listener Type {@link com.obsatro.navui.controlport.NavOnListListener}.
     */
    LIST_CALLBACK(NavOnListListener.class),

    /**
     * Ends the constant list. TITLE_TEXT and SUBTITLE_TEXT take any CharSequence. LIST_ADAPTER is
     * an Android ListAdapter and LIST_CALLBACK is a separate attribute holding a
     * NavOnListListener.
     */
    ;

    private final Class<?> type;

    private NavHierarchicalSearchLocationModifierSelectionView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Declared final, so it always returns the constructor's class.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
