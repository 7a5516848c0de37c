package com.obsatro.navui.appkit.action;

/**
 * Dismisses the no maps UI.
 */
public interface DismissNoMapsUiAction extends Action {
    void setShownUiReference(Object uiObject);
}
