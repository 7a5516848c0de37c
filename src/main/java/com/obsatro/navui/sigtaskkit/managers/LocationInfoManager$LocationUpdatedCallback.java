/*
 * Callback giving a result code and a flag telling whether an update happened.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface LocationInfoManager$LocationUpdatedCallback {
    void onLocationUpdated(int result, boolean updated);
}
