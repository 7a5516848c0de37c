package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * This interface allows the signaling of actions that were performed in/with the InputField.
 */
public interface NavInputFieldActionListener extends Model$ModelCallback {

    /**
     * This method convey the given action.
     * @param action The details of the action that needs to be conveyed.
     */
    void onInputFieldAction(CharSequence action);
}
