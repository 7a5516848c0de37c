package com.obsatro.navui.appkit;

/**
 * Dialog that can be dismissed with a result.
 */
public interface DismissableDialog {
}
