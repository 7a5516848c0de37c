package com.obsatro.navui.appkit;

/**
 * Dialog shown while the application is blocked.
 */
public interface BlockedStateDialog {
}
