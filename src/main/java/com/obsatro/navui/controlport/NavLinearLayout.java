package com.obsatro.navui.controlport;

/**
 * The NavUI interface class for a linear layout view.
 */
public interface NavLinearLayout extends NavControl<NavLinearLayout$Attributes> {

    /**
     * A getter only; this interface declares no matching setter.
     */
    boolean isDisallowInterceptTouchEvent();
}
