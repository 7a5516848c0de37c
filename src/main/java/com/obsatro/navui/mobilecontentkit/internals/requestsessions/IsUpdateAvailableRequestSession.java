/*
 * Reports whether a newer revision of one content exists. App resources are checked by comparing
 * their revision with the main APK expansion file version. All other content is checked by
 * fetching the LCMS entitlement and comparing revision strings. An update is delivered as the new
 * content and no update as Optional.absent(); a failed entitlement call goes to
 * handleResponseCode.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.apkexpansion.ApkExpansionFilesInfo;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.apkexpansion.ApkExpansionContent;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileContent;

/**
 * Security: performs entitlement checkup.
 * Behaviour:
 * Determine available update only by revision string.
 */
public class IsUpdateAvailableRequestSession extends GenericRequestSession<Optional<Content>, ContentRequestExecutionContext> {

    private final Content content;

    public IsUpdateAvailableRequestSession(final Content content) {
        Preconditions.checkNotNull(content, "Content cannot be null");
        this.content = content;
    }

    @Override
    public void execute() {
        if (content.getType() == Content.Type.APP_RESOURCE) {
            // Compared as text, e.g. revision '3' against file version 4 ('4') reports an update,
            // while '4' reports none.
            if (!content.getRevision().equals(String.valueOf(ApkExpansionFilesInfo.getMainFileVersion()))) {
                deliverResult(Optional.of((Content) ApkExpansionContent.getAppResourceContent()));
            } else {
                deliverResult(Optional.absent());
            }
        } else {
            final Response<Entitlement> response =
                            getExecutionContext().getSimplifiedLcmsConnector().getEntitlement(this, content.getId());
            if (response.isOk()) {
                final String available = ((Content) response.getResult()).getRevision();
                final boolean updateAvailable;
                // For MobileContent a revision the user skipped also counts as no update; e.g.
                // installed '5', available '6', skipped '6' gives false, and skipped '5' gives
                // true.
                if (content instanceof MobileContent) {
                    updateAvailable = !content.getRevision().equals(available)
                            && !((MobileContent) content).getSkippedRevision().equals(available);
                } else {
                    updateAvailable = !content.getRevision().equals(available);
                }
                if (updateAvailable) {
                    deliverResult(Optional.of((Content) response.getResult()));
                } else {
                    deliverResult(Optional.absent());
                }
            } else {
                handleResponseCode(response.getCode());
            }
        }
    }

}
