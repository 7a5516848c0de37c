/*
 * Turns the flat area list from the metadata stage into a hierarchy with
 * SigMapArea.createAreaHierarchy and proceeds with it; the raw List cast leaves the element type
 * unchecked here.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapArea;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;

import java.util.List;

public final class MapInfoHandler$MapMetadataHierarchyChainStage extends CallbackChainStage {

    @Override
    protected final boolean shouldProceed(final Object value) {
        return (Boolean) value;
    }

    @Override
    protected final void run() {
        proceed(SigMapArea.createAreaHierarchy((List) getValue()), true);
    }

    @Override
    protected final void cancel() {
    }
}
