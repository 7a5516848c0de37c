package audio.source.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.navui.util.Log;

import java.util.HashMap;

/**
 * Client side access to the SourceManager service.
 *
 */
final class SourceManagerClient {

    /**
     * The token representing the binder payload.
     */
    private final IBinder token = new Binder();

    /**
     * The service stub to access the service implementation.
     */
    SourceManagerService2 service = null;

    /**
     * The context used for service bin/unbinding.
     */
    private Context context = null;

    /**
     * Flag handed to the service on registration.
     */
    private boolean bound = false;

    /**
     * The service connection responsible to cope with connect/disconnect events.
     */
    private ServiceConnection connection = new SourceServiceConnection(this);

    /**
     * The client event receiver which dispatches events to the registered AudioServiceListener implementations.
     * 
     */
    private ClientEventCallback eventReceiver = new ClientEventDispatcher(this);

    /**
     * Container storing usage listeners.
     */
    HashMap<Integer, AudioServiceListener> listeners = new HashMap<Integer, AudioServiceListener>();

    /**
     * Lock to guard listeners HashMap
     */
    final Object listenersLock = new Object();

    /**
     * Delegate to cope with handler instance provision.
     *
     */
    ClientEventHandlerProvider eventHandler = new ClientEventHandlerProvider(this);

    /**
     * Our callback implementation to deliver service events to.
     */
    final AudioServiceListener callback;

