package com.obsatro.navui.appkit;

/**
 * Dialog that asks the user to confirm deleting the last content.
 */
public interface DeleteLastContentDialog {
}
