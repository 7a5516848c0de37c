/*
 * Turns calls on the player service into binder transactions for a service in another process.
 * Each method writes the interface token and its arguments into a pooled Parcel and transacts
 * synchronously with the code defined in ISoundPromptPlayerService$Stub. It rethrows any remote
 * exception via readException, and the two queue calls read back the int the service returned.
 * Parcels are recycled in finally on every path.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISoundPromptPlayerService$Stub$Proxy implements ISoundPromptPlayerService {
    private IBinder remote;

    ISoundPromptPlayerService$Stub$Proxy(IBinder binder) {
        this.remote = binder;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService";
    }

    public int queueUri(Uri uri, ISoundPromptPlayerCallBack callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
            // A Uri is written as a presence flag followed by its own parcel form: 1 then the Uri,
            // or just 0 for null. The Stub reads the flag first and only then builds a Uri, so
            // null survives the trip.
            if (uri != null) {
                data.writeInt(1);
                uri.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // A null callback is sent as a null binder, which asInterface on the far side turns
            // back into null. A non-null callback is sent as its binder so the service can call it
            // later.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(ISoundPromptPlayerService$Stub.TRANSACTION_queueUri, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public int queueFile(String fileName, long offset, long length, ISoundPromptPlayerCallBack callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
            // The order is fileName, offset, length, then the callback binder, and the Stub reads
            // them in exactly this order. Swapping offset and length here would silently swap them
            // there.
            data.writeString(fileName);
            data.writeLong(offset);
            data.writeLong(length);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(ISoundPromptPlayerService$Stub.TRANSACTION_queueFile, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void flushPlayerQueue() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
            this.remote.transact(ISoundPromptPlayerService$Stub.TRANSACTION_flushPlayerQueue, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void cancel(int jobId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
            data.writeInt(jobId);
            this.remote.transact(ISoundPromptPlayerService$Stub.TRANSACTION_cancel, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
