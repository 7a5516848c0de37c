/*
 * Callback for an ETA request that delivers either a list of Long values or an int error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import java.util.List;

/**
 * Receive ETA information update.
 */
public interface RouteInfo$ETAInformationCallback {

    void onETAInformation(List<Long> etaInformation);

    void onETAInformationFailed(int error);
}
