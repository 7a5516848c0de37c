/*
 * Receives player-service transactions on the service side and decodes each one's arguments. It
 * calls the matching abstract method that a concrete service implements, then writes the result
 * into the reply. asInterface hands callers either the local object, when it lives in the same
 * process, or a Proxy over the binder. Codes 1 to 4 map to the four service methods, and any other
 * code falls through to Binder's default handling.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISoundPromptPlayerService$Stub extends Binder implements ISoundPromptPlayerService {
    static final int TRANSACTION_cancel = 4;
    static final int TRANSACTION_flushPlayerQueue = 3;
    static final int TRANSACTION_queueFile = 2;
    static final int TRANSACTION_queueUri = 1;

    public ISoundPromptPlayerService$Stub() {
        attachInterface(this, "com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
    }

    public static ISoundPromptPlayerService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ISoundPromptPlayerService)) ? new ISoundPromptPlayerService$Stub$Proxy(binder) : (ISoundPromptPlayerService) queryLocalInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int queueUri;
        switch (code) {
            case TRANSACTION_queueUri /*1*/:
                Uri uri;
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
                // Mirrors the Proxy's presence flag: any nonzero int means a Uri follows and is
                // rebuilt with Uri.CREATOR, while 0 passes null to queueUri.
                if (data.readInt() != 0) {
                    uri = Uri.CREATOR.createFromParcel(data);
                } else {
                    uri = null;
                }
                // The local named queueUri holds the int result of whichever queue call ran, and
                // it is written after the empty exception header.
                queueUri = queueUri(uri, ISoundPromptPlayerCallBack$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(queueUri);
                return true;
            case TRANSACTION_queueFile /*2*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
                // Java evaluates arguments left to right, so the reads happen as string, offset
                // long, length long, then binder, matching the order the Proxy wrote them. A null
                // callback binder stays null through asInterface.
                queueUri = queueFile(data.readString(), data.readLong(), data.readLong(), ISoundPromptPlayerCallBack$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(queueUri);
                return true;
            case TRANSACTION_flushPlayerQueue /*3*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
                flushPlayerQueue();
                reply.writeNoException();
                return true;
            case TRANSACTION_cancel /*4*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
                cancel(data.readInt());
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
