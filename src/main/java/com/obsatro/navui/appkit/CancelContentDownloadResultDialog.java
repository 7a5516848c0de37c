package com.obsatro.navui.appkit;

/**
 * Dialog that asks whether a content download should be cancelled.
 */
public interface CancelContentDownloadResultDialog {
}
