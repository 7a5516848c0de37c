package com.obsatro.navui.mapviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavView;

/**
 * A view that can display a smarter list of items than <code>android.widget.ListView</code>. It can handle a header with a hyperlink, and handle a developer-specified implementation of <code>android.widget.ListAdapter</code>.
 */
public interface NavListMapView extends NavView<NavListMapView$Attributes>
{
    /**
     * The model to use the buttonbar items display on the screen
     * @return The button bar item model
     */
    public Model<NavButtonBarView$Attributes> getButtonBarFilterModel();
}
