package audio.source.client;

/**
 * A queue entry. Equality is identity, so a timeout task finds exactly its own request.
 */
final class CallRequest {

    public QueuedCall call;

    /**
     * A flag indicating if an enqueued request is already proceeded or not.
     */
    public boolean inProgress = false;

    public CallRequest(final QueuedCall call) {
        this.call = call;
    }

}
