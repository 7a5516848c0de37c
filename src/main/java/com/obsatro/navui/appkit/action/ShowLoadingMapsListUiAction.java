package com.obsatro.navui.appkit.action;

/**
 * Shows the loading maps list UI.
 */
public interface ShowLoadingMapsListUiAction extends Action {
    Object getShownUiReference();
}
