package com.obsatro.navui.appkit.action;

/**
 * Dismisses the loading maps list UI.
 */
public interface DismissLoadingMapsListUiAction extends Action {
    void setShownUiReference(Object uiObject);
}
