/*
 * Delivers the feature unlocks stored in the local repository, with no network call and no error
 * path.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.util.List;

public class GetSavedFeatureUnlocksRequestSession extends RequestSession<List<FeatureUnlock>, GenericRequestError, ContentRequestExecutionContext> {

    @Override
    public void execute() {
        deliverResult(getExecutionContext().getLocalRepository().getFeatureUnlocks());
    }

}
