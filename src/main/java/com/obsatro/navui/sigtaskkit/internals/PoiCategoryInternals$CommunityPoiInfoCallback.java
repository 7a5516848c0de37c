/*
 * Receives community point of interest infos as a list, or an int error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import java.util.List;

public interface PoiCategoryInternals$CommunityPoiInfoCallback {

    void onCommunityPois(List<PoiCategoryInternals$CommunityPoiInfo> response);
    void onCommunityPoisError(int errorCode);
}
