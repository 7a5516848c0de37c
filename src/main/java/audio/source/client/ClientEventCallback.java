package audio.source.client;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback interface from service side to client.
 * 
 * @see AudioServiceListener
 */
public interface ClientEventCallback extends IInterface {
    /**
     * Callback function from service to client
     * 
     * @param streamType int representing the current stream
     * @param event the type of the event
     * @param arg extra argument for the event
     */
    public void receiveEvent(int streamType, int event, int arg) throws RemoteException;
}
