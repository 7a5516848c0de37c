package com.obsatro.android.reflection2;

import com.obsatro.reflection2.socket.ActiveSocket;

/**
 * Writes one encoded frame to the socket on the writer thread.
 */
final class WriteTask implements Runnable {
	private final ActiveSocketChannel channel;
	private final byte[] data;
	private final int length;

	WriteTask( final ActiveSocketChannel channel, final byte[] data, final int length ) {
		this.channel = channel;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		final ActiveSocket socket = this.channel.socket;
		// Frames posted before a disconnect find no socket and are dropped.
		if( this.channel.connected && socket != null ) {
			socket.write(this.data, this.length);
		}
	}
}
