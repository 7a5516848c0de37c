package com.obsatro.navui.appkit;

/**
 * Optional dialog to indicate to the user that external data cannot be used by the current
 * navigation app.
 */
public interface ExternalDataNotSupportedDialog {
}
