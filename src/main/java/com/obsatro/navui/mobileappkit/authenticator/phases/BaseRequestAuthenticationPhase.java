package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;

/**
 * Base class for an authentication phase that completes by attaching a request to this phase instance.
 */
public abstract class BaseRequestAuthenticationPhase<T, ET extends Enum<ET>>
        implements ContentContext.RequestListener<T, ET>, AuthenticationPhase {

    /**
     * The handle returned by startRequest. It is parcelled so that a restored phase can reattach
     * to the same request.
     */
    private long requestId;

    /**
     * Not parcelled, so after a restore it stays null until resume supplies the manager.
     */
    private AuthenticationPhaseManager phaseManager;

    @Override
    public void execute(final AuthenticationPhaseManager manager) {
        this.phaseManager = manager;
        // The manager is set before startRequest because a subclass may call back through
        // getPhaseManager before the request returns.
        requestId = startRequest(phaseManager.getAppKit(), phaseManager.getContentContext());
    }

    /**
     * This method should be called from {@link #execute(AuthenticationPhaseManager)} and can be used to set and start a
     * request on the given content context.
     * 
     * @param appKit The {@link AppContext} for use in starting a request.
     * @param contentContext The {@link ContentContext} for use in starting a request.
     * @return The request handle returned from the request method.
     */
    abstract protected long startRequest(final AppContext appKit,
            final ContentContext contentContext);

    @Override
    public void pause() {
        phaseManager.getContentContext().detachFromSession(requestId, this);
    }

    @Override
    public void resume(final AuthenticationPhaseManager manager) {
        this.phaseManager = manager;
        // If the request can no longer be attached, the flow ends with OTHER_ERROR instead of
        // waiting for a result.
        if (!manager.getContentContext().attachToSession(requestId, this)) {
            manager.finish(Authenticator$AuthenticationResult.OTHER_ERROR);
        }
    }

    protected final AuthenticationPhaseManager getPhaseManager() {
        return phaseManager;
    }

    /**
     * Callbacks do nothing by default. Subclasses override the ones that end or advance the phase.
     */
    @Override
    public void onDone(final T t) {

    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<ET> responseError) {

    }

    @Override
    public void onProgress(final float progress) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BaseRequestAuthenticationPhase() {

    }

    /**
     * Constructor that is called when creating from a Parcel.
     * 
     * NOTE: Make sure any base class constructor is called first  
     * @param source The source parcelable object.
     */
    protected BaseRequestAuthenticationPhase(final Parcel source) {
        // Must stay the first value read, matching writeToParcel, since subclasses read their own
        // fields after calling super.
        requestId = source.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(requestId);
    }

}
