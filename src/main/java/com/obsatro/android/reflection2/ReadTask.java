package com.obsatro.android.reflection2;

import android.os.Handler;

import com.obsatro.reflection2.log.ReflectionLogger;
import com.obsatro.reflection2.socket.ActiveSocket;

/**
 * Repeatedly reads from the socket into the read buffer on the reader thread.
 */
final class ReadTask implements Runnable {
	final ActiveSocketChannel channel;

	ReadTask( final ActiveSocketChannel channel ) {
		this.channel = channel;
	}

	@Override
	public void run() {
		int writePos = 0;

		if( this.channel.connected && this.channel.isValid() ) {
			// Read from socket
			int maxBytesToRead = (this.channel.decodePos + ActiveSocketChannel.BUFFER_SIZE - this.channel.writePos - 1) % ActiveSocketChannel.BUFFER_SIZE;
			// One slot is always left free so that equal positions mean empty, and a single read
			// never crosses the buffer end. E.g. decodePos 100, writePos 2000:
			// (100+2048-2000-1)%2048 = 147, capped to 48; the rest is read after writePos wraps.
			// decodePos 0, writePos 2047 gives 0, so nothing is read.
			if( maxBytesToRead > ActiveSocketChannel.BUFFER_SIZE - this.channel.writePos )
				maxBytesToRead = ActiveSocketChannel.BUFFER_SIZE - this.channel.writePos;

			final int readBytes;
			if( maxBytesToRead > 0 ) {
				final ActiveSocket socket = this.channel.socket;
				if( socket != null ) {
					// Only this thread advances writePos, and only DecodeTask on the main thread
					// advances decodePos, so each index has a single writer.
					readBytes = socket.read(this.channel.readBuffer, this.channel.writePos, maxBytesToRead);
				}
				else {
					ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Socket is null! ReadFromSocket cannot perform read operation!");
					readBytes = 0;
				}
			}
			else {
				readBytes = 0;
			}

			if( readBytes > 0 ) {
				writePos = this.channel.writePos + readBytes;
				if( writePos >= ActiveSocketChannel.BUFFER_SIZE )
					writePos = 0;
				// Published only after the bytes are in the buffer, so the decoder never sees an
				// index ahead of the data.
				this.channel.writePos = writePos;

				final Handler mainHandler = this.channel.mainHandler;
				if( mainHandler != null ) {
					// Post to the mainHandler so that decoding doesn't run on the read thread

					// Decode data
					mainHandler.post(this.channel.decodeTask);
				}
				else {
					ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Main handler was already null! Not adding the reader to the loop again as we've disconnected.");
				}
			}
			else if( readBytes < 0 && this.channel.isValid() == false ) {

				// A negative count on a socket that is no longer valid ends the loop. A negative
				// count on a still-valid socket falls through and the read is tried again.
				final Handler mainHandler = this.channel.mainHandler;
				if( mainHandler != null ) {
					mainHandler.post(new ReadEofDisconnectTask(this));
					return;
				}
				else {
					ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Main handler was already null! Not disconnecting again.");
					return;
				}

			}

			if( !this.channel.bufferFull && this.channel.connected ) {
				// Post again to read thread to read more data in the event the socket has more
				if( this.channel.readerHandler != null ) {
					// Reposting instead of looping lets other messages on the reader looper run,
					// and lets quit end the loop.
					this.channel.readerHandler.post(this);
				}
			}
			else {
				// Wait to flush 
				// Flushing is done on the main thread.
				if( this.channel.bufferFull && this.channel.connected ) {
					// Reflection buffer temporarily reached max size 
					// Holding the lock is required to wait on it.
					try {
						synchronized( this.channel.bufferLock ) {
							// Rechecked under the lock: DecodeTask clears bufferFull before
							// notifying while holding it, so a notify cannot be missed between
							// this check and wait.
							if( this.channel.bufferFull && this.channel.connected ) {
								ReflectionLogger.getLogger().d(ActiveSocketChannel.TAG, "Note: Reflection buffer temporarily reached max size (no data lost)");
								// The wait is bounded, so the task wakes after at most one second
								// and rechecks even without a notify.
								this.channel.bufferLock.wait(1000);
							}
						} // end synchronize
					}
					catch( final InterruptedException e ) {
						// Restores the interrupt flag that wait cleared.
						Thread.currentThread().interrupt();
						ReflectionLogger.getLogger().d(ActiveSocketChannel.TAG, "InterruptedException on reading buffer");
					}
					if( this.channel.readerHandler != null ) {
						this.channel.readerHandler.post(this);
					}
				}
			}
		}
		else { // If we're not connected or not valid
			// Not connected means disconnect already ran, and the loop simply ends.
			if( this.channel.connected ) {
				if( this.channel.socket == null ) {
					ReflectionLogger.getLogger().w(ActiveSocketChannel.TAG, "mSocket == null for channel" + this.channel.channelId);
				}
				else if( this.channel.isValid() == false ) {
					ReflectionLogger.getLogger().w(ActiveSocketChannel.TAG, "isValid == false, for channel " + this.channel.channelId);
				}

				// Disconnect is posted so that it runs on the main thread like all others.
				final Handler mainHandler = this.channel.mainHandler;
				if( mainHandler != null ) {
					// Post to main so that disconnect happens on the right thread
					mainHandler.post(new ReadInvalidDisconnectTask(this));
					return;
				}
				else {
					ReflectionLogger.getLogger().e(ActiveSocketChannel.TAG, "Main handler was already null! Not disconnecting again.");
					return;
				}
			}
		}
	}
}
