/*
 * Results the hook's dialogs send back; handleMessage maps message.what to these by ordinal, so
 * their order matters.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

enum AppResourcesExtractUpdateHook$ResultDialogButtons {
   INSTALL_UPDATE,
   UNABLE_TO_FINISH_UPDATE_OK
}
