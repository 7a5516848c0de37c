/*
 * Chooses the download controller for a content install from the wrapper status and the free disk
 * space. instantiateHandler gives a SimpleInstallationController for INSTALL, and for UPDATE one
 * of three update controllers. getDiskSpaceRequirements computes the space category that drives
 * that choice and can also be called on its own with any available-space figure.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

public class InstallationControllerFactory {

    /**
     * IGNORE status and NOT_ENOUGH_SPACE both return Optional.absent() before any controller is chosen,
     * checked in that order.
     */
    public static Optional<SyncContentDownloader.DownloadController> instantiateHandler(
            final ContentRequestExecutionContext executionContext, final ContentInstallWrapper contentInstallWrapper) {

        final ContentContext.DiskSpaceRequirements diskSpaceRequirements;

        if (ContentInstallWrapper.Status.IGNORE.equals(contentInstallWrapper.getStatus())) {
            return Optional.absent();
        }

        // The available space is read from the content location manager at call time.
        diskSpaceRequirements = getDiskSpaceRequirements(contentInstallWrapper,
                executionContext.getContentLocationManager().getAvailableSpace());

        if (ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE.equals(diskSpaceRequirements)) {
            return Optional.absent();
        }

        if (ContentInstallWrapper.Status.INSTALL.equals(contentInstallWrapper.getStatus())) {
            // INSTALL needs no further category check, because NOT_ENOUGH_SPACE was already
            // filtered and INSTALL yields only that or FREE_SPACE_AVAILABLE.
            return Optional.of(new SimpleInstallationController(executionContext, contentInstallWrapper));

        } else if (ContentInstallWrapper.Status.UPDATE.equals(contentInstallWrapper.getStatus())) {

            // APP_RESOURCE updates take the selective controller before the category is consulted,
            // so UPDATE_REQUIRES_DATA_WIPE does not change their controller.
            if (contentInstallWrapper.getAvailableContent().getType() == Content.Type.APP_RESOURCE) {
                return Optional.of(new SelectiveUpdateInstallationController(executionContext, contentInstallWrapper));
            }

            if (ContentContext.DiskSpaceRequirements.UPDATE_REQUIRES_DATA_WIPE.equals(diskSpaceRequirements)) {
                return Optional.of(new WipeAndUpdateInstallationController(executionContext, contentInstallWrapper));
            } else if (ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE.equals(diskSpaceRequirements)) {
                return Optional.of(new UpdateInstallationController(executionContext, contentInstallWrapper));
            } else {
                // Unreachable for current categories, since NOT_ENOUGH_SPACE returned earlier and
                // UPDATE yields only the three handled values.
                throw new UnsupportedOperationException("Invalid disk requirements: " + diskSpaceRequirements);
            }
        } else {
            // Any status other than IGNORE, INSTALL or UPDATE throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Unknown wrapper status: " + contentInstallWrapper.getStatus());
        }
    }

    public static ContentContext.DiskSpaceRequirements getDiskSpaceRequirements(
            final ContentInstallWrapper contentInstallWrapper, final long availableSpace) {
        final ContentContext.DiskSpaceRequirements diskSpaceRequirements;

        // keep 5 MB free for the OS
        long availableSpaceAfterOSRequirements = availableSpace - 5242880L;
        // Less than 5242880 bytes available gives NOT_ENOUGH_SPACE for every status, including
        // IGNORE.
        if(availableSpaceAfterOSRequirements < 0) {
            diskSpaceRequirements = ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE;
        } else if (ContentInstallWrapper.Status.UPDATE.equals(contentInstallWrapper.getStatus())) {

            // For an update, when space after the reserve does not exceed the new total size, the
            // installed size is added. For example, with 100 MB free, a 150 MB total and 80 MB
            // installed, 180 is above 150, which gives UPDATE_REQUIRES_DATA_WIPE; with 40 MB
            // installed, 140 gives NOT_ENOUGH_SPACE. getInstalSize must hold a value here, because
            // get() is called without a check.
            if (availableSpaceAfterOSRequirements <= contentInstallWrapper.getAvailableContent().getTotalSize()) {
                if (availableSpaceAfterOSRequirements + contentInstallWrapper.getInstalSize().get().longValue() > contentInstallWrapper
                        .getAvailableContent().getTotalSize()) {
                    diskSpaceRequirements = ContentContext.DiskSpaceRequirements.UPDATE_REQUIRES_DATA_WIPE;
                } else {
                    diskSpaceRequirements = ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE;
                }
            } else {
                diskSpaceRequirements = ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE;
            }
        } else if (ContentInstallWrapper.Status.INSTALL.equals(contentInstallWrapper.getStatus())) {
            // INSTALL needs strictly more space than the total size; an equal amount counts as not
            // enough.
            if (availableSpaceAfterOSRequirements > contentInstallWrapper.getAvailableContent().getTotalSize()) {
                diskSpaceRequirements = ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE;
            } else {
                diskSpaceRequirements = ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE;
            }
        } else if (ContentInstallWrapper.Status.IGNORE.equals(contentInstallWrapper.getStatus())) {
            // instantiateHandler returns before calling this for IGNORE, but direct callers get
            // FREE_SPACE_AVAILABLE.
            diskSpaceRequirements = ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE;
        } else {
            throw new UnsupportedOperationException("Unknown type of wrapper status: "+contentInstallWrapper.getStatus());
        }
        return diskSpaceRequirements;
    }

}
