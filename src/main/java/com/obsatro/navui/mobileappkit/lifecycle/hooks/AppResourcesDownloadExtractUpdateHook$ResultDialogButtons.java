/*
 * Dialog button results, passed and decoded by ordinal.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

enum AppResourcesDownloadExtractUpdateHook$ResultDialogButtons {
    INSTALL_UPDATE,
    NOT_ENOUGH_SPACE_OK
}
