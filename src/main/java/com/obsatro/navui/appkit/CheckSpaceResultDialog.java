package com.obsatro.navui.appkit;

/**
 * Dialog that tells the result of the free space check.
 */
public interface CheckSpaceResultDialog {
}
