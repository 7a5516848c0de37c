/*
 * Gives empty connect and disconnect callbacks, leaving subclasses only receiveEvent to implement.
 */
package audio.source.client;

public abstract class AudioServiceListenerAdapter implements AudioServiceListener {

    @Override
    public void onInterfaceConnected() {
        
    }
    
    @Override
    public void onInterfaceDisconnected() {
        
    }

}
