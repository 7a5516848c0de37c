/*
 * Asks the peer for the state of one automatic update job, then for that job's package details,
 * and reports the download outcome to the handler's automatic-update listener. requestJobInfo
 * registers this object in the handler's request and job callback tables and sends GetJobInfo.
 * onJobInfoReceived then calls requestUpdatePackageInfo, whose reply arrives in
 * updatePackageInfoReceived. Download events may arrive before or after the package details, so
 * notifyIfFinished waits for both. The handler's pendingRequestCount is shared by all such queries
 * and decides whether a completion is the last one in its batch.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdateFemale;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/* package */final class MapUpdateHandler$AutomaticJobQuery implements MapUpdateHandler$UpdatePackageInfoCallback {

    /* package */MapUpdateHandler$AutomaticJobQuery(final MapUpdateHandler handler, final int updatePackageId) {
        this.handler = handler;
        this.updatePackageId = updatePackageId;
        this.completed = false;
        this.infoReceived = false;
    }

    /* package */void requestJobInfo() {
        // The request id is drawn before the lock is taken. The job table is keyed by package id
        // instead, so later job events can find this object without knowing the request id.
        int requestId = (int) this.handler.getNewRequestId();

        try {
            synchronized (this.handler.lock) {
                // Without a peer nothing is registered, sent or counted, so no callback will ever
                // reach this query.
                if (this.handler.hasPeer()) {
                    this.handler.requestCallbacks.putRequestCallback(requestId, this, this);
                    this.handler.jobCallbacks.putRequestCallback(this.updatePackageId, this, this);

                    if (Log.infoEnabled) {
                        new StringBuilder("GetJobInfo(").append(requestId).append(",").append(this.updatePackageId)
                                .append(")");
                    }

                    this.handler.peer.GetJobInfo(requestId, this.updatePackageId);
                    // The count rises only after GetJobInfo returned without an exception;
                    // notifyIfFinished later takes it back down.
                    this.handler.pendingRequestCount++;
                }
            }
        } catch (ReflectionException e) {
            // Peer failures reach the caller wrapped in TaskException, and the request has then
            // already been registered in both callback tables.
            throw new TaskException(e);
        }
    }

    /* package */void onJobInfoReceived(short jobType, int updatePackageId, short jobState, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("jobInfoReceived(jobType=").append(jobType).append(", updatePackageId=")
                    .append(updatePackageId).append(", jobState=").append(jobState).append(", error=").append(error)
                    .append(")");
        }
        // A non-zero error ends the query here: infoReceived stays false, so later download events
        // never reach the listener.
        if (error == 0) {
            this.jobType = jobType;
            MapUpdateHandler.requestUpdatePackageInfo(this.handler, updatePackageId, this);
        }
    }

    @Override
    public void updatePackageInfoReceived(iMapUpdate$TiMapUpdatePackage tmup, short error) {
        if (Log.infoEnabled) {
            new StringBuilder("updatePackageInfoReceived(updatePackage=").append(tmup).append(", error=").append(error)
                    .append(")");
        }
        if ((error == 0) && (tmup.coverage.regionId != null)) {
            MapUpdateInfo.MapUpdateStatus status;
            // Any job type other than 0 or 1 returns without setting infoReceived, which keeps
            // this query from ever notifying the listener.
            switch (this.jobType) {
            case 0:
                status = MapUpdateInfo.MapUpdateStatus.AVAILABLE;
                break;
            case 1:
                status = MapUpdateInfo.MapUpdateStatus.DOWNLOADED;
                break;
            default:
                return;
            }
            this.updateInfo = MapUpdateHandler.toUpdateInfo(status, tmup);
            this.infoReceived = true;
            notifyIfFinished();
        }
    }

    /* package */void reportDownloadProgress(int progress) {
        // Progress that arrives before the package details is dropped, since there is no update
        // info to report yet.
        if ((this.handler.automaticUpdateDownloadListener != null) && (this.updateInfo != null)) {
            this.handler.automaticUpdateDownloadListener.onAutomaticUpdateDownloadProgress(this.updateInfo, progress);
        }
    }

    /* package */void onDownloadCompleted() {
        this.completed = true;
        notifyIfFinished();
    }

    /* package */void onDownloadFailed(MapManagementTask$MapUpdateError error) {
        this.failed = true;
        this.error = error;
        notifyIfFinished();
    }

    private void notifyIfFinished() {
        // Example: with two queries pending the count is 2; the first to finish drops it to 1 and
        // reports lastInBatch false, and the second drops it to 0 and reports true. When both
        // flags are set, completed wins over failed.
        if (infoReceived && (failed || completed)) {
            this.handler.pendingRequestCount--;
            if (this.handler.automaticUpdateDownloadListener != null) {
                if (completed) {
                    boolean lastInBatch = this.handler.pendingRequestCount == 0;
                    this.handler.automaticUpdateDownloadListener.onAutomaticUpdateDownloadCompleted(this.updateInfo, lastInBatch);
                } else if (failed) {
                    this.handler.automaticUpdateDownloadListener.onAutomaticUpdateDownloadFailed(this.updateInfo, this.error);
                }
            }
        }
    }

    private final int updatePackageId;
    private int jobType;
    private SigMapUpdateInfo updateInfo;
    private MapManagementTask$MapUpdateError error;
    private boolean failed;
    private boolean completed;
    private boolean infoReceived;

    final MapUpdateHandler handler;
}
