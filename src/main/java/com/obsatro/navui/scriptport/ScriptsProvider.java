package com.obsatro.navui.scriptport;

import java.io.Reader;

/**
 * Base interface for providing script content for any script to be imported during script
 * compilation or run time in engines that allow this.
 */
public interface ScriptsProvider {

    /**
     * Provides the content of the script at the given URI as a {@link Reader}.
     * 
     * @param uri
     *            The URI that denotes the location of the script
     * @return A reader for the script.
     */
    public Reader getReader( String uri );

}
