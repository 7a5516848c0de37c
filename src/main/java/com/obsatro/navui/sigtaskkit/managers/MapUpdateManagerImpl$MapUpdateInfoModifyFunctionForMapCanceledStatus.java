/*
 * Builder modifier used by cancelMapUpdate; it only sets the cancellation-pending flag and leaves
 * the status and every other field as the builder had them.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo$SigMapUpdateBuilder;
import com.obsatro.navui.util.Functions$Function1;

class MapUpdateManagerImpl$MapUpdateInfoModifyFunctionForMapCanceledStatus
        implements Functions$Function1<SigMapUpdateInfo$SigMapUpdateBuilder, SigMapUpdateInfo$SigMapUpdateBuilder>
{
    @Override
    public SigMapUpdateInfo$SigMapUpdateBuilder call(SigMapUpdateInfo$SigMapUpdateBuilder builder)
    {
        return builder.setCancellationPending(true);
    }
}
