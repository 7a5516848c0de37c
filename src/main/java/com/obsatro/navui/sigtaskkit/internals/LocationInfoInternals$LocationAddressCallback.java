/*
 * Callback receiving addresses keyed by long location id, plus one result code for the whole
 * lookup.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.location.SigAddress2;

import java.util.Map;

public interface LocationInfoInternals$LocationAddressCallback {
    void onLocationAddress(Map<Long, SigAddress2> addresses, int resultCode);
}
