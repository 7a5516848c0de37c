/*
 * Marshals each SourceManagerService2 call into one synchronous binder transaction on the remote
 * service. Every method obtains two parcels, writes the interface token and its arguments, and
 * transacts under a fixed code from 1 to 10. It then rethrows any exception the service reported,
 * reads the result and recycles both parcels in a finally block. Codes, argument order and types
 * must match the cases in SourceManagerServiceStub.onTransact, which reads them back in the same
 * sequence.
 */
package audio.source.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder proxy for the SourceManager
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
final class SourceManagerServiceProxy implements SourceManagerService2 {

    // Binder of the service; every call transacts on it and asBinder returns it.
    private IBinder remote;

    SourceManagerServiceProxy(IBinder whichRemote) {
        remote = whichRemote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int register(IBinder token, int streamType, ClientEventCallback callback, boolean nonInterruptable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;

        try {
            // The stub's enforceInterface checks this token before reading any arguments.
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            data.writeInt(streamType);
            // The callback travels as its binder, or as null; the stub rebuilds a callback object
            // from it.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Booleans go over the wire as 1 or 0.
            data.writeInt(nonInterruptable ? 1 : 0);
            // Flags 0 makes this a two-way call that blocks until the service replies.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; the result is read only when
            // none was written.
            reply.readException();
            _result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void unregister(IBinder token, int streamType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            data.writeInt(streamType);
            // Code 2 is unregister; the stub reads the token, then the stream type.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void requestChangeSource(IBinder token, int streamType, boolean nonInterruptable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            data.writeInt(streamType);
            data.writeInt(nonInterruptable ? 1 : 0);
            // Code 3 is requestChangeSource.
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onAudioSourceStopped(IBinder token, int streamType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            data.writeInt(streamType);
            // Code 4 is onAudioSourceStopped.
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterAll(IBinder token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            // Code 5 is unregisterAll, carrying only the token.
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void release(IBinder token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeStrongBinder(token);
            // Code 6 is release.
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List currentMainStack() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List _result;

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            // Code 7 sends nothing beyond the token.
            remote.transact(7, data, reply, 0);
            reply.readException();
            // Elements are unparceled with this class's class loader; the element type of the list
            // is not checked.
            _result = reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int currentActiveStream() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            // Code 8 returns the active stream as one int.
            remote.transact(8, data, reply, 0);
            reply.readException();
            _result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List currentActiveSources() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List _result;

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            remote.transact(9, data, reply, 0);
            reply.readException();
            // Read the same way as the main stack, after code 9.
            _result = reply.readArrayList(getClass().getClassLoader());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isStreamActive(int streamType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;

        try {
            data.writeInterfaceToken("tomtom.navui.audio.source.ISourceManagerService");
            data.writeInt(streamType);
            remote.transact(10, data, reply, 0);
            reply.readException();
            // The stub writes 1 or 0; any non-zero value counts as true.
            _result = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

}
