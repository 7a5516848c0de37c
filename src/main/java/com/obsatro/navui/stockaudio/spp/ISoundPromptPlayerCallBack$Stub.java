/*
 * Receives the five player events on the callback's side of a binder and turns each incoming
 * transaction back into a call on the abstract methods a subclass implements. The constructor
 * registers this object under the descriptor string so that asInterface can find it locally.
 * Remote callers get a Proxy that writes the same codes and argument order that onTransact reads.
 */
package com.obsatro.navui.stockaudio.spp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISoundPromptPlayerCallBack$Stub extends Binder implements ISoundPromptPlayerCallBack {
    static final int TRANSACTION_aborted = 1;
    static final int TRANSACTION_erred = 4;
    static final int TRANSACTION_interrupted = 3;
    static final int TRANSACTION_started = 2;
    static final int TRANSACTION_stopped = 5;

    public ISoundPromptPlayerCallBack$Stub() {
        attachInterface(this, "com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
    }

    /**
     * In the same process queryLocalInterface finds the object registered by the constructor, and
     * it is returned directly with no marshalling; otherwise the binder is wrapped in a new Proxy.
     * A null binder, which is how a missing callback arrives, yields null.
     */
    public static ISoundPromptPlayerCallBack asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ISoundPromptPlayerCallBack)) ? new ISoundPromptPlayerCallBack$Stub$Proxy(binder) : (ISoundPromptPlayerCallBack) queryLocalInterface;
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Each known code first checks the interface token with enforceInterface, which throws if the
     * sender wrote a different descriptor. It then reads the one int, calls the method and writes
     * an empty exception header. Unknown codes go to Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_aborted /*1*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                aborted(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_started /*2*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                started(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_interrupted /*3*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                interrupted(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_erred /*4*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                erred(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_stopped /*5*/:
                data.enforceInterface("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                stopped(data.readInt());
                reply.writeNoException();
                return true;
            // This code gets only the descriptor string in the reply, with no argument read and no
            // exception header.
            case 1598968902:
                reply.writeString("com.obsatro.navui.stockaudio.spp.ISoundPromptPlayerCallBack");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
