package com.obsatro.android.reflection2;

/**
 * Disconnects the channel when the socket is missing or no longer valid while connected.
 */
final class ReadInvalidDisconnectTask implements Runnable {
    private ReadTask readTask;

    ReadInvalidDisconnectTask( final ReadTask readTask ) {
        this.readTask = readTask;
    }

    @Override
    public void run() {
        // Runs on the main thread when the socket is null or invalid while the channel is still
        // marked connected.
        this.readTask.channel.disconnect();
    }	
}
