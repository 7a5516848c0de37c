/*
 * Callback reporting a result code and the location once it has been populated.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

public interface LocationInfoManager$LocationPopulatedCallback {
    void onPopulatedLocation(int result, SigLocation2 sigLocation2);
}
