package audio.source.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the source manager service.
 */
public interface SourceManagerService2 extends IInterface {

    /**
     * Registers a client for the given stream type.
     *
     * @param token
     *            The client's token.
     * @param streamType
     *            The stream type to register.
     * @param callback
     *            events from the service are delivered to this interface
     * @param nonInterruptable
     *            It indicates if the source can not be interrupted
     * @return the result reported by the service
     * @throws RemoteException
     *             if an error occurred
     */
    public int register(IBinder token, int streamType, ClientEventCallback callback, boolean nonInterruptable) throws RemoteException;

    /**
     * Unregisters the given stream type.
     *
     * @param token
     *            The client's token.
     * @param streamType
     *            The stream type to unregister.
     * @throws RemoteException
     *             if an error occurred
     */
    public void unregister(IBinder token, int streamType) throws RemoteException;


    /**
     * Requests a change of the active source to the given stream type.
     *
     * @param token
     *            The client's token.
     * @param streamType
     *            The stream type for which the change is requested.
     * @param nonInterruptable 
     *            It indicates if the source can not be interrupted
     * @throws RemoteException
     *             if an error occurred
     */
    public void requestChangeSource(IBinder token, int streamType, boolean nonInterruptable) throws RemoteException;


    /**
     * Reports that the audio source of the given stream type has stopped.
     *
     * @param token
     *            The client's token.
     * @param streamType
     *            The stream type for which the client has ended playback.
     * @throws RemoteException
     *            if an error occurred
     */
    public void onAudioSourceStopped(IBinder token, int streamType) throws RemoteException;

    /**
     * Unregisters all sources of a client.
     * 
     * @param token
     *            The token for the source
     * @throws RemoteException
     *             if an error occurred
     */
    public void unregisterAll(IBinder token) throws RemoteException;
    
    /**
     * Indicates the client is finished with this service.
     * 
     * @param token
     *            The token for the source
     * @throws RemoteException
     *             if an error occurred
     */
    public void release(IBinder token) throws RemoteException;

    /**
     * Gets the current main stack.
     *
     * @return The main stack.
     * @throws RemoteException
     *             if an error occurred
     */
    @SuppressWarnings("rawtypes")
    public List currentMainStack() throws RemoteException;

    /**
     * Gets the currently active stream
     *
     * @return The active stream
     * @throws RemoteException
     *             if an error occurred
     */
    public int currentActiveStream() throws RemoteException;

    /**
     * Gets the currently active sources
     *
     * @return The currently active sources
     * @throws RemoteException
     *             if an error occurred
     */
    @SuppressWarnings("rawtypes")
    public List currentActiveSources() throws RemoteException;

    /**
     * Gets the state of the stream
     *
     * @param streamType
     *            The stream type
     * @return True if the stream is active, false if not
     * @throws RemoteException
     *             if an error occurred
     */
    public boolean isStreamActive(int streamType) throws RemoteException;
    
}
