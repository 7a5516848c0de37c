/*
 * Turns each IApiSession method into a synchronous binder transaction against a remote
 * IApiSession$Stub. Every method writes the interface token and its arguments in the order the
 * stub reads them. It calls transact with flags 0, so it blocks until the reply arrives, and
 * rethrows any exception the remote side recorded before reading a result. Its static writeMessage
 * is also used by the callback proxy, so both interfaces parcel messages the same way.
 */
package com.obsatro.navui.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IApiSession: parcels each call and transacts it synchronously.
 */
class IApiSession$Stub$Proxy implements IApiSession {

    private final IBinder mRemote;

    IApiSession$Stub$Proxy(final IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void addCallback(final IApiServiceCallback callback) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiSession$Stub.STUB_INTF_DESCR);
            // A null callback travels as a null binder, which the stub's asInterface turns back
            // into null.
            data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            mRemote.transact(IApiSession$Stub.TRANSACTION_addCallback, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled in finally, so they are returned to the pool even when
            // transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getApiLevel() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiSession$Stub.STUB_INTF_DESCR);
            mRemote.transact(IApiSession$Stub.TRANSACTION_getApiLevel, data, reply, 0);
            // The exception header comes before the result and must be read first; the int after
            // it is the level.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void close() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiSession$Stub.STUB_INTF_DESCR);
            mRemote.transact(IApiSession$Stub.TRANSACTION_close, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void request(final ApiMessage request) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiSession$Stub.STUB_INTF_DESCR);
            // Through writeMessage, a null request becomes a single 0 int.
            writeMessage(data, request);
            mRemote.transact(IApiSession$Stub.TRANSACTION_request, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void internalRequest(final int requestId, final ApiMessage request) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IApiSession$Stub.STUB_INTF_DESCR);
            // The id comes first and then the message, as the stub's internalRequest branch reads
            // them.
            data.writeInt(requestId);
            writeMessage(data, request);
            mRemote.transact(IApiSession$Stub.TRANSACTION_internalRequest, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * A flag tells the receiving side whether a message follows.
     */
    static void writeMessage(final Parcel data, final ApiMessage message) {
        // For example, a null message writes only the int 0; any other message writes 1 and then
        // its own parcel form.
        if (message != null) {
            data.writeInt(1);
            message.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }
}
