/*
 * Three modes, the value type of SEARCH_ONLINE_BUTTON_MODE.
 */
package com.obsatro.navui.viewkit;

public enum NavSearchResultsPanelView$SearchOnlineButtonMode {
    ENABLED, NO_INTERNET, TTPLACES_UNAVAILABLE
}
