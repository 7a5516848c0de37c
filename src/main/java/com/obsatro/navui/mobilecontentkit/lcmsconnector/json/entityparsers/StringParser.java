package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.EntityParser;

import java.io.IOException;

/**
 * Stateless element parser. DAMSessionInformationParser uses it for string arrays.
 */
public class StringParser implements EntityParser<String> {

    @Override
    public String parse(JsonParser parser) throws IOException {
        return parser.getText();
    }
}
