/*
 * Receiving side of the permission query: a subclass supplies getNonGrantedDangerousPermissions,
 * and onTransact unpacks code 1, calls it and writes the list into the reply. asInterface returns
 * the same-process object directly, or wraps a remote binder in the proxy.
 */
package com.obsatro.navkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class NavKitLifelineRemoteBinder$Stub extends Binder implements NavKitLifelineRemoteBinder
{
    private static final String DESCRIPTOR = "com.obsatro.navkit.NavKitLifelineRemoteBinder";
    static final int TRANSACTION_getNonGrantedDangerousPermissions = 1;

    public NavKitLifelineRemoteBinder$Stub() {
        // Registering under the descriptor lets queryLocalInterface return this object to
        // in-process callers, so they skip parceling.
        this.attachInterface(this, "com.obsatro.navkit.NavKitLifelineRemoteBinder");
    }

    public static NavKitLifelineRemoteBinder asInterface(IBinder iBinder) {
        NavKitLifelineRemoteBinder navKitLifelineRemoteBinder;
        if(iBinder == null) {
            navKitLifelineRemoteBinder = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.obsatro.navkit.NavKitLifelineRemoteBinder");
            // A local object that does not implement the interface falls through to the proxy.
            if(localInterface != null && localInterface instanceof NavKitLifelineRemoteBinder) {
                navKitLifelineRemoteBinder = (NavKitLifelineRemoteBinder)localInterface;
            } else {
                navKitLifelineRemoteBinder = new NavKitLifelineRemoteBinder$Stub$Proxy(iBinder);
            }
        }
        return navKitLifelineRemoteBinder;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch(code) {
            default:
                result = super.onTransact(code, data, reply, flags);
                break;
            // INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString("com.obsatro.navkit.NavKitLifelineRemoteBinder");
                break;
            // This code must match the one the proxy passes to transact.
            case 1:
                data.enforceInterface("com.obsatro.navkit.NavKitLifelineRemoteBinder");
                List<String> permissions = this.getNonGrantedDangerousPermissions();
                // The proxy calls readException before reading the list, so this marker must be
                // written first.
                reply.writeNoException();
                reply.writeStringList(permissions);
                break;
        }

        return result;
    }
}
