package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/**
 * The update infos that stand for "no update" and "not known yet".
 */
public final class SigMapManagementConstants {

    /**
     * The region has no update (or, as delete info, cannot be uninstalled).
     */
    public static final SigMapUpdateInfo noUpdateInfo = new SigMapUpdateInfo$SigMapUpdateBuilder()
            .setUpdateStatus(MapUpdateInfo.MapUpdateStatus.NO_UPDATE_AVAILABLE).build();

    /**
     * Whether the region has an update is not known yet.
     */
    public static final SigMapUpdateInfo unknownUpdateInfo = new SigMapUpdateInfo$SigMapUpdateBuilder()
            .setUpdateStatus(MapUpdateInfo.MapUpdateStatus.UNKNOWN).build();

    private SigMapManagementConstants() {
    }
}
