/*
 * Decides whether a list of content, with its dependencies unwound, fits on disk. Each item is
 * matched with any installed version and put into install and update order. The loop then charges
 * each item's size against a running free-space figure, so every item is checked against the space
 * that earlier items leave behind. The first NOT_ENOUGH_SPACE ends the request. Otherwise the
 * result is UPDATE_REQUIRES_DATA_WIPE if any item needed a wipe, and FREE_SPACE_AVAILABLE if none
 * did.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentInstallWrapper;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.internals.Util;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.installsession.InstallationControllerFactory;

import java.util.List;

/**
 * Verify if there is enough space to ensure if the requested items can be installed.
 */
public class GetDiskSpaceRequirementsRequestSession extends RequestSession<ContentContext.DiskSpaceRequirements, GenericRequestError, ContentRequestExecutionContext> {

    /**
     * Items to check, never null; they may carry dependencies that are expanded before checking.
     */
    private List<Content> contents;

    public GetDiskSpaceRequirementsRequestSession(List<Content> contents) {
        Preconditions.checkNotNull(contents, "Content cannot be null");
        this.contents = contents;
    }

    @Override
    public void execute() {
        // An empty list is reported as INTERNAL_ERROR, not as "fits".
        if (!contents.isEmpty()) {

            // unwind dependencies.
            List<Content> resolved = Util.unwindDependencies(contents);

            // check which items are already installed.
            final List<Pair<Optional<Content>, Content>> matched = Util.matchSameAvailableWithInstalled(resolved, getExecutionContext().getLocalRepository().getInstalledContent(null));

            // The loop follows this order, so the order decides which items are checked against
            // the larger remaining space.
            List<ContentInstallWrapper> updates = ContentInstallWrapper.createInstallAndUpdateOrder(matched, true, getExecutionContext()
                    .getContentLocationManager());

            // Running budget. Example: 1000 available and a first item needing 300 for its install
            // leaves 700 for the next item's check.
            long availableSpace = getExecutionContext().getContentLocationManager().getAvailableSpace();
            boolean sizeChange = false;

            for (ContentInstallWrapper content : updates) {

                ContentContext.DiskSpaceRequirements requirements = InstallationControllerFactory.getDiskSpaceRequirements(content, availableSpace);

                // The session stops at the first shortfall, even if an earlier item set
                // sizeChange.
                if (ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE.equals(requirements)) {
                    // there is not enough space, so we can directly return that value.
                    deliverResult(ContentContext.DiskSpaceRequirements.NOT_ENOUGH_SPACE);
                    return;
                } else if (ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE.equals(requirements)) {
                    // An update is charged only its delta, an install its full total size, and any
                    // other status nothing. For an update the delta Optional must be present, or
                    // get() throws.
                    if (ContentInstallWrapper.Status.UPDATE.equals(content.getStatus())) {
                        availableSpace -= content.getUpdateDelta().get();
                    } else if (ContentInstallWrapper.Status.INSTALL.equals(content.getStatus())) {
                        availableSpace -= content.getAvailableContent().getTotalSize();
                    }
                } else if (ContentContext.DiskSpaceRequirements.UPDATE_REQUIRES_DATA_WIPE.equals(requirements)) {
                    // A wipe-requiring update is still charged its delta. The flag does not stop
                    // the loop, so a later NOT_ENOUGH_SPACE still wins.
                    availableSpace -= content.getUpdateDelta().get();
                    sizeChange = true;
                } else {
                    // Any requirement value not handled above makes the session throw instead of
                    // delivering a result.
                    throw new UnsupportedOperationException("Unknown disk space requirement: " + requirements);
                }
            }

            // If at the end, there is a change of size. We should return data wipe
            // as we are sure there is no not_enough_space
            if (sizeChange) {
                deliverResult(ContentContext.DiskSpaceRequirements.UPDATE_REQUIRES_DATA_WIPE);
            } else {
                deliverResult(ContentContext.DiskSpaceRequirements.FREE_SPACE_AVAILABLE);
            }

        } else {
            deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
        }
    }

}
