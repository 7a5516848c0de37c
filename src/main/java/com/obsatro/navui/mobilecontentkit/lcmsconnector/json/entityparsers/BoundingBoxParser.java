/*
 * Turns a JSON object holding four integer edges, east, north, west and south, into a BoundingBox.
 * Each edge is read as an int and scaled by ten when its field is met. buildEntity then passes the
 * four values to the BoundingBox constructor and converts its IllegalStateException into a
 * ParseValidationException, and clearState sets all edges back to zero.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.util.BoundingBox;

import java.io.IOException;

public class BoundingBoxParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("east", "north", "west", "south");
    private int east;
    private int north;
    private int west;
    private int south;

    public BoundingBoxParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("east".equals(field)) {
            // Every edge is stored as ten times its JSON value, e.g. 5123 becomes 51230. This is
            // int arithmetic, so a value above 214748364 wraps around.
            east = parser.getIntValue() * 10;
        } else if ("north".equals(field)) {
            north = parser.getIntValue() * 10;
        } else if ("west".equals(field)) {
            west = parser.getIntValue() * 10;
        } else if ("south".equals(field)) {
            south = parser.getIntValue() * 10;
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // all fields are required
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        return buildBoundingBox();
    }

    private BoundingBox buildBoundingBox() throws ParseValidationException {
        try {
            // The argument order is north, east, south, west, which differs from the field
            // declaration order.
            return new BoundingBox(north, east, south, west);
        } catch (IllegalStateException e) {
            throw new ParseValidationException("Could not inflate BoundingBox", e);
        }
    }

    @Override
    protected final void clearState() {
        // Zeroing keeps the edges of one object out of the next object parsed with the same
        // instance.
        north = 0;
        east = 0;
        south = 0;
        west = 0;
        super.clearState();
    }
}
