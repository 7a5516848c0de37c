/*
 * Checks BiggestMapInPositionFilter with three map contents whose boxes differ in size and
 * placement. Each call builds a fresh filter from a position and an AreaContentComparator. The
 * tests expect only the covering maps when some cover the position and every map otherwise, both
 * sorted biggest first, with the caller's list left in its order and an empty list rejected.
 */
package com.obsatro.navui.mobileappkit.content.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.comparator.AreaContentComparator;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileMapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The content download offers as best fit the biggest map that covers the user's position, or the
 * biggest map of all when none covers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiggestMapInPositionFilterTest {

    /**
     * Lies inside the europe and city boxes and outside the world box, which starts at 200 on both
     * axes.
     */
    private static final Wgs84Coordinate POSITION = new Wgs84CoordinateImpl(10, 10);

    /**
     * Sides of 100 here, 15 for city and 1000 for world fix the expected size order world, europe,
     * city.
     */
    private final Content europe = map(1, new BoundingBox(0, 0, 100, 100));
    private final Content city = map(2, new BoundingBox(5, 5, 20, 20));
    private final Content world = map(3, new BoundingBox(200, 200, 1200, 1200));

    @Test
    public void prefersTheBiggestMapCoveringThePosition() {
        final List<Content> maps = Arrays.asList(city, world, europe);

        final List<? extends Content> result = filter(Optional.fromNullable(POSITION), maps);

        // Of the two covering maps, europe (100 by 100) comes before city (15 by 15); world is
        // dropped.
        assertEquals(Arrays.asList(europe, city), result);
        // The caller's list keeps its order.
        assertEquals(Arrays.asList(city, world, europe), maps);
    }

    @Test
    public void takesEveryMapWhenNoneCoversThePositionOrNoPositionIsKnown() {
        final List<Content> maps = new ArrayList<Content>(Arrays.asList(city, europe, world));

        // The point 5000, 5000 lies outside all three boxes, so the filter falls back to every
        // map.
        assertEquals(Arrays.asList(world, europe, city),
                filter(Optional.fromNullable((Wgs84Coordinate) new Wgs84CoordinateImpl(5000, 5000)), maps));
        assertEquals(Arrays.asList(world, europe, city), filter(Optional.<Wgs84Coordinate>absent(), maps));
    }

    @Test
    public void aSingleMapIsTakenAsItIs() {
        assertSame(world, filter(Optional.fromNullable(POSITION), Arrays.asList(world)).get(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void noMapIsAnError() {
        filter(Optional.fromNullable(POSITION), new ArrayList<Content>());
    }

    private static List<? extends Content> filter(final Optional<Wgs84Coordinate> position, final List<Content> maps) {
        return new BiggestMapInPositionFilter(position, new AreaContentComparator()).filter(maps);
    }

    private static Content map(final long id, final BoundingBox area) {
        // All other builder fields are fixed, so the three maps differ only by id, name and box.
        final UniversalEntitlementBuilder builder = new UniversalEntitlementBuilder().setId(id).setName("map" + id)
                .setTokenBudget(1).setExpireDate(0).setBlocked(false).setRevision("1").setSize(1000)
                .setImages(new ImageLocations("main", "mask", "thumb")).setMapArea(area)
                .setSupportedCountries(Arrays.asList("NLD"));
        try {
            return new MobileMapContent(builder);
        } catch (final Exception e) {
            // The MobileMapContent constructor declares a checked exception; wrapping it in
            // AssertionError fails the test if a map can't be built.
            throw new AssertionError(e);
        }
    }
}
