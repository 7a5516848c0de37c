/*
 * Callback giving a result code and location info entries, as returned by the favorites and
 * recent-destination searches.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2$SigLocation2Info;

import java.util.List;

public interface LocationInfoManager$LocationInfoInfoCallback {
    void onLocationInfo(int result, List<SigLocation2$SigLocation2Info> locationInfos);
}
