package com.obsatro.android.reflection2;

import com.obsatro.reflection2.log.ReflectionLogger;

/**
 * Task that will attempt to connect the channel.
 */
final class ConnectTask implements Runnable {
	final ActiveSocketChannel channel;
	private int attempts;
	private final String host;
	private final int port;
	private boolean secure;

	ConnectTask( final ActiveSocketChannel channel, final String host, final int port, final boolean secure ) {
		this.channel = channel;
		this.attempts = 0;
		this.secure = false;

		this.host = host;
		this.port = port;
		this.secure = secure;

		// Allocated per connect request, so the buffer exists before ReadTask first runs.
		this.channel.readBuffer = new byte[ActiveSocketChannel.BUFFER_SIZE]; // Initialize read/decode buffer
	}

	@Override
	public void run() {
		// This is run on the reader thread - first in a loop when we attempt to connect
		if( this.channel.connect(this.host, this.port, this.secure) == true ) {
			// connect() already set connected to true

			this.channel.decodePos = 0;
			// Equal positions mean the ring buffer is empty.
			this.channel.writePos = 0;

			// We can not read on main thread, so we switch to our loop
			if( this.channel.readerHandler != null ) {
				this.channel.readerHandler.post(this.channel.readTask);
			}
		}
		else {
			// Connecting failed, retry with a newly created socket
			if( this.attempts < ActiveSocketChannel.maxRetries && this.channel.readerHandler != null ) {
				// attempts counts retries, so connect is tried at most maxRetries + 1 times. With
				// 50 that is 51 tries; with 0 there is exactly one try before giving up.
				ReflectionLogger.getLogger().i(ActiveSocketChannel.TAG, "Failed to connect (attempt " + (this.attempts + 1) + " of " + (ActiveSocketChannel.maxRetries + 1) + "), retrying in " + ActiveSocketChannel.retryDelayMs + "ms...");
				// Reposts itself and keeps attempts. Since the retry waits in the reader looper,
				// disconnect's quit cancels it.
				this.channel.readerHandler.postDelayed(this, ActiveSocketChannel.retryDelayMs);
			}
			if( this.attempts >= ActiveSocketChannel.maxRetries ){
				ReflectionLogger.getLogger().w(ActiveSocketChannel.TAG, "Failed to connect after " + (ActiveSocketChannel.maxRetries + 1) + " attempt(s), stopping..");
				if( this.channel.mainHandler != null ) {
					// Execute disconnect on the main thread 
					this.channel.mainHandler.post( new ConnectFailureDisconnectTask(this) );
				}
				else {
					ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Main handler was already null! Not disconnecting again.");
				}
			}
			else {
				// Increase the amount of attempts we've made for retry count
				++this.attempts;
			}
		}
	}
}
