/*
 * Runnable that ConnectTask posts to the channel's mainHandler after its last retry fails, so
 * disconnect runs on that looper.
 */
package com.obsatro.android.reflection2;

/**
 * Task to disconnect on connection failure.
 */
final class ConnectFailureDisconnectTask implements Runnable {
	private ConnectTask connectTask;

	ConnectFailureDisconnectTask( final ConnectTask connectTask ) {
		this.connectTask = connectTask;
	}

	@Override
	public void run() {
		// Runs on the mainHandler looper, where disconnect quits the reader and writer threads and
		// clears the channel's fields.
		this.connectTask.channel.disconnect();
	}	
}
