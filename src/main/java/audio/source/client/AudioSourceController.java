package audio.source.client;

/**
 * The stream methods confirm events the AudioService delivered. connect requests the playback
 * resources and disconnect releases them.
 */
public interface AudioSourceController {

    /**
     * Request the playback resources from the AudioService
     */
    void connect();

    /**
     * Release the playback resources.
     */
    void disconnect();
    
    /**
     * Confirms the stop event as received by the AudioService.
     *
     * @param streamType the stream type
     */
    void stopStream(int streamType);

    /**
     * Confirms the start event as received by the AudioService.
     *
     * @param streamType the stream type
     */
    void startStream(int streamType);

    /**
     * Confirms the interrupt event as received by the AudioService.
     *
     * @param streamType the stream type
     */
    void pauseStream(int streamType);

    /**
     * Confirms the focus gained event as received by the AudioService.
     *
     * @param streamType the stream type
     */
    void resumeStream(int streamType);

    /**
     * Request the state of a stream from the Source Manager Service.
     *
     * @param streamType is the stream-type for which the state is requested.
     *
     * @return the state of the requested stream.
     */
    int getStreamState(int streamType);

}
