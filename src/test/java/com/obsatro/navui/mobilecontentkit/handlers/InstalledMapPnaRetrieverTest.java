/*
 * Checks that the retriever finds a map's PNA number by reading a file in the directory the
 * location handler assigns to that map. The test writes that file itself under a temporary root,
 * using the same handler to pick the directory, so it controls both the layout and the content. A
 * second map that was never installed gives an empty result.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.MapLocationHandler;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileMapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.util.BoundingBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An installed map is known to NavKit by the PNA in the map's directory: the retriever reads it
 * from the directory the map was installed into.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstalledMapPnaRetrieverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * All fields are fixed except the id. The id is therefore the only thing that separates map
     * 42's directory from map 43's in this test.
     */
    private static MapContent map(final long id) throws Exception {
        return new MobileMapContent(new UniversalEntitlementBuilder().setId(id).setName("map" + id)
                .setTokenBudget(1).setExpireDate(0).setBlocked(false).setRevision("1").setSize(1000)
                .setImages(new ImageLocations("main", "mask", "thumb")).setMapArea(new BoundingBox(0, 0, 0, 0))
                .setSupportedCountries(Arrays.asList("NLD")));
    }

    @Test
    public void thePnaOfAnInstalledMapIsReadFromItsDirectory() throws Exception {
        // The temporary root is removed after the test by the rule, so nothing survives between
        // runs.
        final MapLocationHandler locations = new MapLocationHandler(folder.getRoot());
        final MapContent installed = map(42);
        // Asking the same handler the retriever receives puts the file exactly where the retriever
        // will look.
        final File directory = locations.getDestinationPath(installed);
        directory.mkdirs();
        // The file holds a name line followed by a number line. The test expects the retriever to
        // return the number, 12345, as a Long.
        Files.write(new File(directory, "benelux.pna").toPath(), "BENELUX\n12345\n".getBytes(StandardCharsets.UTF_8));

        final InstalledMapPnaRetriever retriever = new InstalledMapPnaRetriever(locations);

        assertEquals(Long.valueOf(12345L), retriever.getPnaByMapContent(installed).get());
        // Map 43 has no directory on disk, and the expected answer is an empty Optional rather
        // than an exception.
        assertFalse(retriever.getPnaByMapContent(map(43)).isPresent());
    }
}
