package com.obsatro.navui.appkit.action;

/**
 * Dismisses the loading map UI.
 */
public interface DismissLoadingMapUiAction extends Action {
    void setShownUiReference(Object uiObject);
}
