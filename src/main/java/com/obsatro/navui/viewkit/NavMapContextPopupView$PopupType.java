/*
 * Two popup kinds, the value type of the POPUP_TYPE attribute.
 */
package com.obsatro.navui.viewkit;

public enum NavMapContextPopupView$PopupType {
        MAP,
        QUICK_MENU
    }
