/*
 * Client-side binder proxy for IApiService. Each call marshals its arguments into a pooled Parcel
 * after the interface token, makes a synchronous transaction, rethrows any exception the service
 * wrote, and wraps the returned binder as an IApiSession. Both parcels are recycled in finally, so
 * they return to the pool even when transact or readException throws.
 */
package com.obsatro.navui.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IApiService$Stub$Proxy implements IApiService {

	private IBinder mRemote;

	IApiService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return IApiService$Stub.STUB_INTF_DESCR;
	}

	@Override
	public IApiSession getSession() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IApiSession _result;
		try {
			_data.writeInterfaceToken(IApiService$Stub.STUB_INTF_DESCR);
			mRemote.transact(IApiService$Stub.TRANSACTION_getSession, _data, _reply, 0);
			// Rethrows a service-side exception written in place of writeNoException before the
			// binder is read.
			_reply.readException();
			_result = IApiSession$Stub.asInterface(_reply.readStrongBinder());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public IApiSession getSession2(int apiLevel) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IApiSession _result;
		try {
			_data.writeInterfaceToken(IApiService$Stub.STUB_INTF_DESCR);
			// The API level is the only argument; Stub.onTransact reads it back with readInt at
			// the same position.
			_data.writeInt(apiLevel);
			mRemote.transact(IApiService$Stub.TRANSACTION_getSession2, _data, _reply, 0);
			_reply.readException();
			_result = IApiSession$Stub.asInterface(_reply.readStrongBinder());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
