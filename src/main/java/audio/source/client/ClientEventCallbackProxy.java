/*
 * Sends receiveEvent across a binder as transaction 1: the interface token, then stream type,
 * event and argument as ints, in the order ClientEventCallbackStub reads them. The call waits for
 * the reply and rethrows an exception reported by the far side. It recycles both parcels even on
 * failure.
 */
package audio.source.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder layer to handle the remote side of the calls
 */
final class ClientEventCallbackProxy implements ClientEventCallback {

    private IBinder remote;

    ClientEventCallbackProxy(IBinder whichRemote) {
        remote = whichRemote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void receiveEvent(int streamType, int event, int arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.IClientEventCallback");
            data.writeInt(streamType);
            data.writeInt(event);
            data.writeInt(arg);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }
}
