package com.obsatro.navui.viewkit;

/**
 * Listener for the buttons of a horizontal strip such as the sources bar. Registered as a
 * sources bar listener, it gets the id of the clicked item as button id.
 */
public interface NavHorizontalStripCallback extends NavOnSourcesBarListener {

    /**
     * Called when a button of the strip was clicked.
     * @param view the strip, or null when the strip does not pass itself
     * @param buttonId the id of the button
     */
    void onButtonClicked(NavView view, String buttonId);

    /**
     * A sources bar reports the clicked item; that is the button of the strip.
     */
    @Override
    default void onItemClicked(final String itemId, final NavSourcesBarItemView$ItemState itemState) {
        onButtonClicked(null, itemId);
    }
}
