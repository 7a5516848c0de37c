/*
 * Forwards each callback method across a binder to a remote IApiServiceCallback$Stub. Every call
 * obtains a request parcel and a reply parcel. It writes the interface token and then the
 * arguments, in the order the stub's onTransact reads them, and transacts synchronously. It then
 * rethrows any exception the remote side recorded and recycles both parcels, even when the call
 * fails.
 */
package com.obsatro.navui.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * NavApp's side of IApiServiceCallback: parcels each call for the client.
 */
class IApiServiceCallback$Stub$Proxy implements IApiServiceCallback {

    private final IBinder mRemote;

    IApiServiceCallback$Stub$Proxy(final IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void reply(final ApiMessage message) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            // Must come first, because the stub's enforceInterface checks it against the same
            // descriptor.
            data.writeInterfaceToken(IApiServiceCallback$Stub.STUB_INTF_DESCR);
            // Writes a presence flag: 1 followed by the message, or 0 alone. The stub reads the
            // flag before unparcelling.
            IApiSession$Stub$Proxy.writeMessage(data, message);
            mRemote.transact(IApiServiceCallback$Stub.TRANSACTION_reply, data, reply, 0);
            // Rethrows an exception the stub wrote into the reply in place of writeNoException.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void internalReply(final int requestId, final ApiMessage message) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiServiceCallback$Stub.STUB_INTF_DESCR);
            // The id comes before the message, matching the stub's read order.
            data.writeInt(requestId);
            IApiSession$Stub$Proxy.writeMessage(data, message);
            mRemote.transact(IApiServiceCallback$Stub.TRANSACTION_internalReply, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onException(final int requestId, final ApiException exception) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiServiceCallback$Stub.STUB_INTF_DESCR);
            data.writeInt(requestId);
            // Uses the same presence-flag scheme as writeMessage, here for the exception.
            if (exception != null) {
                data.writeInt(1);
                exception.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            mRemote.transact(IApiServiceCallback$Stub.TRANSACTION_onException, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onError(final int requestId, final int errorCode) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiServiceCallback$Stub.STUB_INTF_DESCR);
            data.writeInt(requestId);
            // Two ints follow the token: the request id, then the error code.
            data.writeInt(errorCode);
            mRemote.transact(IApiServiceCallback$Stub.TRANSACTION_onError, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
