package com.obsatro.navui.appkit;

/**
 * Interactive interface is used to allow interaction with components that requires user input and can defer action depends on input.
 */
public interface Interactive {
    /**
     * Reset/push back timeout for the component defined by implementation
     */
    void resetTimeout();

    /**
     * Close map context popup menu
     * 
     * @param immediately true to close the menu immediately
     */
    void closeMapContextPopup(boolean immediately);
}
