package com.obsatro.navui.appkit.action;

/**
 * Shows the no maps UI.
 */
public interface ShowNoMapsUiAction extends Action {
    Object getShownUiReference();
}
