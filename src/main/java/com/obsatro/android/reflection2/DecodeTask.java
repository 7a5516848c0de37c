package com.obsatro.android.reflection2;

import com.obsatro.reflection2.log.ReflectionLogger;

/**
 * Decodes the bytes read from the socket. Must be called on main looper thread (=same as encoding).
 */
final class DecodeTask implements Runnable {
	private ActiveSocketChannel channel;
	
	DecodeTask(final ActiveSocketChannel channel) {
		this.channel = channel;
	}
	
	@Override
	public void run() {
		// Snapshot of writePos. Bytes read later are handled by the next posted run, and extra
		// queued runs find nothing to do.
		final int writePos = this.channel.writePos;
		while( writePos != this.channel.decodePos ) {
			// disconnect nulls the decoder, and this run may already be queued on the main thread.
			if( this.channel.decoder == null ) {
				ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Disconnected! Stop decoding.");
				break;
			}
			int decodedBytes = 0;
			if( writePos > this.channel.decodePos ) {
				// Single decode operation
				decodedBytes = this.channel.decoder.decode(this.channel.readBuffer, this.channel.decodePos, writePos-this.channel.decodePos);
			}
			else {
				// From decodePos to end of buffer, then start from 0 until write pos
				decodedBytes = this.channel.decoder.decode(this.channel.readBuffer, this.channel.decodePos, ActiveSocketChannel.BUFFER_SIZE-this.channel.decodePos);
			}

			// Each decode stops at the buffer end, so decodePos reaches at most BUFFER_SIZE and
			// then wraps to 0. E.g. decodePos 2000, writePos 100: one pass over 48 bytes, then a
			// pass over 0..100.
			int decodePos = this.channel.decodePos + decodedBytes;
			if( decodePos >= ActiveSocketChannel.BUFFER_SIZE )
				decodePos = 0;
			this.channel.decodePos = decodePos;

			// Buffer full if there's still data to be consumed
			this.channel.bufferFull = (this.channel.decodePos - writePos == 1 || (this.channel.decodePos == 0 && writePos == ActiveSocketChannel.BUFFER_SIZE-1));
			if( !this.channel.bufferFull ) {
				synchronized( this.channel.bufferLock ) {
					// Wakes a ReadTask waiting on bufferLock because the ring was full.
					this.channel.bufferLock.notify();
				}
			}
		}
	}
}
