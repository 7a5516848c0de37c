package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * Listener listening to user Interaction on the input view.
 */
public interface NavWuwInputView$NavWuwInputListener extends Model$ModelCallback
{
    /**
     * Called when user hit the hear it button.
     */
    abstract void onHearItButtonClicked();


    /**
     * Called when user hit the tips button.
     */
    abstract void onTipsButtonClicked();
}
