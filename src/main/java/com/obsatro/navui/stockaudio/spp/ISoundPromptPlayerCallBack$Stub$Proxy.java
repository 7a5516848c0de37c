/*
 * Sends the five player events across a binder to a remote callback object. Each method writes the
 * interface token and its single int argument into a fresh Parcel, then calls transact on the held
 * IBinder with the matching code from ISoundPromptPlayerCallBack$Stub. It then checks the reply
 * for an exception raised on the far side. The receiving Stub reads fields in the same order they
 * are written here, so the two files must change together.
 */
package com.obsatro.navui.stockaudio.spp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISoundPromptPlayerCallBack$Stub$Proxy implements ISoundPromptPlayerCallBack {
    private IBinder remote;

    ISoundPromptPlayerCallBack$Stub$Proxy(IBinder binder) {
        this.remote = binder;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack";
    }

    /**
     * Flags of 0 make transact wait until the remote onTransact returns, so a failure written into
     * the reply by the remote side is rethrown here by readException. Both Parcels come from the
     * pool and are recycled in finally, so they go back even when transact or readException
     * throws.
     */
    public void aborted(int cancelHandle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
            data.writeInt(cancelHandle);
            // TRANSACTION_aborted is 1, and the Stub dispatches on this code alone, so sending
            // another method's code would make it call that method instead.
            this.remote.transact(ISoundPromptPlayerCallBack$Stub.TRANSACTION_aborted, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void started(int cancelHandle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
            data.writeInt(cancelHandle);
            this.remote.transact(ISoundPromptPlayerCallBack$Stub.TRANSACTION_started, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void interrupted(int cancelHandle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
            data.writeInt(cancelHandle);
            this.remote.transact(ISoundPromptPlayerCallBack$Stub.TRANSACTION_interrupted, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void erred(int cancelHandle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
            data.writeInt(cancelHandle);
            this.remote.transact(ISoundPromptPlayerCallBack$Stub.TRANSACTION_erred, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void stopped(int cancelHandle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
            data.writeInt(cancelHandle);
            this.remote.transact(ISoundPromptPlayerCallBack$Stub.TRANSACTION_stopped, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
