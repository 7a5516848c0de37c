package com.obsatro.navui.viewkit;

/**
 * This interface is typically implemented on a <code>View</code> that contains a navigation bar
 * with a back button and a map button.
 */
public interface NavChromeContainer extends NavView<NavChromeContainer$Attributes> {
    /**
     * Use this method to change whether the navigation bar is visible or not.
     * 
     * @param enable
     *            If set to <code>true</code> the navigation bar will be visible,
     *            otherwise it will end up invisible.
     */
    void setVisibility(boolean enable);

}
