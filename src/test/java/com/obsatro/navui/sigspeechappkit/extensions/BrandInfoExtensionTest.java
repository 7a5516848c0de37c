/*
 * Tests BrandInfoExtension against a real brand names file written into a temporary folder. The
 * lookup finds the file through the map data directory reported by a SpeechConfiguration proxy,
 * and the speech language comes from a SpeechAppInternalContext proxy. Each execute call takes
 * Parameters holding a country code and a brand id. It returns a DataObject whose Boolean value
 * says whether a brand was found, with the brand's details under "result". Only the DEU and GED
 * file exists, so a lookup for FRA finds nothing.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandNamesLookup;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames.BrandNamesReaderProvider;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The "BrandInfo" speech extension: a recognized brand id is looked up in the brand names file of
 * the country and speech language, and the script gets its spelling, phonetics and categories.
 */
public class BrandInfoExtensionTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so the
     * written file never outlives the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsTheBrandOfTheCountryAndLanguageAndSkipsMalformedLines() throws IOException {
        final File mapData = folder.newFolder("map");
        // The file holds a "#" header line and brand 12 with two category codes. It also holds a
        // line without separators, and brand 13 with an empty category field; the lookup of brand
        // 12 must still succeed with these lines present.
        write(new File(mapData, "brandnames_DEU_GED.txt"), "# id|orthography|phonetics|categories\n"
                + "12|Tankstop|t a N k s t O p|7311,7312\n"
                + "not a brand line\n"
                + "13|Parkhaus|p a r k h aU s|\n");
        // The lookup is built over the provider, and the context reports the language GED;
        // together they lead the extension to brandnames_DEU_GED.txt when the country is DEU.
        final BrandInfoExtension extension = new BrandInfoExtension(
                new BrandNamesLookup(new BrandNamesReaderProvider(configuration(mapData))), speechContext("GED"));

        final DataObject found = extension.execute(brand("DEU", 12));
        assertTrue(found.getValue(Boolean.class));
        final DataObject result = found.getProperty("result");
        assertEquals("Tankstop", result.getProperty("orthography").getValue());
        // The phonetics field comes back wrapped in a phoneme element that names the speech
        // language, with the orthography as its text. For brand 12 that is ph="t a N k s t O p"
        // around "Tankstop".
        assertEquals("<phoneme alphabet=\"x-L&H\" language=\"GED\" ph=\"t a N k s t O p\">Tankstop</phoneme>",
                result.getProperty("phonetics").getValue());
        // The field "7311,7312" must come back as a list of Long values. A list of Integer values
        // would not equal Arrays.asList(7311L, 7312L).
        assertEquals(Arrays.asList(7311L, 7312L), result.getProperty("categoryCodes").getValue());

        // Another country has no file, and an unknown id finds nothing.
        assertFalse(extension.execute(brand("FRA", 12)).getValue(Boolean.class));
        // Brand 99 is not in the file, so the DEU lookup returns false even though the file
        // exists.
        assertFalse(extension.execute(brand("DEU", 99)).getValue(Boolean.class));
    }

    /**
     * Builds the Parameters the extension reads: "countryCode" as a String and "brandId" as a
     * boxed Integer.
     */
    private static Parameters brand(final String country, final int brandId) {
        final Parameters parameters = new Parameters();
        parameters.add("countryCode", country);
        parameters.add("brandId", Integer.valueOf(brandId));
        return parameters;
    }

    /**
     * Writes the text as UTF-8 and closes the stream in finally, so a failed write still releases
     * the file.
     */
    private static void write(final File file, final String text) throws IOException {
        final FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Only getMapDataDirectory is answered, with the temporary folder's path.
     */
    private static SpeechConfiguration configuration(final File mapData) {
        return proxy(SpeechConfiguration.class, "getMapDataDirectory", mapData.getPath());
    }

    private static SpeechAppInternalContext speechContext(final String language) {
        return proxy(SpeechAppInternalContext.class, "getSpeechLanguage", language);
    }

    /**
     * A single-answer proxy: the named method returns the answer and every other method returns
     * null. A method with a primitive return type would fail to unbox that null, so only
     * object-returning calls may reach it.
     */
    private static <T> T proxy(final Class<T> type, final String method, final Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method called, Object[] args) {
                return method.equals(called.getName()) ? answer : null;
            }
        }));
    }
}
