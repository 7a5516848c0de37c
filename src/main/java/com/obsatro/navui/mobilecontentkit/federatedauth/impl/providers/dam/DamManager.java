/*
 * Sends the DAM session request when the ConnectionPolicy allows it and reports the outcome.
 * addRequest only notifies the policy; the policy's onConnect callback then posts a
 * GetDAMSessionInformationRequestSession to the ExecutionContext with this instance as request
 * listener. Success, error and cancel results are fed back into the policy, and sessions go to the
 * DAMResponseListener. Errors before the first session, except missing internet, are counted and
 * reported, and the total is reported once when the first session arrives.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.providers.dam;

import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies.ConnectionPolicy;
import com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies.ConnectionPolicy.Listener;
import com.obsatro.navui.mobilecontentkit.internals.ExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.requestsessions.GetDAMSessionInformationRequestSession;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformation;

/**
 * Manager which decides if and when DAM request should be sent.
 *
 */
public class DamManager implements RequestListener<DAMSessionInformation, GenericRequestError>, Listener {

    private final ExecutionContext executionContext;
    private final ConnectionPolicy connectionPolicy;
    private final MobileContentKitErrorReporter errorReporter;

    private DAMResponseListener responseListener;
    /**
     * Counts reported errors only until the first session is received.
     */
    private int errorCount = 0;
    /**
     * Set on first success and never cleared, so error counting and reporting stop afterwards.
     */
    private boolean sessionReceived;

    public DamManager(final ExecutionContext executionContext, final ConnectionPolicy connectionPolicy,
            final MobileContentKitErrorReporter errorReporter) {
        this.executionContext = executionContext;
        this.connectionPolicy = connectionPolicy;
        this.connectionPolicy.setListener(this);
        this.errorReporter = errorReporter;
    }

    /**
     * Package-private; set by the DAM authorization provider.
     */
    final void setResponseListener(final DAMResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void addRequest() {
        connectionPolicy.onRequest();
    }

    @Override
    public void onConnect() {
        // we got required connection
        executionContext.postContentSession(new GetDAMSessionInformationRequestSession(), this);

    }

    @Override
    public void onDone(final DAMSessionInformation response) {
        // Example: two failures then success reports a count of 2, once; later successes skip this
        // since sessionReceived is set.
        if (!sessionReceived && errorCount > 0) {
            errorReporter.reportError("7", String.valueOf(errorCount), 0L);

        }
        sessionReceived = true;
        // Policy is told of success before the listener gets the session.
        connectionPolicy.onSuccess();
        if (responseListener != null) {
            responseListener.onSuccess(response);
        }
    }

    @Override
    public void onError(final ResponseError<GenericRequestError> errorType) {
        // Missing internet is neither counted nor reported.
        if (!sessionReceived && errorType.getErrorType() != GenericRequestError.NO_INTERNET_CONNECTION) {
            errorCount++;
            errorReporter.reportError("3", errorType.getErrorType());
        }
        // Every error reaches the policy, counted or not.
        connectionPolicy.onError(errorType);

    }

    @Override
    public void onProgress(final float progress) {
    }

    /**
     * Cancellation is passed to the policy only; the response listener is not told.
     */
    @Override
    public void onCancel() {
        connectionPolicy.onCancel();
    }
}
