package com.obsatro.navui.mobilecontentkit.variations;

/**
 * An interface for interacting with the content DB
 */
public interface ContentDB {

    /**
     * Takes no arguments and returns nothing; the work is entirely up to the implementation.
     */
    void performContentDBSpecificOperations();

}
