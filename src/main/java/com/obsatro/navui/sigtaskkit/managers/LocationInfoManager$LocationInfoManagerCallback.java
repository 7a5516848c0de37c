/*
 * Callback that hands over a list of locations without any result code.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

public interface LocationInfoManager$LocationInfoManagerCallback {
    void onLocation(List<SigLocation2> locations);
}
