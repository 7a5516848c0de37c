package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/**
 * Receives the region and the update info whose status changed.
 */
public interface MapUpdateManager$MapUpdateStatusListener {

    public void onMapUpdateStatusChanged(MapRegion mapRegion, MapUpdateInfo mapUpdateInfo);

}
