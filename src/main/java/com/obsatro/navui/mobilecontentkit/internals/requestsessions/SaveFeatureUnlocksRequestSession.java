/*
 * Stores the given feature unlocks in the local repository and delivers a null result. The list is
 * kept as passed, not copied, so caller changes made before execute runs are what gets stored.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.util.List;

/**
 * Session for saving feature unlocks to a store.
 */
public class SaveFeatureUnlocksRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final List<FeatureUnlock> featureUnlocks;

    public SaveFeatureUnlocksRequestSession(final List<FeatureUnlock> featureUnlocks) {
        // Null is rejected with NullPointerException at construction; an empty list is accepted
        // and passed on as is.
        Preconditions.checkNotNull(featureUnlocks, "Feature unlocks cannot be null");
        this.featureUnlocks = featureUnlocks;
    }

    @Override
    public void execute() {
        getExecutionContext().getLocalRepository().storeFeatureUnlocks(featureUnlocks);
        deliverResult(null);
    }
}
