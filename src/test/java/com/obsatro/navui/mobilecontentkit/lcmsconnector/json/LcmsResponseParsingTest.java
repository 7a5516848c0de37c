/*
 * Feeds hand-written server answers through the entity parsers and checks the objects they build:
 * map entitlements with image URIs, area and countries, entitlement lists that drop some entries,
 * content files, and DAM sessions. The JSON is written with single quotes and converted to double
 * quotes before parsing. Refusals are expected as ParseValidationException, both for missing or
 * repeated fields and for input of the wrong shape.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFileImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.ContentFileParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.DAMSessionInformationParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.EntitlementArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers.EntitlementParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AssetsLocations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** How the content server's JSON answers become content, files and sessions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LcmsResponseParsingTest {

    private final JsonFactory factory = new JsonFactory();

    /** A parser standing on the first token of the JSON, as the connector hands it over. */
    private JsonParser parserOf(final String json) throws Exception {
        // Every single quote becomes a double quote, so no value written here may contain an
        // apostrophe.
        final JsonParser parser = factory.createParser(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
        parser.nextToken();
        return parser;
    }

    /**
     * unknownKey holds a nested object and array. A successful parse therefore shows that unknown
     * fields are skipped however deep they go. Category 3 is the value these tests pair with map
     * content.
     */
    private static final String MAP = "{'id': 41, 'category': 3, 'name': 'Benelux', 'tokenBudget': 2, 'expireDate': 0,"
            + " 'blocked': false, 'revision': '985.7', 'totalSize': 123456789, 'unknownKey': {'a': [1, 2]},"
            + " 'resources': {'thumb': {'url': 'benelux_t.png', 'size': 10}, 'main': {'url': 'benelux.png', 'size': 20},"
            + " 'mainMask': {'url': 'benelux_m.png', 'size': 30}},"
            + " 'mapInfo': {'east': 7227000, 'north': 5355000, 'west': 254000, 'south': 4950000},"
            + " 'countries': [{'code': 'NLD', 'name': 'Netherlands'}, {'code': 'BEL', 'name': 'Belgium'}]}";

    @Test
    public void aMapEntitlementBecomesMapContent() throws Exception {
        // AssetsLocations takes an image base and a voice base. The map's resource urls are
        // expected to be joined onto the image base.
        final Entitlement entitlement = (Entitlement) new EntitlementParser(new AssetsLocations("https://content.example/img/",
                "https://content.example/voice/")).parse(parserOf(MAP));
        assertTrue(entitlement instanceof MapContent);
        final MapContent map = (MapContent) entitlement;
        assertEquals(41L, map.getId());
        assertEquals("Benelux", map.getName());
        assertEquals(2L, map.getTokenBudget());
        assertEquals(Content.Type.MAP, map.getType());
        assertEquals("985.7", map.getRevision());
        assertEquals(123456789L, map.getTotalSize());
        // The resources.thumb url "benelux_t.png" appended to the image base gives the thumbnail
        // URI. In the same way main gives the image and mainMask gives the image mask.
        assertEquals("https://content.example/img/benelux_t.png", map.getThumbnailUri().toString());
        assertEquals("https://content.example/img/benelux.png", map.getImageUri().toString());
        assertEquals("https://content.example/img/benelux_m.png", map.getImageMaskUri().toString());
        // Countries come out as their names, not their codes, in the server's order.
        assertEquals(Arrays.asList("Netherlands", "Belgium"), map.getSupportedCountries());
        // the server gives the edges in units of ten microdegrees
        assertEquals(53550000, map.getMapArea().getTopRight().getLatitude());
        // Each edge is multiplied by ten: north 5355000 becomes top-right latitude 53550000 and
        // east 7227000 becomes top-right longitude 72270000. South and west form the bottom-left
        // corner.
        assertEquals(72270000, map.getMapArea().getTopRight().getLongitude());
        assertEquals(49500000, map.getMapArea().getBottomLeft().getLatitude());
        assertEquals(2540000, map.getMapArea().getBottomLeft().getLongitude());
    }

    @Test
    public void aMapWithoutImagesOrOfAnUnknownCategoryIsRefused() throws Exception {
        // Relative bases are enough here, because no URI is read when the parse is refused.
        final EntitlementParser parser = new EntitlementParser(new AssetsLocations("img/", "voice/"));
        // Each variant breaks one thing in an otherwise valid map: the resources key is renamed so
        // no images are found, the category becomes one the parser does not know, or the id is
        // removed. Every variant must be refused rather than yield a partial entitlement.
        for (final String json : new String[] {
                MAP.replace("'resources'", "'ignoredResources'"),
                MAP.replace("'category': 3", "'category': 99"),
                MAP.replace("'id': 41, ", "") }) {
            try {
                parser.parse(parserOf(json));
                fail("taken: " + json);
            } catch (final ParseValidationException expected) {
                // the entitlement can't be made
            }
        }
    }

    @Test
    public void anEntitlementListSkipsWhatMakesNoEntitlement() throws Exception {
        // speed camera services (category 7) make no entitlement of their own
        final String service = "{'id': 7, 'category': 7, 'name': 'Speed cams', 'tokenBudget': 0, 'expireDate': 0, 'blocked': false}";
        // The array parser wraps the single-entitlement parser. The category 7 service has no
        // resources, and the list is expected to drop it instead of failing as a whole.
        final List<Entitlement> entitlements = new EntitlementArrayParser(new EntitlementParser(new AssetsLocations("img/",
                "voice/"))).parse(parserOf("[" + MAP + ", " + service + "]"));
        // Two array elements yield one entitlement, the map.
        assertEquals(1, entitlements.size());
        assertEquals("Benelux", entitlements.get(0).getName());
    }

    @Test
    public void aContentFileNeedsItsUrlAndSizeOnce() throws Exception {
        final ContentFileParser parser = new ContentFileParser();
        // internal is optional; here it is present and true.
        final ContentFileImpl file = (ContentFileImpl) parser.parse(parserOf("{'url': 'https://content.example/benelux.ttpkg', 'size': 4096, 'internal': true}"));
        assertEquals("https://content.example/benelux.ttpkg", file.getUri().toString());
        assertEquals(4096L, file.getSize());
        assertTrue(file.isInternal());
        // the state of one object does not leak into the next
        assertFalse(((ContentFileImpl) parser.parse(parserOf("{'url': 'a.zip', 'size': 1}"))).isInternal());
        // The three inputs are refused for a size without a url, a url given twice, and an array
        // where an object is required.
        for (final String json : new String[] {"{'size': 1}", "{'url': 'a', 'size': 1, 'url': 'b'}", "['url']"}) {
            try {
                parser.parse(parserOf(json));
                fail("taken: " + json);
            } catch (final ParseValidationException expected) {
                // missing, repeated or not an object
            }
        }
    }

    @Test
    public void aDamSessionListsItsServices() throws Exception {
        // supportedServices is expected back from getServices in its array order.
        final DAMSessionInformation session = (DAMSessionInformation) new DAMSessionInformationParser().parse(
                parserOf("{'damSessionId': 'session-1', 'supportedServices': ['traffic', 'speedcams']}"));
        assertEquals("session-1", session.getSessionId());
        assertEquals(Arrays.asList("traffic", "speedcams"), session.getServices());
    }
}
