/*
 * Binder interface for obtaining a session, either without or with the client's API level.
 */
package com.obsatro.navui.api;

import android.os.IInterface;
import android.os.RemoteException;

public interface IApiService extends IInterface {

	public abstract IApiSession getSession() throws RemoteException;

	public abstract IApiSession getSession2(int apiLevel) throws RemoteException;
}
