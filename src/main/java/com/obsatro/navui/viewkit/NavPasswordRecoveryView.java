/*
 * Declares the password recovery view with two soft keyboard hooks: one hides the keyboard, the
 * other focuses the input field and shows it.
 */
package com.obsatro.navui.viewkit;

public interface NavPasswordRecoveryView extends NavView<NavPasswordRecoveryView$Attributes> {

    void hideSoftInputIfShowing();

    void focusInputFieldAndShowSoftInput();
}
