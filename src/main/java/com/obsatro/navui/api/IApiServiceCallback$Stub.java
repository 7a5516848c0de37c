/*
 * Receives callback transactions on the client side and turns them into calls of the abstract
 * IApiServiceCallback methods. onTransact chooses a branch by transaction code and checks the
 * interface token. It reads the arguments in the proxy's write order, calls the method and writes
 * an empty no-exception header. asInterface chooses between this object and a proxy.
 */
package com.obsatro.navui.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IApiServiceCallback: the client extends it, and it unparcels the calls of
 * NavApp.
 */
public abstract class IApiServiceCallback$Stub extends Binder implements IApiServiceCallback {

    /**
     * This string is written as the interface token and looked up by queryLocalInterface, so both
     * sides must use the same value.
     */
    public static final String STUB_INTF_DESCR = "com.obsatro.navui.api.IApiServiceCallback";

    /**
     * Codes must match the proxy's.
     */
    protected static final int TRANSACTION_reply = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * Each code must equal the one the proxy sends for the same method.
     */
    protected static final int TRANSACTION_internalReply = IBinder.FIRST_CALL_TRANSACTION + 1;

    protected static final int TRANSACTION_onException = IBinder.FIRST_CALL_TRANSACTION + 2;

    protected static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 3;

    public IApiServiceCallback$Stub() {
        // Registers this object so that queryLocalInterface on it returns the object itself within
        // the same process.
        this.attachInterface(this, STUB_INTF_DESCR);
    }

    /**
     * Returns null for a null binder, the callback itself for a binder of this process, and a proxy
     * for a remote one.
     */
    public static IApiServiceCallback asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A binder from this process yields the stub itself, so its calls skip parcelling.
        IInterface iin = obj.queryLocalInterface(STUB_INTF_DESCR);
        if (iin != null && iin instanceof IApiServiceCallback) {
            return (IApiServiceCallback) iin;
        }
        return new IApiServiceCallback$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            // Answers a descriptor query with the interface name.
            reply.writeString(STUB_INTF_DESCR);
            return true;
        case TRANSACTION_reply:
            data.enforceInterface(STUB_INTF_DESCR);
            // Flag 0 means a null message; 1 means a message follows in the parcel.
            this.reply((data.readInt() != 0) ? ApiMessage.CREATOR.createFromParcel(data) : null);
            // The proxy's readException reads this header.
            reply.writeNoException();
            return true;
        case TRANSACTION_internalReply: {
            data.enforceInterface(STUB_INTF_DESCR);
            final int requestId = data.readInt();
            this.internalReply(requestId, (data.readInt() != 0) ? ApiMessage.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onException: {
            data.enforceInterface(STUB_INTF_DESCR);
            final int requestId = data.readInt();
            this.onException(requestId, (data.readInt() != 0) ? ApiException.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onError: {
            data.enforceInterface(STUB_INTF_DESCR);
            final int requestId = data.readInt();
            this.onError(requestId, data.readInt());
            reply.writeNoException();
            return true;
        }
        default:
            // Codes not handled here are passed to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
