/*
 * Receives ClientEventCallback transactions and turns code 1 into a receiveEvent call on the
 * subclass. The constructor registers this object under the descriptor, so a same-process lookup
 * finds it directly.
 */
package audio.source.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that dispatches incoming ClientEventCallback transactions
 */
public abstract class ClientEventCallbackStub extends Binder implements ClientEventCallback {

    private static final String DESCRIPTOR = "tomtom.navui.audio.source.IClientEventCallback";

    public ClientEventCallbackStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            break;
        }
        case 1:
            // Rejects a parcel whose interface token differs from the descriptor before any ints
            // are read.
            data.enforceInterface(DESCRIPTOR);
            int argument1 = data.readInt();
            int argument2 = data.readInt();
            int argument3 = data.readInt();
            // The ints come in the proxy's write order: stream type, event, argument.
            receiveEvent(argument1, argument2, argument3);
            reply.writeNoException();
            break;
        default:
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }

}
