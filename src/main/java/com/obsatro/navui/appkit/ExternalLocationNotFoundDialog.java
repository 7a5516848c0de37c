package com.obsatro.navui.appkit;

/**
 * Optional dialog to indicate to the user that an external location could not be found.
 */
public interface ExternalLocationNotFoundDialog {
}
