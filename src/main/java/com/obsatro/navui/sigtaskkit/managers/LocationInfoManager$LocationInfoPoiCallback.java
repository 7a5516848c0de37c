/*
 * Callback receiving a result code together with a list of points of interest.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigPoi2;

import java.util.List;

public interface LocationInfoManager$LocationInfoPoiCallback {
    void onPoi(int result, List<SigPoi2> pois);
}
