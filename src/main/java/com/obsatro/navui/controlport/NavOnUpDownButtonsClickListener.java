package com.obsatro.navui.controlport;

import com.obsatro.navui.viewkit.NavView;

/**
 * Listener for clicks on up and down buttons, told which view they belong to. Registered as the
 * click listener of a {@link NavUpDownButtons}, it gets its clicks without a view.
 */
public interface NavOnUpDownButtonsClickListener extends NavOnUpDownListener {

    /**
     * Called when the up button was clicked.
     * @param view the view of the buttons
     */
    void onUpClicked(NavView view);

    /**
     * Called when the down button was clicked.
     * @param view the view of the buttons
     */
    void onDownClicked(NavView view);

    /** The up button of the up and down buttons was clicked. */
    @Override
    default void onUp() {
        onUpClicked(null);
    }

    /** The down button of the up and down buttons was clicked. */
    @Override
    default void onDown() {
        onDownClicked(null);
    }
}
