/*
 * Builds a JSON object by writing its added children, in order, between the object's start and
 * end.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Json param generator for objects
 */
public class ObjectParamGenerator implements ParamGenerator {

    /**
     * Children are kept in insertion order with no null or duplicate check; an empty list writes
     * {}, and a null child throws NullPointerException inside writeOut.
     */
    private List<ParamGenerator> children = new LinkedList<ParamGenerator>();

    public void addChild(final ParamGenerator aChild) {
        children.add(aChild);
    }

    @Override
    public void writeOut(final JsonGenerator aWriter) throws IOException {
        aWriter.writeStartObject();
        for (final ParamGenerator child : children) {
            child.writeOut(aWriter);
        }
        aWriter.writeEndObject();
    }

}
