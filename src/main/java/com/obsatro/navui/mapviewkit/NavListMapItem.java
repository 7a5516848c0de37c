package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.viewkit.NavView;

/**
 * The tag set here is what click listeners read back through getTag.
 */
public interface NavListMapItem extends NavView<NavListMapItem$Attributes>
{
    /**
     * @return Tag of this view
     */
    Object getTag();

    /**
     * Tag this item with some object. You can obtain this object from click listener.
     *
     * @param tag
     */
    void setTag(Object tag);
}
