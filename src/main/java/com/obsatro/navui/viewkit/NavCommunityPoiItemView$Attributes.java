package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 * 
 */
public enum NavCommunityPoiItemView$Attributes implements Model$Attributes {
    /**
     * Set the title for the section.
     * 
     * @key-type CharSequence
     */
    TITLE(CharSequence.class),

    /**
     * Set the text for the message.
     * 
     * @key-type CharSequence
     */
    MESSAGE_TEXT(CharSequence.class),

    /**
     * Provide the source adapter to the list.
     * 
     * @key-type ListAdapter
     */
    LIST_ADAPTER(ListAdapter.class),

    /**
     * Set this callback to be informed of any events taking place in the list.
     * 
     * @key-type NavOnListListener
     */
    LIST_CALLBACK(NavOnListListener.class);

    /**
     * LIST_ADAPTER supplies the rows and LIST_CALLBACK receives list events; per-item selection is
     * not an attribute but goes through NavCommunityPoiItemView.setItemSelected.
     */
    NavCommunityPoiItemView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so a constant cannot report a type other than its constructor argument.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;

}
