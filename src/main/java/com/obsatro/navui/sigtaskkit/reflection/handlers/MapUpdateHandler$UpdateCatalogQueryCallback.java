package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

/**
 * Interface for map update catalog results.
 */
interface MapUpdateHandler$UpdateCatalogQueryCallback {

    /** Method reporting results.
     * @param updatePackages an array of iMapUpdate$TiMapUpdatePackage instances, describing update packages that are available.
     * @param error error code, 0 if all went well. */
    void onResults(final iMapUpdate$TiMapUpdatePackage[] updatePackages, final short error);

}
