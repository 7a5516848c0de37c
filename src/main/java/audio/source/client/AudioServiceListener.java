package audio.source.client;

/**
 * Implement this to receive callbacks when the AudioSource services connect,
 * disconnect or signal some events.
 *
 */
public interface AudioServiceListener {

    /**
     * Called when the Audiosource interface is connected to the AudioService
     */
    void onInterfaceConnected();

    /**
     * Called when the Audiosource connection is disconnected from the AudioService
     */
    void onInterfaceDisconnected();
    
    
    /**
     * Receives events from the AudioService framework
     * @param event the event id
     * @param argument1 first argument, meaning depends on event id
     * @param argument2 second argument, meaning depends on event id
     */
    void receiveEvent(int event, int argument1, int argument2);


}
