package com.obsatro.navui.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the client gives its session to be answered through.
 */
public interface IApiServiceCallback extends IInterface {

    /**
     * A message for the client: a call of one of its listeners, tagged with the request id.
     */
    public abstract void reply(ApiMessage message) throws RemoteException;

    public abstract void internalReply(int requestId, ApiMessage message) throws RemoteException;

    /**
     * The request failed with an exception; the session has ended.
     */
    public abstract void onException(int requestId, ApiException exception) throws RemoteException;

    /**
     * The request failed with a NavAppErrorCode value; the session has ended.
     */
    public abstract void onError(int requestId, int errorCode) throws RemoteException;
}
