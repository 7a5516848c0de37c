/*
 * Covers both directions of the LCMS JSON handling: a tree of parameter generators is written out
 * as a request body, and an array parser built on a string element parser reads a response. It
 * also pins down which exception callers see. ParseValidationException means well-formed JSON of
 * the wrong shape, and Jackson's JsonParseException means text that is not valid JSON at all.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.StringParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ObjectParamGenerator;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.ParamGeneratorUtils;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator.StringParamGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The LCMS request bodies and responses go through Jackson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LcmsJsonTest {
    /**
     * One factory serves both writing and reading; Jackson factories are built to be reused.
     */
    private final JsonFactory factory = new JsonFactory();

    @Test
    public void requestBodyHoldsEachParameterAndNullForAMissingValue() throws IOException {
        final ObjectParamGenerator generator = new ObjectParamGenerator();
        generator.addChild(new StringParamGenerator("username", "someone"));
        // A null value is expected to be written as JSON null, not dropped from the object.
        generator.addChild(new StringParamGenerator("password", null));

        final byte[] body = ParamGeneratorUtils.toByteArray(generator, factory);

        // Keys appear in the order the children were added.
        assertEquals("{\"username\":\"someone\",\"password\":null}", new String(body, StandardCharsets.UTF_8));
    }

    @Test
    public void parsesAnArrayRejectsAnObjectAndTellsBrokenJsonApart() throws Exception {
        assertEquals(Arrays.asList("a", "b"), parseStrings("[\"a\",\"b\"]"));
        try {
            parseStrings("{\"a\":1}");
            fail("an object is not an array");
        } catch (final ParseValidationException expected) {
            // the validation failure
        }
        try {
            // The tokenizer meets '}' where a value or ']' must follow a comma, so Jackson fails
            // before any shape check can run.
            parseStrings("[\"a\",}");
            fail("broken JSON");
        } catch (final JsonParseException expected) {
            // a parse failure, not a read failure
        }
    }

    private java.util.List<String> parseStrings(final String json) throws IOException, ParseValidationException {
        final JsonParser parser = factory.createParser(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        // ArrayParser receives a parser already standing on the first token. For the object input
        // that token is START_OBJECT, which the test expects to be refused as a validation
        // failure.
        parser.nextToken();
        return new ArrayParser<String>(new StringParser()).parse(parser);
    }
}
