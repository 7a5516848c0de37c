package com.obsatro.navui.mobilecontentkit.apkexpansion;

import com.obsatro.navui.apkexpansion.ApkExpansionFilesInfo;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession.SyncContentDownloader;

/**
 * When installing the ApkExpansion, we want to take the amount of space inside the OBB file into
 * account. It is much bigger than the total size of the installation file.
 * This will scale the length of the input to the complete size that gets extracted.
 */
public class ApkExpansionInstallationProgressWrapper implements SyncContentDownloader.ProgressReportListener {
    private SyncContentDownloader.ProgressReportListener listener;
    private static final float progressScale
            = (float) ApkExpansionFilesInfo.getMainObbFileExtractedSize() / (float) ApkExpansionFilesInfo.getMainObbFileSize();

    public ApkExpansionInstallationProgressWrapper(SyncContentDownloader.ProgressReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long offset) {
        listener.onProgress((long) (offset * progressScale));
    }
}
