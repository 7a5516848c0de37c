package com.obsatro.navui.appkit;

/**
 * Dialog that warns the destination may not be reached with the miles left.
 */
public interface MayNotReachDestDialog {
}
