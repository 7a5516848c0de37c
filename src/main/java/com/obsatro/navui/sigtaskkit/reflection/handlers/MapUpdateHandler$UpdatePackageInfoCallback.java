package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

/**
 * Callback for updatePackageInfoReceived().
 */
interface MapUpdateHandler$UpdatePackageInfoCallback {
    /** Callback for update package info.
     * @param tmup package info.
     * @param error error code. */
    void updatePackageInfoReceived(final iMapUpdate$TiMapUpdatePackage tmup, final short error);
}
