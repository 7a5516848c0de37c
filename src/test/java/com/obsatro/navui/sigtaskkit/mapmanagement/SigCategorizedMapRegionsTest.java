/*
 * Checks how a list of map regions is split by installation and update state, and checks two
 * related helpers. The tests build regions and update infos through small builder helpers. They
 * pass the regions to SigCategorizedMapRegions with an empty list of region sets and compare each
 * category getter with the expected regions in order. Uninstallability is checked per region from
 * its version and delete info. SigMapArea is checked for placing a state under its country and for
 * building and splitting its stored code.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Regions are sorted by installation and by the state of their update, all of them stay in the
 * uncategorized list, and only installed regions with a delete package can be uninstalled.
 */
public class SigCategorizedMapRegionsTest {

    /**
     * Sets only the fields the tests read: update region id, version, update info and delete info.
     * In these tests a region with version 0 ends up not installed and cannot be uninstalled.
     */
    private static SigMapRegion region(final int id, final int version, final MapUpdateInfo update, final MapUpdateInfo delete) {
        return new SigMapRegion$SigMapRegionBuilder().setUpdateRegionId(id).setVersion(version).setMapUpdateInfo(update)
                .setMapDeleteInfo(delete).build();
    }

    /**
     * An update info that holds nothing but a status, which is all the status-based categories
     * need.
     */
    private static MapUpdateInfo status(final MapUpdateInfo.MapUpdateStatus status) {
        return new SigMapUpdateInfo$SigMapUpdateBuilder().setUpdateStatus(status).build();
    }

    @Test
    public void sortsInstalledRegionsByUpdateStateAndKeepsOthersApart() {
        final SigMapRegion available = region(1, 3, status(MapUpdateInfo.MapUpdateStatus.AVAILABLE), null);
        final SigMapRegion downloading = region(2, 3, status(MapUpdateInfo.MapUpdateStatus.DOWNLOADING_AUTOMATICALLY), null);
        // The shared no-update constant puts a region among the up-to-date regions, while the null
        // update info of the next region puts it among the unknown updates.
        final SigMapRegion upToDate = region(3, 3, SigMapManagementConstants.noUpdateInfo, null);
        final SigMapRegion unknown = region(4, 3, null, null);
        // An installing region counts as installed, but the assertions expect it in none of the
        // update categories.
        final SigMapRegion installing = region(5, 3, status(MapUpdateInfo.MapUpdateStatus.INSTALLING), null);
        // Version 0 wins over the AVAILABLE status: the region is listed as not installed and not
        // as an available update.
        final SigMapRegion notInstalled = region(6, 0, status(MapUpdateInfo.MapUpdateStatus.AVAILABLE), null);

        final SigCategorizedMapRegions regions = new SigCategorizedMapRegions(
                Arrays.asList(available, downloading, upToDate, unknown, installing, notInstalled),
                Collections.<MapRegionSet> emptyList());

        // The installed list keeps the input order of the five installed regions and leaves out
        // only the version 0 region.
        assertEquals(Arrays.<MapRegion> asList(available, downloading, upToDate, unknown, installing),
                regions.getMapRegionsInstalled());
        assertEquals(Arrays.<MapRegion> asList(notInstalled), regions.getMapRegionsNotInstalled());
        assertEquals(Arrays.<MapRegion> asList(available), regions.getAvailableUpdates());
        assertEquals(Arrays.<MapRegion> asList(downloading), regions.getOngoingUpdateDownloads());
        assertEquals(Arrays.<MapRegion> asList(upToDate), regions.getUpToDateRegions());
        assertEquals(Arrays.<MapRegion> asList(unknown), regions.getUnknownUpdates());
        // the map screens list every region, whatever its state, and read its update state from it
        assertEquals(Arrays.<MapRegion> asList(available, downloading, upToDate, unknown, installing, notInstalled),
                regions.getUncategorizedMapRegions());
        assertTrue(regions.hasMapRegionsInstalled());
    }

    @Test
    public void onlyInstalledRegionsWithADeletePackageCanBeUninstalled() {
        // Only the first case allows uninstalling: installed, with a delete info whose status is
        // AVAILABLE. Both shared constants as delete info, or version 0, give false.
        assertTrue(region(1, 2, null, status(MapUpdateInfo.MapUpdateStatus.AVAILABLE)).isUninstallable());
        assertFalse(region(1, 2, null, SigMapManagementConstants.noUpdateInfo).isUninstallable());
        assertFalse(region(1, 2, null, SigMapManagementConstants.unknownUpdateInfo).isUninstallable());
        assertFalse(region(1, 0, null, status(MapUpdateInfo.MapUpdateStatus.AVAILABLE)).isUninstallable());
    }

    @Test
    public void areasOfStatesHangUnderTheirCountryAndTheirStoredCodeSplitsBack() {
        final SigMapArea state = new SigMapArea("", "California", "USA", "CA");
        final SigMapArea country = new SigMapArea("United States", "", "USA", "");

        // Only the country stays at the top of the hierarchy, with the state placed under it, as
        // the next assertion confirms.
        assertEquals(Arrays.asList(country), SigMapArea.createAreaHierarchy(Arrays.asList(state, country)));
        assertTrue(country.areaIsChildOfThis(state));
        // The full code joins the country code and the state code with nothing between them, so
        // USA and CA give USACA. The form with separators splits back into those two codes.
        assertEquals("USACA", state.getFullIsoCode());
        assertEquals(Arrays.asList("USA", "CA"), Arrays.asList(SigMapArea.splitFullCountryCode(state.getFullIsoCodeWithSeparators())));
    }
}
