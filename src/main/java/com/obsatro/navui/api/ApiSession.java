/*
 * Binder-side session for one client: it takes request messages, holds them until the task kit is
 * ready, and then runs them on the main looper through the internal client, replying through the
 * registered callback. Readiness lives in taskKitReady under stateLock; request blocks binder
 * threads on stateCondition until signalTaskKitReady runs on the main thread. The callback is
 * guarded by callbackLock and linked to death, so client death, close, error and exception
 * callbacks, failed replies and task context loss all lead to release, which does its work only
 * once because of the closed flag. A client whose API level is higher than this app's is marked
 * mismatched, never listens for task kit state, and gets an exception as soon as it adds its
 * callback.
 */
package com.obsatro.navui.api;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obsatro.navapp.Build$Version;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.NavAppErrorImpl;
import com.obsatro.navapp.internals.ProxyCallbackListener;
import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ApiSession extends IApiSession$Stub implements IBinder.DeathRecipient,
															ProxyCallbackListener,
															TaskContext.ContextStateListener {

	/**
	 * Main-looper handler owned by this session; readiness signals, request dispatch and the
	 * client close all run through it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set under stateLock by signalTaskKitReady and cleared by onTaskContextLost; request waits on
	 * stateCondition while it is false.
	 */
	boolean taskKitReady = false;
	private final Lock stateLock = new ReentrantLock();
	private final Condition stateCondition = stateLock.newCondition();

	/**
	 * Flipped once by release; queued work and reply paths check it so nothing touches the session
	 * after teardown.
	 */
	final AtomicBoolean closed = new AtomicBoolean(false);
	/**
	 * Guarded by callbackLock; null until addCallback and again after release.
	 */
	IApiServiceCallback callback = null;
	final Lock callbackLock = new ReentrantLock();
	final NavAppClientImplInternal navAppClient;

	private final ApiService service;
	/**
	 * The client's API level; 0 means unknown and turns off the mismatch check.
	 */
	final int apiLevel;
	private final boolean apiMismatch;

	public ApiSession(final ApiService service) {
		this(service, 0);
	}

	public ApiSession(final ApiService service, final int apiLevel) {
		this.service = service;
		this.apiLevel = apiLevel;

		if (apiLevel == 0 || Build$Version.API_LEVEL == 0) {
			if (Log.debugEnabled) {
				StringBuilder builder = new StringBuilder();
				builder.append("API_LEVEL unknown - NavApp version [").append(Build$Version.API_LEVEL);
				builder.append("] Client version [").append(apiLevel).append("]");
			}
		}

		// Example: client level 5 against NavApp level 4 is a mismatch; if either level is 0,
		// there is never a mismatch, only the unknown-level log.
		if (apiLevel != 0 && Build$Version.API_LEVEL != 0 && apiLevel > Build$Version.API_LEVEL) { 
			this.apiMismatch = true;
			if (Log.errorEnabled) {
				StringBuilder builder = new StringBuilder();
				builder.append("API_LEVEL mismatch: NavApp version [").append(Build$Version.API_LEVEL);
				builder.append("] Client version [").append(apiLevel).append("]");
			}
		}
		else {
			this.apiMismatch = false;
		}

		this.navAppClient = new NavAppClientImplInternal();
		
		// A mismatched session never registers as a listener, so it never becomes ready.
		if (!apiMismatch) {
			TaskContext taskContext = this.service.getAppContext().getTaskKit();
			taskContext.addContextStateListener(this);
			// if TaskKit is already ready we call signalTaskKitReady asynchronously (posted) so it is still after this constructor has finished 
			if (taskContext.isReady()) {
				handler.post(new ApiSession$1(this));
			}
		}
	}

	/**
	 * Teardown that runs once: only the caller that flips closed from false to true does the work,
	 * whichever path calls it.
	 */
	private void release() {

		if (!this.closed.getAndSet(true)) {

			// remove this from listeners
			this.service.getAppContext().getTaskKit().removeContextStateListener(this);

			// The handler is per session, so this drops only this session's pending readiness
			// signals and queued requests before queuing the client close.
			handler.removeCallbacksAndMessages(null);

			handler.post(new ApiSession$2(this));

			callbackLock.lock();

			try {
				if (this.callback != null) {
					// Unlinking stops the dead client's binder from calling binderDied on a
					// session that is already released.
					this.callback.asBinder().unlinkToDeath(this, 0);
					this.callback = null;
				}
			}
			finally {
				callbackLock.unlock();
			}
		}
	}

	@Override
	public void binderDied() {
		release();
	}

	@Override
	public void addCallback(final IApiServiceCallback binder) throws RemoteException {

		callbackLock.lock();

		try {
			// A second call is ignored, so the first binder registered stays the one linked to
			// death.
			if (callback == null) {
				this.callback = binder;
				this.callback.asBinder().linkToDeath(this, 0);
			}
		}
		finally {
			callbackLock.unlock();
		}

		if (apiMismatch) {
			// Uses request id -1 because no request is involved; callbackWithException then
			// releases the session.
			callbackWithException(new NavAppErrorImpl("Client library newer than NavApp."), -1);
		}
	}
	
	@Override
	public int getApiLevel() {
		// Returns NavApp's own level, not the level the client passed in.
		return Build$Version.API_LEVEL;
	}

	@Override
	public void close() {
		release();
	}

	@Override
	public void internalRequest(final int requestId, final ApiMessage request) {
	}

	
	@Override
	public void request(final ApiMessage request) {

		final int requestId = ReflectionUtils.readRequestId(request.getObject());

		stateLock.lock();

		try {
			if (!taskKitReady) {
				try {
					if (!stateCondition.await(50000, TimeUnit.MILLISECONDS)) {
						// A timeout reports CONNECTION_TIMED_OUT, which releases the session, so
						// the closed check below then skips the post.
						callbackWithError(requestId, NavAppErrorCode.CONNECTION_TIMED_OUT);
					}
				}
				catch (InterruptedException e) {
					callbackWithError(requestId, NavAppErrorCode.INTERRUPTED);
					// Restores the interrupt flag, which the throwing await has cleared.
					Thread.currentThread().interrupt();
				}
			}

		}
		finally {
			stateLock.unlock();
		}

		// Closed may have been set by the error paths above or by another thread; an open session
		// posts ApiSession$4, which checks readiness again when it runs.
		if (!closed.get()) {
			handler.post(new ApiSession$4(this, request, requestId));
		}
	}

	/**
	 * Sends the exception to the client wrapped in ApiException, then releases the session even
	 * when delivery fails.
	 */
	void callbackWithException(final Exception ex, final int requestId) {

		if (Log.errorEnabled) {
			StringBuilder builder = new StringBuilder();
			builder.append("callbackWithException() Exception detected for requestId[");
			builder.append(requestId);
			builder.append("]: ");
		}

		callbackLock.lock();
		try {
			if (callback != null) {
				callback.onException(requestId, new ApiException(ex));
			}
		}
		catch (RemoteException e) {
			// the client process is gone, the session is released below
		}
		finally {
			callbackLock.unlock();
		}
		release();
	}

	/**
	 * Sends the numeric code from getValue, then releases the session whether or not the client
	 * received it.
	 */
	void callbackWithError(final int requestId, final NavAppErrorCode errorCode) {
		if (Log.errorEnabled) {
			StringBuilder builder = new StringBuilder();
			builder.append("callbackWithError() Error detected for requestId[");
			builder.append(requestId);
			builder.append("] errorCode[");
			builder.append(errorCode);
			builder.append("]");
		}
		
		callbackLock.lock();
		try {
			if (callback != null) {
				callback.onError(requestId, errorCode.getValue());
			}
		}
		catch (RemoteException e) {
			// the client process is gone, the session is released below
		}
		finally {
			callbackLock.unlock();
		}
		release();
	}

	@Override
	public void onReady(final ApiMessage response) {

		boolean releaseOnException = false;

		if (!closed.get()) {

			callbackLock.lock();

			try {
				if (callback != null) {
					callback.reply(response);
				}
			}
			catch (RemoteException e) {
				releaseOnException = true;
			}
			finally {
				callbackLock.unlock();
			}
		}

		if (releaseOnException)
			release();
	}

	/**
	 * Must run on the main thread. The first call while not ready initialises the client and wakes
	 * every waiting request; later calls do nothing until onTaskContextLost clears the flag.
	 */
	final void signalTaskKitReady() {

		if (Thread.currentThread() != Looper.getMainLooper().getThread())
			throw new NavAppInternalException("ApiSession setTaskKitReadyAndSignal not called from main thread");

		if (!closed.get()) {

			stateLock.lock();

			try {
				if (!taskKitReady) {

					taskKitReady = true;

					// Initialising under stateLock means woken requests cannot leave await before
					// the client is set up, because they must first take the lock again.
					navAppClient.initialise(service.getAppContext(), service.getApiContext(), apiLevel);

					stateCondition.signalAll();
				}
			}
			finally {
				stateLock.unlock();
			}
		}
	}

	@Override
	public void onTaskContextReady() {
		signalTaskKitReady();
	}

	@Override
	public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
		
		if (Log.entryEnabled) {
			StringBuilder builder = new StringBuilder();
			builder.append("onTaskContextMapStateChange(").append(mapState).append(")");
		}
    }

	@Override
	public void onTaskContextLost(final Boolean init, final TaskContext.ContextStateListener.ErrorCode errorCode) {

		if (Log.entryEnabled) {
			StringBuilder builder = new StringBuilder();
			builder.append("onTaskContextLost(").append(init).append(", ").append(errorCode).append(")");
		}

		stateLock.lock();

		try {
			taskKitReady = false;
		}
		finally {
			stateLock.unlock();
		}
		
		callbackWithError(0, NavAppErrorCode.LOST_CONTEXT);
	}

}
