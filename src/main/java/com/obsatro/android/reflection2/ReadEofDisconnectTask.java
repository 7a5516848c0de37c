package com.obsatro.android.reflection2;

/**
 * Disconnects the channel after a failed read on an invalid socket.
 */
final class ReadEofDisconnectTask implements Runnable {
    private ReadTask readTask;
    ReadEofDisconnectTask( final ReadTask readTask ) {
        this.readTask = readTask;
    }

    @Override
    public void run() {
        // Runs on the main thread after a negative read on a socket that is no longer valid.
        this.readTask.channel.disconnect();
    }	
}
