/*
 * Drives a batch of map updates through download and then installation, acting as both the
 * download and the installation listener. Subclasses fill allUpdates and implement start to launch
 * the downloads. Each download outcome raises downloadsFinished; once it reaches the batch size,
 * the successfully downloaded items go to handler.installUpdatePackages with this object as
 * listener. Installation outcomes then raise installsFinished and call onJobsFinished after each
 * one, leaving it to the subclass to decide when the batch is done. Cancel-failure callbacks on
 * either side only log and change no counter.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateDownloadProgressListener;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$InternalMapUpdateInstallationProgressListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

/* package */abstract class MapUpdateHandler$CombinedDownloadAndInstallQuery implements
        MapUpdateInternals$InternalMapUpdateDownloadProgressListener,
        MapUpdateInternals$InternalMapUpdateInstallationProgressListener {

    /**
     * The byte argument is unused; it selects this constructor for the subclasses.
     */
    /* package */MapUpdateHandler$CombinedDownloadAndInstallQuery(final MapUpdateHandler handler, final byte unused) {
        this(handler);
    }

    /* package */MapUpdateHandler$CombinedDownloadAndInstallQuery(final MapUpdateHandler handler) {
        this.handler = handler;
        // allUpdates holds the whole batch and sets the target size. downloaded collects completed
        // downloads and is the only list handed to installation. installed collects successful
        // installs only.
        this.allUpdates = new ArrayList<SigMapUpdateInfo>();
        this.downloaded = new ArrayList<SigMapUpdateInfo>();
        this.installed = new ArrayList<SigMapUpdateInfo>();
    }

    /**
     * allUpdates should hold the whole batch before any download callback arrives, since its size
     * is the threshold checked in installAllUpdatesIfDownloaded.
     */
    public abstract void start();

    /**
     * Called whenever an installation job has finished.
     */
    protected abstract void onJobsFinished();

    /*
     * InternalMapUpdateInstallationProgressListener
     */
    @Override
    public void onMapUpdateInstallationProgress(final SigMapUpdateInfo mapUpdate, final int status) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery onMapInstallationProgress ").append(status)
                    .append("% for: ").append(mapUpdate.toString());
        }
    }

    @Override
    public void onMapInstallationComplete(final SigMapUpdateInfo mapUpdate) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapInstallationComplete for: ")
                    .append(mapUpdate.toString());
        }
        // installsFinished counts every installation outcome, while installed keeps only the
        // successful ones.
        this.installsFinished++;
        this.installed.add(mapUpdate);
        onJobsFinished();
    }

    @Override
    public void onMapInstallationFailed(final SigMapUpdateInfo mapUpdate, final MapManagementTask$MapUpdateError error) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapInstallationFailed for: ")
                    .append(mapUpdate.toString());
        }
        this.installsFinished++;
        onJobsFinished();
    }

    @Override
    public void onMapInstallationCancelled(final SigMapUpdateInfo mapUpdate) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadCancelled for: ")
                    .append(mapUpdate.toString());
        }
        // A cancelled installation still counts toward installsFinished and triggers
        // onJobsFinished, the same as a completed or failed one.
        this.installsFinished++;
        onJobsFinished();
    }

    @Override
    public void onMapInstallationCancelFailed(final SigMapUpdateInfo mapUpdate,
            final MapManagementTask$MapUpdateError error) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapInstallationCancelFailed for: ")
                    .append(mapUpdate.toString()).append(" with error ").append(error);
        }
    }

    /*
     * InternalMapUpdateDownloadProgressListener
     */
    @Override
    public void onMapUpdateDownloadProgress(final SigMapUpdateInfo mapUpdate, final int status) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapUpdateDownloadProgress ").append(status)
                    .append("% for: ").append(mapUpdate.toString());
        }
    }

    @Override
    public void onMapDownloadComplete(final SigMapUpdateInfo mapUpdate) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadComplete for: ")
                    .append(mapUpdate.toString());
        }
        // Only completed downloads enter downloaded, which is exactly the list handed to
        // installation.
        this.downloadsFinished++;
        this.downloaded.add(mapUpdate);
        installAllUpdatesIfDownloaded();
    }

    @Override
    public void onMapDownloadQueued(final SigMapUpdateInfo mapUpdate) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadQueued for: ").append(mapUpdate.toString());
        }
    }

    @Override
    public void onMapDownloadFailed(final SigMapUpdateInfo mapUpdate, final MapManagementTask$MapUpdateError error) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadFailed for: ").append(mapUpdate.toString());
        }
        // A failed download is never passed to installation, so it is also counted as a finished
        // installation. Example: with three updates and one failed download, installsFinished
        // starts at 1 and reaches 3 after the other two installs.
        this.downloadsFinished++;
        this.installsFinished++;
        installAllUpdatesIfDownloaded();
    }

    @Override
    public void onMapDownloadCancelled(final SigMapUpdateInfo mapUpdate) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadCancelled for: ")
                    .append(mapUpdate.toString());
        }
        // Unlike a failed download, a cancelled one leaves installsFinished unchanged, and it is
        // not added to downloaded, so it is never installed.
        this.downloadsFinished++;
        installAllUpdatesIfDownloaded();
    }

    @Override
    public void onMapDownloadCancelFailed(final SigMapUpdateInfo mapUpdate,
            final MapManagementTask$MapUpdateError error) {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQueryonMapDownloadCancelFailed for: ")
                    .append(mapUpdate.toString()).append(" with error ").append(error);
        }
    }

    /**
     * This runs only from download callbacks, so an empty allUpdates never triggers installation
     * from here. Otherwise installation starts when the last download outcome arrives, even if
     * every download failed and downloaded is empty.
     */
    private void installAllUpdatesIfDownloaded() {
        if (Log.infoEnabled) {
            new StringBuilder("CombinedDownloadAndInstallQuery installAllUpdatesIfDownloaded mDownloadJobsFinished: ")
                    .append(this.downloadsFinished);
        }
        if (this.downloadsFinished >= this.allUpdates.size()) {
            this.handler.installUpdatePackages(this.downloaded, this);
        }
    }

    /* package */int downloadsFinished;

    /* package */int installsFinished;

    /* package */List<SigMapUpdateInfo> allUpdates;

    /* package */List<SigMapUpdateInfo> downloaded;

    /* package */List<SigMapUpdateInfo> installed;

    final MapUpdateHandler handler;
}
