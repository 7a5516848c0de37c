/*
 * Receives IApiSession transactions from a client process and turns them into calls on the
 * abstract session methods that the implementing service supplies. onTransact dispatches by code,
 * verifies the interface token and reads the arguments in the proxy's write order. It answers with
 * a no-exception header, followed by the result in the case of getApiLevel. asInterface lets a
 * client in the same process use the session object directly.
 */
package com.obsatro.navui.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IApiSession: unparcels the calls of a remote client.
 */
public abstract class IApiSession$Stub extends Binder implements IApiSession {

    /**
     * The interface token used by both proxy and stub; it must match on each side.
     */
    public static final String STUB_INTF_DESCR = "com.obsatro.navui.api.IApiSession";

    /**
     * Codes must match the proxy's.
     */
    protected static final int TRANSACTION_addCallback = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * Each code must equal the one the proxy sends for the same method.
     */
    protected static final int TRANSACTION_getApiLevel = IBinder.FIRST_CALL_TRANSACTION + 1;

    protected static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 2;

    protected static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 3;

    protected static final int TRANSACTION_internalRequest = IBinder.FIRST_CALL_TRANSACTION + 4;

    public IApiSession$Stub() {
        // Lets queryLocalInterface return this object to callers in the same process.
        this.attachInterface(this, STUB_INTF_DESCR);
    }

    /**
     * Returns null for a null binder, the session itself for a binder of this process, and a proxy
     * for a remote one.
     */
    public static IApiSession asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(STUB_INTF_DESCR);
        if (iin != null && iin instanceof IApiSession) {
            return (IApiSession) iin;
        }
        return new IApiSession$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString(STUB_INTF_DESCR);
            return true;
        case TRANSACTION_addCallback:
            data.enforceInterface(STUB_INTF_DESCR);
            // The client's callback binder becomes a proxy, or the callback itself when it lives
            // in this process; a null binder gives null.
            this.addCallback(IApiServiceCallback$Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        case TRANSACTION_getApiLevel: {
            data.enforceInterface(STUB_INTF_DESCR);
            final int result = this.getApiLevel();
            // The header comes first and then the int result, the order in which the proxy reads
            // them.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
        case TRANSACTION_close:
            data.enforceInterface(STUB_INTF_DESCR);
            this.close();
            reply.writeNoException();
            return true;
        case TRANSACTION_request:
            data.enforceInterface(STUB_INTF_DESCR);
            // The presence flag comes first, then the message if the flag is non-zero.
            this.request((data.readInt() != 0) ? ApiMessage.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        case TRANSACTION_internalRequest: {
            data.enforceInterface(STUB_INTF_DESCR);
            final int requestId = data.readInt();
            // The request id comes first, then the flagged message.
            this.internalRequest(requestId, (data.readInt() != 0) ? ApiMessage.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        default:
            // Codes not handled here are passed to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
