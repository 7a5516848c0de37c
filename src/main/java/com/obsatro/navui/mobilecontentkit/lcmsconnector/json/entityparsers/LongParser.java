/*
 * Reads the current JSON token as a long and returns it boxed, for use as an element parser such
 * as inside ArrayParser.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.EntityParser;

import java.io.IOException;

public class LongParser implements EntityParser<Long> {

    @Override
    public Long parse(JsonParser parser) throws IOException {
        return parser.getLongValue();
    }
}
