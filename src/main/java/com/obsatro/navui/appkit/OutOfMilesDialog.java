package com.obsatro.navui.appkit;

/**
 * Dialog that tells the free miles are used up.
 */
public interface OutOfMilesDialog {
}
