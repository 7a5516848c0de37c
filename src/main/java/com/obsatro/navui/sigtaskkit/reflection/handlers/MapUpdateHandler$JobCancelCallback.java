/*
 * Base for callbacks that run when cancelling a job fails: it keeps the affected update, and each
 * subclass picks which listener hears about the failure.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

abstract class MapUpdateHandler$JobCancelCallback {

    MapUpdateHandler$JobCancelCallback(final SigMapUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    abstract void onCancelFailed(MapManagementTask$MapUpdateError error);

    final SigMapUpdateInfo updateInfo;
}
