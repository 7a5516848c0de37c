package com.obsatro.navui.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of one client's session: the client adds its callback, then sends requests,
 * whose replies and errors come back through the callback.
 */
public interface IApiSession extends IInterface {

    /**
     * Sets the callback the session answers through; only the first one is kept.
     */
    public abstract void addCallback(IApiServiceCallback callback) throws RemoteException;

    /**
     * @return the API level NavApp serves.
     */
    public abstract int getApiLevel() throws RemoteException;

    public abstract void close() throws RemoteException;

    public abstract void request(ApiMessage request) throws RemoteException;

    public abstract void internalRequest(int requestId, ApiMessage request) throws RemoteException;
}
