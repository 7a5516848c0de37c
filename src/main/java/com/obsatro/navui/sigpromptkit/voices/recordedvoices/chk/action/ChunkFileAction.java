package com.obsatro.navui.sigpromptkit.voices.recordedvoices.chk.action;

import java.io.File;

/**
 * A step applied to a chunk file. Each step returns the file that the next step should use.
 */
public interface ChunkFileAction {
    /**
     * Perform an action on the file the chunk file contains
     * @param actionFile this file could be newly created to hold the result of the action or
     *                   the file obtained from parsing data from the actual chunk file
     * @return the resulting action file
     */
    File perform(File actionFile);

}
