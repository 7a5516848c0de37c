package com.obsatro.navui.appkit;

/**
 * Dialog that warns the destination will not be reached with the miles left.
 */
public interface WillNotReachDestDialog {
}
