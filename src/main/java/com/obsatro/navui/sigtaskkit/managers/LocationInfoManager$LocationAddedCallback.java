/*
 * Callback reporting a result code and the handle of a newly added location.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface LocationInfoManager$LocationAddedCallback {
    void onLocationAdded(int result, Long locationHandle);
}
