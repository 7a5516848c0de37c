package com.obsatro.navui.appkit;

/**
 * Dialog that tells the external storage is unavailable.
 */
public interface ExternalStorageUnavailableDialog {
}
