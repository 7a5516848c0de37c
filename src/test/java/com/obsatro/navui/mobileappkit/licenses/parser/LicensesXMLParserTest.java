package com.obsatro.navui.mobileappkit.licenses.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.mobileappkit.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The licence list of the about screen comes from the licence page, parsed into a preamble and one
 * record per project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicensesXMLParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parsesThePreambleAndAProjectRecordOfTheShippedPage() throws Exception {
        final List<ParsedDataContainer> parsed = parse(new InputStreamReader(
                context.getResources().openRawResource(R.raw.mobile_licenses), "UTF-8"));

        // Three containers: the preamble first, then the Guava and RxJava records in page order.
        assertEquals(3, parsed.size());
        assertEquals("LICENSE_PREAMBLE", parsed.get(0).getDataType());
        assertEquals("This application uses the following open source projects.",
                ((LicensePreambleParsedData) parsed.get(0)).getPreamble());
        final LicenseRecordParsedData guava = (LicenseRecordParsedData) parsed.get(1);
        assertEquals(Arrays.asList("Guava", "https://github.com/google/guava", "Copyright (C) The Guava Authors",
                "Licensed under the Apache License, Version 2.0."), guava.getData());
        assertEquals("RxJava", ((LicenseRecordParsedData) parsed.get(2)).getTitle());
    }

    @Test
    public void findsARecordNestedInAnotherDivAndJoinsItsCopyrightTexts() throws Exception {
        // The attribution item sits inside a Section div, so a match shows that records are found
        // below the top level of the body.
        final String page = "<html>\n<body>\n<div class=\"Section\">\n"
                + "<div class=\"AttributionItem\">\n<div class=\"ProjectTitle\">One</div>\n"
                + "<div class=\"LicenseStatement\">Statement</div>\n<div class=\"CopyrightLine\">(c) One</div>\n</div>\n"
                + "</div>\n</body>\n</html>";

        final List<ParsedDataContainer> parsed = parse(new InputStreamReader(
                new ByteArrayInputStream(page.getBytes("UTF-8")), "UTF-8"));

        // The inline page has no preamble, so the record is the only container.
        assertEquals(1, parsed.size());
        final LicenseRecordParsedData one = (LicenseRecordParsedData) parsed.get(0);
        assertEquals("One", one.getTitle());
        // The licence statement and the copyright line both go to the copyright text.
        assertEquals("Statement(c) One", one.getCopyright());
    }

    private static List<ParsedDataContainer> parse(final InputStreamReader reader) {
        return ParserFactory.create(ParserFactory.ParserType.LICENSES).parse(reader);
    }
}
