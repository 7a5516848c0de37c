package com.obsatro.navui.viewkit;

/**
 * The Main menu bottom bar view
 */
public interface NavMainMenuBottomBarView extends NavView<NavMainMenuBottomBarView$Attributes> {

    /**
     * Resets the view.
     */
    public void reset();
}
