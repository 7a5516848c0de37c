package com.obsatro.navui.appkit;

/**
 * Dialog that tells an unknown address could not be updated.
 */
public interface UnknownAddressUpdateFailedDialog {
}
