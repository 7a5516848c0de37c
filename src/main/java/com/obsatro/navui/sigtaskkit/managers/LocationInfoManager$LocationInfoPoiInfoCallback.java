/*
 * Callback for POI queries, with a success path carrying a result and POI info entries, plus a
 * separate error signal.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;

import java.util.List;

public interface LocationInfoManager$LocationInfoPoiInfoCallback {
    void onPoiInfo(int result, List<SigPoi2$SigPoi2Info> poiInfos);

    void onPoiInfoError();
}
