/*
 * Result dialog that closes itself when the content session named by its SESSION_ID argument
 * completes, fails or is cancelled. It attaches a listener to that session in onResume and
 * detaches it in onPause, so session events reach it only while it is resumed.
 */
package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.CancelContentDownloadResultDialog;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.sigappkit.SigAppContext;

public class MobileCancelContentDownloadResultDialog extends MobileResultDialog
        implements CancelContentDownloadResultDialog {
    private final ContentContext contentContext;
    /**
     * One instance is kept, so detach removes the same listener that attach added.
     */
    private final SessionListener sessionListener = new SessionListener();

    public MobileCancelContentDownloadResultDialog(SigAppContext appContext) {
        super(appContext);
        contentContext = (ContentContext) getContext().getKit(ContentContext.CLASS_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a SESSION_ID argument nothing is attached, and session outcomes do not close the
        // dialog.
        if (getArguments().containsKey("SESSION_ID")) {
            contentContext.attachToSession(
                    getArguments().getLong("SESSION_ID"),
                    sessionListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getArguments().containsKey("SESSION_ID")) {
            contentContext.detachFromSession(
                    getArguments().getLong("SESSION_ID"),
                    sessionListener);
        }
    }

    /**
     * All three outcomes call finish, so the dialog ends the same way whether the request
     * succeeded, errored or was cancelled.
     */
    private class SessionListener extends ContentContext.RequestListener.BaseRequestListener
            <Void, GenericRequestError> {

        @Override
        public void onError(final ContentContext.RequestListener.ResponseError
                                    <GenericRequestError> error) {
            finish();
        }

        @Override
        public void onDone(final Void byproduct) {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    }
}
