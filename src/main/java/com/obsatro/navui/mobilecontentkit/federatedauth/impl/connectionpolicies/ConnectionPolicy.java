/*
 * Contract between a connection owner and a retry strategy: the owner reports each request and its
 * outcome, and the policy calls Listener.onConnect when an attempt should start.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

public interface ConnectionPolicy {
    interface Listener {
        void onConnect();
    }

    void setListener(Listener listener);

    void onRequest();

    void onSuccess();

    void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> responseError);

    void onCancel();

}
