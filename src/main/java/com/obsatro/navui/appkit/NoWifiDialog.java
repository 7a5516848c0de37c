package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by dialog which is suiting requirements of No WiFi
 * Download.
 */
public interface NoWifiDialog {

    /**
     * This nested enum is the only member; the dialog interface declares no methods.
     */
    public enum InfoType {
        DOWNLOAD, INSTALL,
    }
}
