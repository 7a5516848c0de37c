package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavView;

/**
 * Listener for clicks on up and down buttons, told which view they belong to.
 */
public interface NavOnUpDownButtonsClickListener extends Model$ModelCallback {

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
}
