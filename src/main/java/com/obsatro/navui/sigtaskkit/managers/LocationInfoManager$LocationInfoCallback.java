/*
 * Callback passing a result code and a list of locations from lookups and searches.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

public interface LocationInfoManager$LocationInfoCallback {
    void onLocation(int result, List<SigLocation2> locations);
}
