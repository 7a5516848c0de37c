/*
 * Delivers a map update info query result in one call: SigMapUpdateInfo values keyed by Integer,
 * together with a MapUpdateError.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals$MapUpdateInfoQueryCallback {
    
    void onResult (Map<Integer, SigMapUpdateInfo> map, MapManagementTask$MapUpdateError error);
    
}
