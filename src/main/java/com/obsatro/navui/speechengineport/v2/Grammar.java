package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for a grammar object.
 */
public interface Grammar {

    /**
     * Opens the grammar.
     */
    public void open();

    /**
     * Closes the grammar.
     */
    public void close();

}
