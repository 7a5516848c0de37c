package com.obsatro.navui.appkit.action;

/**
 * Shows the loading map UI.
 */
public interface ShowLoadingMapUiAction extends Action {
    Object getShownUiReference();
}
