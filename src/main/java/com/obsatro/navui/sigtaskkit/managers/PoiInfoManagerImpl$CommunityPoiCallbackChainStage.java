/*
 * Binds the generic chain stage to community POI lists: each stage in these chains receives a list
 * of community POI infos, passes such a list on, and takes an Object parameter.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

import java.util.List;

abstract class PoiInfoManagerImpl$CommunityPoiCallbackChainStage
        extends CallbackChainStage<List<PoiCategoryInternals$CommunityPoiInfo>,
                                   List<PoiCategoryInternals$CommunityPoiInfo>,
                                   Object> {
    PoiInfoManagerImpl$CommunityPoiCallbackChainStage() {
    }
}
