package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import com.a.a.a.e_2;

import java.io.IOException;

/**
 * Json param generator
 */
public interface ParamGenerator {

    /**
     * Implementations write only to the given writer and let its IOException propagate.
     */
    void writeOut(e_2 aWriter) throws IOException;

}
