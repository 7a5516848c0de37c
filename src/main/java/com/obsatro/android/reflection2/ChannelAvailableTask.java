package com.obsatro.android.reflection2;

/**
 * Announces on the main thread that the channel is connected.
 */
final class ChannelAvailableTask implements Runnable {
	private final ActiveSocketChannel channel;

	ChannelAvailableTask( final ActiveSocketChannel channel ) {
		this.channel = channel;
	}

	@Override
	public void run() {
		// A disconnect that ran between the post and now leaves the channel unannounced.
		if( this.channel.connected ) {
			this.channel.setChannelAvailable();
		}
	}
}
