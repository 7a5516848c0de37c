package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RemoveAccountAction;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.sigappkit.action.SigObservableAction;
import com.obsatro.navui.util.Log;

/**
 * This class implements navui action RemoveAccountAction. It signs the user out and notifies the
 * listeners when done.
 */
public class MobileRemoveAccountAction extends SigObservableAction implements RemoveAccountAction,
        RequestListener<Void, GenericRequestError> {

    /** Reference to the content context */
    private ContentContext contentContext;

    /**
     * Constructor for this class.
     *
     * @param context Reference to the application context
     * @param uri URI
     */
    public MobileRemoveAccountAction(AppContext context, Uri uri) {
        super(context, uri);
        this.contentContext = (ContentContext) context.getKit(ContentContext.CLASS_NAME);
    }

    /**
     * This only starts the sign-out and returns at once. Listeners are told later, from onDone.
     */
    @Override
    protected boolean onAction() {
        // This action receives the sign-out result as its own request listener.
        contentContext.signOut(this);
        return true;
    }

    @Override
    public void onProgress(float progress) {
        // Do nothing
    }

    @Override
    public void onDone(Void response) {
        // Listeners are notified on success and on error. Cancellation notifies no one.
        notifyListeners();
    }

    @Override
    public void onError(ResponseError<GenericRequestError> response) {
        if (Log.errorEnabled) {
            new StringBuilder("remove account request error: ").append(response.getErrorType().name());
        }
        notifyListeners();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
