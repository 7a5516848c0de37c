/*
 * Common contract for generators that each emit their own JSON tokens to a shared JsonGenerator.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

/**
 * Json param generator
 */
public interface ParamGenerator {

    void writeOut(JsonGenerator aWriter) throws IOException;

}
