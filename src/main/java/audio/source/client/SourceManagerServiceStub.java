/*
 * Receives SourceManagerService2 transactions on the service side and dispatches them to the
 * subclass's abstract methods. asInterface gives callers either the local object or a
 * SourceManagerServiceProxy. onTransact undoes that proxy's marshalling: each case checks the
 * token, reads arguments in the proxy's write order and calls the method. It then writes a
 * no-exception marker followed by any result.
 */
package audio.source.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class SourceManagerServiceStub extends Binder implements SourceManagerService2 {

    /**
     * Must equal the token string the proxy writes, or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "tomtom.navui.audio.source.ISourceManagerService";

    public SourceManagerServiceStub() {
        // Registers this object so that queryLocalInterface on it returns the object itself.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null, and a binder living in this process gives its own object with no
     * parceling. Any other binder is wrapped in a new proxy on each call.
     */
    public static SourceManagerService2 asInterface(IBinder obj) {
        
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof SourceManagerService2) {
            return (SourceManagerService2) iin;
        }
        return new SourceManagerServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
        case INTERFACE_TRANSACTION: {
            // Answers the standard descriptor query with the descriptor string.
            reply.writeString(DESCRIPTOR);
            break;
        }
        case 1:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenRegister = data.readStrongBinder();
            // Token first, then stream type, then callback binder, matching the order of the
            // proxy's register writes.
            int streamTypeRegister = data.readInt();
            IBinder callbackBinder = data.readStrongBinder();
            ClientEventCallback callback;
            if (callbackBinder == null) {
                callback = null;
            } else {
                // use the local callback object if it lives in this process, else wrap the remote binder
                IInterface callbackInterface = callbackBinder.queryLocalInterface("tomtom.navui.audio.source.IClientEventCallback");
                callback = callbackInterface != null && callbackInterface instanceof ClientEventCallback
                        ? (ClientEventCallback) callbackInterface : new ClientEventCallbackProxy(callbackBinder);
            }
            // Read after the callback because the proxy writes the flag last; 0 means false and
            // any other value means true.
            int nonInterruptableRegister = data.readInt();
            int result_register = register(tokenRegister, streamTypeRegister, callback,
                    nonInterruptableRegister == 0 ? false : true);
            // Written before the result so the proxy's readException succeeds and its readInt
            // finds the value next.
            reply.writeNoException();
            reply.writeInt(result_register);
            break;
        case 2:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenUnregister = data.readStrongBinder();
            int streamTypeUnregister = data.readInt();
            unregister(tokenUnregister, streamTypeUnregister);
            reply.writeNoException();
            break;
        case 3:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenRequestChangeSource = data.readStrongBinder();
            int streamTypeRequestChangeSource = data.readInt();
            int nonInterruptableChangeSource = data.readInt();
            requestChangeSource(tokenRequestChangeSource, streamTypeRequestChangeSource,
                    nonInterruptableChangeSource == 0 ? false : true);
            reply.writeNoException();
            break;
        case 4:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenOnAudioSourceStopped = data.readStrongBinder();
            int streamTypeOnAudioSourceStopped = data.readInt();
            onAudioSourceStopped(tokenOnAudioSourceStopped, streamTypeOnAudioSourceStopped);
            reply.writeNoException();
            break;
        case 5:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenRemoveAll = data.readStrongBinder();
            unregisterAll(tokenRemoveAll);
            reply.writeNoException();
            break;
        case 6:
            data.enforceInterface(DESCRIPTOR);
            IBinder tokenRelease = data.readStrongBinder();
            // Like unregisterAll, release takes only the token.
            release(tokenRelease);
            reply.writeNoException();
            break;
        case 7:
            data.enforceInterface(DESCRIPTOR);
            List mainStack = currentMainStack();
            reply.writeNoException();
            // writeList parcels each element; the proxy reads them back with readArrayList.
            reply.writeList(mainStack);
            break;
        case 8:
            data.enforceInterface(DESCRIPTOR);
            int currentActiveSource = currentActiveStream();
            reply.writeNoException();
            reply.writeInt(currentActiveSource);
            break;
        case 9:
            data.enforceInterface(DESCRIPTOR);
            List currentActiveSources = currentActiveSources();
            reply.writeNoException();
            reply.writeList(currentActiveSources);
            break;
        case 10:
            data.enforceInterface(DESCRIPTOR);
            int streamTypeStreamState = data.readInt();
            boolean streamActive = isStreamActive(streamTypeStreamState);
            reply.writeNoException();
            // Sent as 1 or 0 for the proxy to turn back into a boolean.
            reply.writeInt(streamActive ? 1 : 0);
            break;

        default:
            // Other codes go to Binder's default handling, whose return value is passed on
            // unchanged.
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }

}
