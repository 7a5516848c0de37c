/*
 * Builder modifier that sets a new update status and decides whether a pending cancellation
 * survives the change.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo$SigMapUpdateBuilder;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

final class MapUpdateManagerImpl$MapUpdateInfoModifyFunctionForMapUpdateStatus
        implements Functions$Function1<SigMapUpdateInfo$SigMapUpdateBuilder, SigMapUpdateInfo$SigMapUpdateBuilder>
{
    private final MapUpdateInfo.MapUpdateStatus status;

    MapUpdateManagerImpl$MapUpdateInfoModifyFunctionForMapUpdateStatus(MapUpdateInfo.MapUpdateStatus status)
    {
        this.status = status;
    }

    @Override
    public final SigMapUpdateInfo$SigMapUpdateBuilder call(SigMapUpdateInfo$SigMapUpdateBuilder builder)
    {
        boolean keepCancellableStatus;
        // For uninstalling, installing and either kind of downloading, the flag is kept, so a
        // cancel requested mid-job stays visible. Any other status, for example DOWNLOADED or
        // UNKNOWN, resets the flag to false together with the new status.
        switch (status)
        {
            case UNINSTALLING:
            case INSTALLING:
            case DOWNLOADING_AUTOMATICALLY:
            case DOWNLOADING:
                keepCancellableStatus = true;
                break;
            default:
                keepCancellableStatus = false;
        }
        if (keepCancellableStatus) {
            return builder.setUpdateStatus(this.status);
        }
        return builder.setCancellationPending(false).setUpdateStatus(this.status);
    }
}
