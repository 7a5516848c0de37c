/*
 * Delivers the licenses stored in the local repository, with no network call and no error path.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.util.List;

public class GetSavedLicensesRequestSession extends RequestSession<List<License>, GenericRequestError, ContentRequestExecutionContext> {

    @Override
    public void execute() {
        deliverResult(getExecutionContext().getLocalRepository().getLicenses());
    }

}
