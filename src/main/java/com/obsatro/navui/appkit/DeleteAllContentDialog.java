package com.obsatro.navui.appkit;

/**
 * Dialog that asks the user to confirm deleting all content.
 */
public interface DeleteAllContentDialog {
}