    /**
     * Basic constructor.
     * 
     * @param context The context needed to access system services.
     * @param callback The implementation of AudioServiceListener which is called to communicate to the clients.
     */
    public SourceManagerClient(final Context context, final AudioServiceListener callback) {
        // The message is built only when entry logging is enabled.
        if (Log.entryEnabled) {
            new StringBuilder("SourceManager context ").append(context).append(" listener ").append(callback)
                    .append(" receiveSourceSwitchEvent true");
        }

        // The callback is checked before any binding, so a null callback never leaves a live
        // connection behind.
        if (null == callback) {
            throw new IllegalArgumentException("SourceManager callback is null!");
        }

        this.context = context;

        this.callback = callback;

        // The flag is set once, before binding, and every register call passes it to the service
        // unchanged.
        this.bound = true;

        // The intent names the service class inside this app's own package. With BIND_AUTO_CREATE
        // the service is created if it is not running. Binding is asynchronous: service stays null
        // until onServiceConnected, so any call made before then throws IllegalStateException.
        final Intent intent = new Intent("tomtom.navui.audio.source.ISourceManagerService");
        intent.setClassName(this.context.getApplicationInfo().packageName,
                "com.obsatro.navui.audio.source.SourceManagerService");
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Allows registration as client of the Source Manager Service.
     * 
     * @param sourceType Source type to register with.
     * @return the result code returned by the service.
     * @throws IllegalArgumentException if the sourceType is not part of the AudioSourceType.
     * @throws IllegalStateException if service stub interface is null.
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized int register(final int sourceType) throws RemoteException {
        // validate parameter
        validateParameters(sourceType);

        // register source type
        final int uk = service.register(token, sourceType, eventReceiver, bound);

        // add listener to callback container on success
        if (100 == uk) {
            // The listener is stored only when the result is 100. Any other code leaves the map
            // unchanged, so no events are delivered for that type. A repeated registration keeps
            // the first listener.
            registerClientEventListener(sourceType, callback);
        }

        // The service's code is returned even on failure, so the caller has to check it.
        return uk;
    }

    /**
     * Allows unregistration as client of the source manager service.
     * 
     * @param sourceType Source type to unregister with.
     * @throws IllegalArgumentException if the sourceType is not part of the AudioSourceType.
     * @throws IllegalStateException if service stub interface is null.
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized void unregister(final int sourceType) throws RemoteException {
        // validate parameter
        validateParameters(sourceType);

        // call service
        service.unregister(token, sourceType);

        // remove listener from callback container
        unregisterClientEventListener(sourceType);
    }

    /**
     * Allows an application to ask the source manager service for a source change.
     * 
     * @param sourceType The source type of the new selected source to switch to.
     * @param insertInStack True if the current source has to be pushed to the stack; false otherwise.
     * @throws IllegalArgumentException if the sourceType is not part of the AudioSourceType.
     * @throws IllegalStateException if service stub interface is null.
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized void requestChangeSource(final int sourceType, final boolean insertInStack) throws RemoteException {
        if (Log.debugEnabled) {
            new StringBuilder("requestChangeSource - sourceType ").append(sourceType).append(" -insertInStack: ")
                    .append(insertInStack);
        }

        // validate parameters
        validateParameters(sourceType);

        if (Log.debugEnabled) {
            new StringBuilder("requestChangeSource - sourceType ").append(sourceType).append(", ").append(eventReceiver);
        }

        // call source manager
        service.requestChangeSource(token, sourceType, insertInStack);
    }

    /**
     * Notifies the source manager that the given source has stopped.
     * 
     * @param sourceType The source type of the just stopped active source.
     * @throws IllegalArgumentException if the sourceType is not part of the AudioSourceType.
     * @throws IllegalStateException if service stub interface is null.
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized void notifyAudioSourceStopped(final int sourceType) throws RemoteException {
        // validate parameters
        validateParameters(sourceType);

        // call source manager
        service.onAudioSourceStopped(token, sourceType);
    }

    /**
     * Remove all current application registrations.
     *
     * @throws IllegalStateException if service stub interface is null.
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized void unregisterAll() throws RemoteException {
        if (service == null) {
            throw new IllegalStateException("unregisterAll: Service handle is null!");
        }

        // call source manager
        service.unregisterAll(token);
    }

    /**
     * Lets go of the Source Manager service and informs the Source Manager that this SourceManagerClient instance is no longer
     * needed.
     * 
     * @throws RemoteException if an I/O error-prone IPC exception occurs.
     */
    public synchronized void release() throws RemoteException {
        // After the first call, connection is null, so later calls do nothing, including
        // service.release.
        if (this.connection != null) {
            // If the service never connected, it is not told, but the binding is still dropped
            // below.
            try {
                if (service != null) {
                    // automatically unregister client from source manager
                    service.release(token);
                }
            } finally {
                if (this.context != null && connection != null) {
                    // unbind from service now
                    context.unbindService(connection);
                    this.context = null;
                    this.connection = null;
                }
            }
        }
    }

    /**
     * Checks whether the source type is in fact part of the enumeration.
     * 
     * @param sourceType The source type.
     * @return True if the source type is part of the enumeration; false otherwise.
     */
    private static boolean isValidSourceType(final int sourceType) {
        // Valid values are exactly the ordinals 0 to values().length - 1. With ten constants, 9
        // passes, while 10 and -1 fail.
        boolean isValidSourceType = false;

        final AudioSourceType[] sourceTypes = AudioSourceType.values();
        for (int i = 0; i < sourceTypes.length; i++) {
            if (sourceTypes[i].ordinal() == sourceType) {
                isValidSourceType = true;
                break;
            }
        }

        return isValidSourceType;
    }

    /**
     * Validates input parameters of service methods.
     * 
     * @param sourceType The source type.
     */
    private void validateParameters(final int sourceType) {
        // validate service
        if (service == null) {
            // The service is checked before the source type, so while disconnected even an invalid
            // type gives IllegalStateException.
            throw new IllegalStateException("Validate parameters: service handle is null!");
        }

        // validate source manager token
        if (this.token == null) {
            throw new IllegalStateException("SourceManager Binder token is null!");
        }

        // check whether source type handed is member of the source management
        if (!isValidSourceType(sourceType)) {
            if (Log.errorEnabled) {
                new StringBuilder("sourceType (").append(sourceType).append(") is not valid!");
            }
            throw new IllegalArgumentException("sourceType (" + sourceType + ") is not valid!");
        }
    }

    /**
     * Removing a type that was never registered changes nothing.
     */
    private void unregisterClientEventListener(final int sourceType) {
        final Integer key = Integer.valueOf(sourceType);

        if (Log.debugEnabled) {
            new StringBuilder("unregisterClientEventListener - sourceType").append(key);
        }

        // The map is also read by ClientEventHandler on another thread, so every access goes
        // through listenersLock.
        synchronized (listenersLock) {
            listeners.remove(key);
        }
    }

    private void registerClientEventListener(final int sourceType, final AudioServiceListener listener) {
        final Integer key = Integer.valueOf(sourceType);

        if (Log.debugEnabled) {
            new StringBuilder("registerClientEventListener - sourceType ").append(key);
        }

        synchronized (listenersLock) {
            // The first listener stored for a type wins. Later puts for the same key are ignored.
            if (!listeners.containsKey(key)) {
                listeners.put(key, listener);
            }
        }
    }
}
