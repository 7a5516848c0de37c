package com.obsatro.navui.appkit;

/**
 * Dialog that tells a contact has no address.
 */
public interface NoAddressDialog {
}
