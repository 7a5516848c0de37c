/*
 * Callback reporting a result code and a count of locations.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface LocationInfoManager$LocationTableCountCallback {
    void onLocationCount(int result, int count);
}
