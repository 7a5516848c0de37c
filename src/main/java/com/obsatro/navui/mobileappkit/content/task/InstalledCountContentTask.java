/*
 * Counts the entries the content kit returns for one content type and passes the number to the
 * InstalledCallback declared here. run sends the request with a new InstalledContentNumber as
 * listener. That listener forwards the size of the answer, or zero on error.
 */
package com.obsatro.navui.mobileappkit.content.task;

import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

import java.util.EnumSet;
import java.util.List;

public class InstalledCountContentTask implements Runnable {

    private final ContentContext contentContext;

    private final InstalledCallback callback;

    private final Type contentType;

    public InstalledCountContentTask(final ContentContext contentContext,
                                     final Type contentType,
                                     final InstalledCallback callback) {

        this.contentContext = contentContext;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void run() {

        // A fresh listener is created for each run, so counts from separate runs never share
        // state.
        contentContext.getInstalledContent(EnumSet.of(contentType),
                                           new InstalledContentNumber(callback), false);
    }

    /**
     * Callback that receives the number of installed contents of the requested type.
     * 
     */
    public interface InstalledCallback {

        void onInfoAboutInstalled(int count);
    }

    /**
     * Request listener which passes on the number of installed contents of the requested type.
     * 
     */
    static class InstalledContentNumber
            extends com.obsatro.navui.contentkit.ContentContext.RequestListener.BaseRequestListener<java.util.List<android.util.Pair<com.obsatro.navui.contentkit.Content, com.google.common.base.Optional<com.obsatro.navui.contentkit.Content>>>, com.obsatro.navui.contentkit.requesterror.GenericRequestError> {

        private final InstalledCallback callback;

        /**
         * Holds only the value just forwarded; each answer overwrites it instead of adding to it.
         */
        private int count = 0;

        public InstalledContentNumber(final InstalledCallback callback) {

            super();
            this.callback = callback;
        }

        @Override
        public void onDone(List<Pair<Content, Optional<Content>>> result) {

            // Counts pairs, so each returned entry counts once whatever its Optional holds, and an
            // empty answer gives 0.
            count = result.size();
            callback.onInfoAboutInstalled(count);
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {

            // An error reports 0, the same value as having none, so the callback cannot tell the
            // two cases apart.
            count = 0;
            callback.onInfoAboutInstalled(count);
        }
    }

}
