/*
 * Two application states: BLOCKED, or RUNNING as the other value.
 */
package com.obsatro.navui.appkit;

public enum AppStates$AppState {
    BLOCKED, RUNNING
}
