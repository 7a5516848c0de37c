/*
 * Stores the given licenses in the local repository and delivers a null result. The list is kept
 * as passed, not copied, so caller changes made before execute runs are what gets stored.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.util.List;

/**
 * Session for saving licenses to a store.
 */
public class SaveLicensesRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final List<License> licenses;

    public SaveLicensesRequestSession(final List<License> licenses) {
        // Null is rejected with NullPointerException at construction; an empty list is accepted
        // unchanged.
        Preconditions.checkNotNull(licenses, "Licenses cannot be null");
        this.licenses = licenses;
    }

    @Override
    public void execute() {
        getExecutionContext().getLocalRepository().storeLicenses(licenses);
        deliverResult(null);
    }
}
