/*
 * Service-side binder base for IApiService: subclasses implement getSession and getSession2, and
 * onTransact unmarshals incoming transactions into those calls. asInterface returns the local
 * object when the binder lives in this process and otherwise wraps it in IApiService$Stub$Proxy,
 * so callers use one interface either way. The transaction codes and the descriptor must match
 * what the proxy writes.
 */
package com.obsatro.navui.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IApiService$Stub extends Binder implements IApiService {

	public static final String STUB_INTF_DESCR = "com.obsatro.navui.api.IApiService";

	protected static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION;

	protected static final int TRANSACTION_getSession2 = IBinder.FIRST_CALL_TRANSACTION + 1;

	public IApiService$Stub() {
		// Registers the descriptor so that queryLocalInterface finds this object within the same
		// process.
		this.attachInterface(this, STUB_INTF_DESCR);
	}

	public static IApiService asInterface(final IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(STUB_INTF_DESCR);
		if (iin != null && iin instanceof IApiService) {
			return (IApiService) iin;
		}
		// A remote binder, or a local one with another interface, is wrapped in a proxy that
		// marshals every call.
		return new IApiService$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {

		boolean result;

		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(STUB_INTF_DESCR);
			result = true;
			break;
		}
		case TRANSACTION_getSession: {
			// Checks the token the proxy wrote with writeInterfaceToken before any arguments are
			// read.
			data.enforceInterface(STUB_INTF_DESCR);
			IApiSession _result = this.getSession();
			reply.writeNoException();
			// A null session is sent as a null binder, and asInterface on the client turns it back
			// into null.
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			result = true;
			break;
		}
		case TRANSACTION_getSession2: {
			data.enforceInterface(STUB_INTF_DESCR);
			final int apiLevel = data.readInt();
			IApiSession _result = this.getSession2(apiLevel);
			reply.writeNoException();
			reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
			result = true;
			break;
		}
		default: {
			// Unknown codes fall through to Binder's default handling.
			result = super.onTransact(code, data, reply, flags);
		}
		}
		return result;
	}
}
