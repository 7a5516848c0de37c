package com.obsatro.android.reflection2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.log.ReflectionLogger;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketDecoder;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.IPacketEncoder;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.socket.ActiveSocket;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of the communication channel that uses an {@link ActiveSocket}.
 */
public final class ActiveSocketChannel extends ReflectionChannel
implements IPacketDecodeHandler, IPacketEncodeHandler
{

	//**********************************************************************
	// STATIC
	//**********************************************************************

	/**
	 * Log tag.
	 */
	static final String TAG = "ActiveSocketChannel";

	/**
	 * Size of the circular read/decode buffer (in bytes).
	 */
	static final int BUFFER_SIZE = 2048;

	/**
	 * Maximum number of times this channel attempts to reconnect to the socket.
	 * 
	 * A value of <code>0</code> indicates reconnect is not attempted.
	 */
	static int maxRetries = 50;

	/**
	 * The time (in ms) to wait between reconnect attempts.
	 */
	static long retryDelayMs = 1000; // 1 second

	// Counter for assigning channel ids
	private static AtomicInteger channelCounter = new AtomicInteger(0);

	//**********************************************************************
	// DATAMEMBERS
	//**********************************************************************

	/**
	 * Framework working with this channel.
	 * 
	 * Will be <code>null</code> until bindFramework is called.
	 */
	private ReflectionFramework framework = null;

	/**
	 * Underlying socket connection.
	 */
	ActiveSocket socket = null;

	/**
	 * The encoder to use to encode data that needs to be send through this socket channel.
	 */
	private IPacketEncoder encoder = new SlipEncoder();

	/**
	 * The decoder to use to obtain data that was received through this socket channel.
	 */
	IPacketDecoder decoder = new SlipDecoder();

	/**
	 * Buffer used for reading incoming data.
	 */
	@SuppressWarnings("null")
	byte[] readBuffer;

	/**
	 * Buffer for frames that are incoming.
	 * 
	 * Note that this can contain **1** buffer at most.
	 */
	private ReflectionBufferIn inBuffer = new ReflectionBufferIn();

	/**
	 * A thread and looper that is used to read from the socket.
	 */
	private HandlerThread readerThread = null;

	/**
	 * A thread and looper that is used to write to the socket.
	 */
	private HandlerThread writerThread = null;

	/**
	 * Handler of the main looper.
	 */
	Handler mainHandler = null;

	/**
	 * Handler on the looper of readerThread.
	 * Note: May be <code>null</code> until started.
	 */
	Handler readerHandler = null;

	/**
	 * Handler on the looper of writerThread.
	 * Note: May be <code>null</code> until started.
	 */
	private Handler writerHandler = null;

	/**
	 * When connected this is set to true, when disconnected it is set to false.
	 */
	volatile boolean connected = false;

	/**
	 * Keep track of whether read buffer is full.
	 */
	volatile boolean bufferFull = false;

	/**
	 * Data between decodePos and writePos still needs to be decoded.
	 */
	volatile int decodePos = 0;

	/**
	 * Data between writePos and decodePos still needs to be filled.
	 */
	volatile int writePos = 0;

	/**
	 * Decodes the bytes in readBuffer; posted to the main handler whenever new bytes were read.
	 */
	DecodeTask decodeTask = new DecodeTask(this);

	/**
	 * Perform read from socket.
	 */
	ReadTask readTask = new ReadTask(this);

	/**
	 * Buffer full lock notify sync.
	 */
	Object bufferLock = new Object();

	/**
	 * Taken from a process-wide counter starting at 1, so each channel gets a distinct id. It only
	 * shows up in thread names and log lines.
	 */
	final int channelId;
	//**********************************************************************
	// PUBLIC
	//**********************************************************************

	/**
	 * Create a new ActiveSocketChannel with a handler to the main looper (this is the standard for writing to a channel). This is the recommended
	 * constructor to use.
	 * 
	 * @param mainHandler The handler to the main thread's looper which will serve as the callback for writing data to this channel.
	 * Must not be <code>null</code>.
	 */
	public ActiveSocketChannel( final Handler mainHandler ) {
		this.channelId = ActiveSocketChannel.channelCounter.incrementAndGet();

		// All decode, connect-failure and disconnect work is posted to this handler. disconnect
		// sets it to null, and tasks check for null to tell that teardown already happened.
		this.mainHandler = mainHandler;

		// Add reference of this to the encoders
		this.encoder.setHandler(this);
		// Both coder callbacks come back to this channel: decoded packets arrive in
		// onPacketDecoded, encoded frames in onPacketEncoded.
		this.decoder.setHandler(this);
	}

	/**
	 * Create a new ActiveSocketChannel with a handler to the main looper (this is the standard for writing to a channel), and specify the maximum
	 * amount of times the channel should try to reconnect. If you wish to disable the reconnect then you should pass a value of <code>0</code> as 
	 * the value. <b> Note: When the amount of reconnects in consecutive fails exceeds the amount, the reconnect attempts will stop and the channel
	 * will remain in a non-connected state.</b>
	 * 
	 * @param mainHandler Must not be <code>null</code>
	 * @param amountOfReconnects The maximum amount of times the channel should attempt to reconnect. Default value is 50. If you set
	 *        this to <code>0</code> then the channel will not attempt to reconnect when connection fails.
	 */
	public ActiveSocketChannel( final Handler mainHandler, final int amountOfReconnects ) {
		this(mainHandler);

		// maxRetries is static, so this value applies to every channel in the process, including
		// ones already retrying.
		maxRetries = amountOfReconnects;
	}

	/**
	 * Create a new ActiveSocketChannel with a handler to the main looper (this is the standard for writing to a channel), and specify the maximum
	 * amount of times the channel should try to reconnect, along with the reconnect delay. If you wish to disable the reconnect then you should pass
	 * a value of <code>0</code> as the value for amountOfReconnects. <b> Note: When the amount of reconnects in consecutive fails exceeds the amount,
	 * the reconnect attempts will stop and the channel will remain in a non-connected state.</b>
	 * 
	 * @param mainHandler Must not be <code>null</code>
	 * @param amountOfReconnects The maximum amount of times the channel should attempt to reconnect. An amount of 300 reties with a 200ms delay will 
	 *        cause the channel to try for 60 seconds. If you set this to <code>0</code> then the channel will not attempt to reconnect when connection
	 *        fails.
	 * @param delayBetweenReconnect The amount of milliseconds to wait to try to reconnect.
	 */
	public ActiveSocketChannel( final Handler mainHandler, final int amountOfReconnects, final long delayBetweenReconnect) {
		this(mainHandler);

		maxRetries = amountOfReconnects;
		// Both fields are static and shared by all channels. The delay is read each time a retry
		// is scheduled, e.g. 300 retries at 200 ms keep retrying for about 60 seconds.
		retryDelayMs = delayBetweenReconnect;
	}

	/**
	 * Create a new ActiveSocketChannel with a handler to the main looper (this is the standard for writing to a channel), and specify the delay in 
	 * milliseconds between each reconnect attempt.
	 * 
	 * @param mainHandler Must not be <code>null</code>
	 * @param delayBetweenReconnect The amount of milliseconds to wait to try to reconnect.
	 */
	public ActiveSocketChannel( final Handler mainHandler, final long delayBetweenReconnect ) {
		this(mainHandler);

		// Static as well, so every channel uses this delay from now on.
		retryDelayMs = delayBetweenReconnect;
	}

	/**
	 * Create a new socket and connect it to the given host and port.
	 * 
	 * @return Whether the socket got connected.
	 */
	final boolean connect( final String host, final int port, final boolean secure ) {
		// A new socket on every attempt, so a retry never reuses a socket whose connect failed.
		this.socket = new ActiveSocket(secure);
		try {
			// Runs on the reader thread (see ConnectTask). connected must be true before ReadTask
			// starts, because ReadTask stops as soon as it sees false.
			if( this.socket.connect(host, port) ) {
				this.connected = true;
				final Handler mainHandler = this.mainHandler;
				// A null handler means disconnect already ran. The channel is then not announced
				// as available, but the connect is still reported as successful.
				if( mainHandler != null ) {
					mainHandler.post(new ChannelAvailableTask(this));
					return true;
				}
				ReflectionLogger.getLogger().e(TAG, "Main handler was already null! Not setting channel available as we've done the disconnect first.");
				return true;
			}
		}
		catch( final UnknownHostException e ) {
			ReflectionLogger.getLogger().e(TAG, "Failed to connect to host " + host + ":" + port + "; unknown host", e);
		}
		catch( final IOException e ) {
			ReflectionLogger.getLogger().e(TAG, "Failed to connect to host " + host + ":" + port, e);
		}
		catch( final SecurityException e ) {
			ReflectionLogger.getLogger().e(TAG, "Failed to connect to host " + host + ":" + port, e);
		}
		// On any caught failure the method returns false and ConnectTask decides whether to retry.
		ReflectionLogger.getLogger().v(TAG, "Socket NOT connected! Socket = " + this.socket);
		return false;
	}

	/**
	 * Until this is called, and again after disconnect, decoded packets are dropped in
	 * onPacketDecoded.
	 */
	public void bindFramework( final ReflectionFramework framework ) {
		this.framework = framework;
	}

	/**
	 * Connect to the socket then start reading from the socket.
	 * 
	 * @param ip The IP-address of the remote to connect to.
	 * @param port The port number at which to connect.
	 * @param secure Passed on to the created ActiveSocket.
	 */
	public void connectAndStartReading( final String ip, final int port, final boolean secure ) {
		// create connect task and start it on mReaderHandler
		final ConnectTask connectTask = new ConnectTask(this, ip, port, secure);

		// Create write thread and handler
		this.writerThread = new HandlerThread("ReflectionWriterThread@host=" + ip + "@port=" + port + "@channel=" + this.channelId);
		// getLooper blocks until the thread's looper exists, so the handler can be created right
		// away.
		this.writerThread.start();
		final Looper mWriterLooper = this.writerThread.getLooper();
		this.writerHandler = new Handler(mWriterLooper);

		// Create reader thread and handler
		this.readerThread = new HandlerThread("ReflectionReaderThread@host=" + ip + "@port=" + port + "@channel=" + this.channelId);
		this.readerThread.start();
		final Looper mReaderLooper = this.readerThread.getLooper();
		// The connect and the read loop it starts both run on this thread, keeping blocking socket
		// calls off the main thread.
		this.readerHandler = new Handler(mReaderLooper);

		// Make sure to try to connect and start reading
		this.readerHandler.post(connectTask);
	}

	/**
	 * Disconnect our socket connection and disconnect our existing readers/writers/binders/etc.
	 * 
	 * @return Always true.
	 */
	public synchronized boolean disconnect() {
		// Synchronized so disconnects posted from several tasks run one after another. Later calls
		// find the fields already null and skip those steps.
		ReflectionLogger.getLogger().e(TAG, "Disconnect called from " + Thread.currentThread());

		// Warn when called on the main handler's thread
		if( this.mainHandler != null && this.mainHandler.getLooper().getThread() == Thread.currentThread() ) {
			ReflectionLogger.getLogger().e(TAG, "You should not be calling these functions from the wrong thread!");
		}

		// Note: This makes sure that the threads that read/write to socket don't do anything anymore.
		this.connected = false;

		// connected is cleared before the socket closes, so a ReadTask that runs afterwards ends
		// without reposting itself.
		if( this.socket != null ) {
			ReflectionLogger.getLogger().e(TAG, "Before socket disconnect");
			this.socket.disconnect();
			ReflectionLogger.getLogger().e(TAG, "After socket disconnect");
			this.socket = null;
		}

		if( this.readerHandler != null && this.readerThread != null ) {
			try {
				ReflectionLogger.getLogger().e(TAG, "Before reader thread quit");
				// quit discards messages still queued on the reader looper, so a pending retry or
				// read never runs. A task that is already running finishes first.
				this.readerThread.quit();
				ReflectionLogger.getLogger().e(TAG, "After reader thread quit");
				this.readerThread = null;
			}
			catch( final RuntimeException e ) {
				ReflectionLogger.getLogger().e(TAG, "Could not post message", e);
			}
		}

		if( this.writerHandler != null && this.writerThread != null ) {
			try {
				ReflectionLogger.getLogger().e(TAG, "Before writer thread quit");
				// Queued WriteTasks are discarded here, so frames not yet written are lost.
				this.writerThread.quit();
				ReflectionLogger.getLogger().e(TAG, "After writer thread quit");
				this.writerThread = null;
			}
			catch( final RuntimeException e ) {
				ReflectionLogger.getLogger().e(TAG, "Could not post message", e);
			}
		}

		// Stop encoding/decoding thread loop (on main thread)
		if( this.mainHandler != null && this.decodeTask != null ) {
			// setChannelUnavailable only runs while mainHandler is still set, i.e. on the first
			// disconnect.
			this.mainHandler.removeCallbacks(this.decodeTask);
			setChannelUnavailable();
		}

		this.decodePos = 0;
		this.writePos = 0;
		this.readerHandler = null;
		this.writerHandler = null;
		this.framework = null;
		this.decoder = null;
		this.encoder = null;
		this.inBuffer = null;
		this.mainHandler = null;
		// Posted tasks that run after this find mainHandler, readerHandler, writerHandler or
		// decoder null and stop.
		this.readBuffer = null;
		this.decodeTask = null;
		this.readTask = null;

		ReflectionLogger.getLogger().e(TAG, "After Disconnect called from " + Thread.currentThread());

		return true; // we disconnected.
	}

	@Override
	public void handleMessage( final ReflectionBufferOut buffer, final int dataSize ) {
		// While not connected the message is neither encoded nor sent.
		if( this.connected ) {
			// Encoding must happen on the main thread
			assert Thread.currentThread().equals(mainHandler.getLooper().getThread());

			this.encoder.encode(buffer.getBuffer(), dataSize);	
			// Called after encode returns, so the caller's buffer can be filled with the next
			// message.
			buffer.resetPosition();
		}
	}

	/**
	 * Check if our connection is still valid.
	 * 
	 * @return Whether the socket is valid or not.
	 */
	public boolean isValid() {
		boolean valid = false;
		// We can get here when the socket has become null, after isConnected() is false
		// This is normal (in the order of a millisecond difference)
		try {
			// The NullPointerException covers disconnect nulling the socket on the main thread
			// while the reader thread calls this.
			valid = this.socket.isValid();
		}
		catch( final NullPointerException e ) {
			valid = false;
		}

		return valid;
	}

	@Override
	public void onPacketDecoded(final byte[] buf, int len) {
		if( this.framework != null ) {
			// One ReflectionBufferIn object is reused for every packet, so the framework has to
			// finish with it inside dispatch. This runs on the main thread, from DecodeTask.
			this.inBuffer.wrap(buf, len);
			this.framework.dispatch(this.inBuffer, len);
		}
	}

	@Override
	public void onPacketEncoded( final byte[] buf, final int len ) {
		// Forwards with encodeCrc set to true.
		this.onPacketEncoded( buf, len, true );
	}

	@Override
	public void onPacketEncoded( final byte[] buf, final int len, final boolean encodeCrc )  {
		// Note: We copy the buffer by value because we're processing on another thread outside of the scope of the caller function!
		final byte[] dst = buf.clone();

		// Post to the writing loop
		if( this.writerHandler != null ) {
			// Once disconnect has nulled writerHandler, encoded frames are dropped.
			this.writerHandler.post(new WriteTask(this, dst, len));
		}
	}
}
