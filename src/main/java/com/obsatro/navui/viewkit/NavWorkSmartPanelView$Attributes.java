package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes for views extending NavWorkSmartPanelView.
 */
public enum NavWorkSmartPanelView$Attributes implements Model$Attributes
{
    /** (Boolean) If panel is set to be on screen or not. */
    IS_ON_SCREEN(Boolean.class),

    /**
     * (Visibility) Defines if panel is shown, hidden or invisible on
     * screen.
     */
    VISIBILITY(com.obsatro.navui.viewkit.Visibility.class),

    /**
     * (NavWorkSmartPanelView.Orientation) Defines if panel is shown in
     * landscape or portrait orientation.
     */
    ORIENTATION(NavWorkSmartPanelView$Orientation.class);

    private final Class<?> type;

    private NavWorkSmartPanelView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Returns the class given at declaration. For VISIBILITY this is the viewkit Visibility, not
     * the controlport one used for item badges.
     */
    @Override
    public Class<?> getType()
    {
        return this.type;
    }
}
