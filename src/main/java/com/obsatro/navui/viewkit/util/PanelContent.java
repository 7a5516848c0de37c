/*
 * Holds one panel's title, description and content view. Each value is set once in the constructor
 * and is only read after that.
 */
package com.obsatro.navui.viewkit.util;

import com.obsatro.navui.viewkit.NavView;

public class PanelContent
{
    private final String title;
    private final String description;
    private final NavView contentView;

    public PanelContent(String title, String description, NavView contentView)
    {
        super();
        this.title = title;
        this.description = description;
        this.contentView = contentView;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public NavView getContentView()
    {
        return contentView;
    }
}
