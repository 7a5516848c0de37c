package com.obsatro.navui.viewkit;

/**
 * Input view whose field focus and soft keyboard are requested through these methods.
 */
public interface NavWuwInputView extends NavView<NavWuwInputView$Attributes> {

    /**
     * Ask the input view to focus the input field and display a soft keyboard if a physical keyboard
     * is absent.
     */
    void focusInputFieldAndShowSoftInput();

    /**
     * Ask the input view to hide the soft keyboard if it is visible.
     */
    void hideSoftInputIfShowing();
}
