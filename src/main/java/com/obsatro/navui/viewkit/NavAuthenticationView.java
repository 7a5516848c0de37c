package com.obsatro.navui.viewkit;

/**
 * The NavAuthenticationView interface provides the main interface to create authentication UI.
 */
public interface NavAuthenticationView extends NavView<NavAuthenticationView$Attributes> {

    /** Hides the keyboard, if currently displayed . */
    void hideSoftInputIfShowing();

}
