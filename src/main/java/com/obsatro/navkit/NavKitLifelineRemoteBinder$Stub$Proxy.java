/*
 * Client-side proxy that sends the permission query over Binder as transaction code 1 and reads
 * back the remote string list.
 */
package com.obsatro.navkit;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class NavKitLifelineRemoteBinder$Stub$Proxy implements NavKitLifelineRemoteBinder
{
    private IBinder mRemote;

    NavKitLifelineRemoteBinder$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.obsatro.navkit.NavKitLifelineRemoteBinder";
    }

    public List<String> getNonGrantedDangerousPermissions() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the stub checks with enforceInterface, or the
            // remote side rejects the call.
            data.writeInterfaceToken("com.obsatro.navkit.NavKitLifelineRemoteBinder");
            this.mRemote.transact(1, data, reply, 0);
            reply.readException();
            return reply.createStringArrayList();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
