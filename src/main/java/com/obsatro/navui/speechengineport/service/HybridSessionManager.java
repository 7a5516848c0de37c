package com.obsatro.navui.speechengineport.service;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;
import com.obsatro.navui.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The HybridSessionManager is responsible for the states of the hybrid asr processes
 */
public class HybridSessionManager {

    /**
     * Internal message enum defining different message types our manager handles
     */
    enum InternalMessages {
        AUDIO_RECORDING_FINISHED,
        ONBOARD_SESSION_RESULT,
        ONBOARD_SESSION_COMPLETED,
        UNBLOCK_STOP_CALL,
        DESTROY;

        /**
         * Valid only for ordinals produced by ordinal() on this enum; any other value throws
         * ArrayIndexOutOfBoundsException. Sender and handler run in the same process, so
         * reordering the constants keeps messages consistent.
         */
        public static InternalMessages fromOrdinal(int ordinal) {
            InternalMessages[] values = values();
            return values[ordinal];
        }
    }

    /**
     * Delegate definition which encapsulates actions on processes we can not access directly
     */
    public interface Delegate {

        public int startOnboardRecognition(RecognitionProcessTypeDetails type);

        public void stopOnboardRecognition(boolean immediate);

        /**
         * Return the recognition result
         *
         * @param onboardResult the result of the onboard recognition
         */
        public void returnHybridRecognitionResult(String onboardResult);

    }

    private static final String EMPTY_RESULT = "";

    private static final String TAG = "HybridSessionManager";

    final AtomicBoolean mIsAlive = new AtomicBoolean(false);
    final AtomicBoolean mRecognitionOngoing = new AtomicBoolean(false);
    private final ConditionVariable mSessionCompleteLock = new ConditionVariable();
    private final ConditionVariable mStartStopSyncLock = new ConditionVariable();
    private final ConditionVariable mRecognitionStartedLock = new ConditionVariable();
    private Delegate mDelegate;
    private SessionHandler mHandler;
    private int mOnboardRecognitionErrorCode;
    private String mOnboardResult = EMPTY_RESULT;

    /**
     * Ignored while already alive. The handler thread lives until a DESTROY message is handled.
     */
    public synchronized void init(Delegate delegate) {
        if (!mIsAlive.get()) {
            mDelegate = delegate;

            HandlerThread handlerThread = new HandlerThread(TAG + "-thread");
            handlerThread.start();
            mHandler = new SessionHandler(handlerThread.getLooper(), this);

            // Both locks are closed here so that a block() in the first session waits, even if a
            // lock was left open earlier.
            mSessionCompleteLock.close();
            mStartStopSyncLock.close();
            mIsAlive.set(true);
        }
    }

    /**
     * The delegate is cleared at once, but the looper quits only when DESTROY reaches the handler
     * thread. Messages queued before DESTROY are still handled, and mIsAlive stays true until
     * then.
     */
    public synchronized void destroy() {
        if (mIsAlive.get()) {
            mDelegate = null;
            if (mHandler != null) {
                mHandler.sendMessage(Message.obtain(mHandler, InternalMessages.DESTROY.ordinal()));
            }
        }
    }

    /**
     * Start of the recognition process
     *
     * @param recognitionType recognition type detail for onboard recognition to perform
     * @param processor define behavioural mode
     * @return the error code of the onboard recognition
     */
    public int startHybridRecognition(RecognitionProcessTypeDetails recognitionType,
                                      RecognitionProcessor processor) {
        // If the manager is not alive or a session is already running, nothing starts and the last
        // stored error code is returned. Otherwise the calling thread blocks until the onboard
        // session completes.
        if (mIsAlive.get() && mRecognitionOngoing.compareAndSet(false, true)) {
            synchronized (this) {
                mOnboardRecognitionErrorCode = 0;
                mOnboardResult = EMPTY_RESULT;
                if (Log.verboseEnabled) {
                    new StringBuilder("type = ")
                            .append(recognitionType.getType());
                }
            }
            // Closed before starting, so stopHybridRecognition waits for this session's start
            // callback and not one from an earlier session.
            mRecognitionStartedLock.close();
            mStartStopSyncLock.close();
            // run the onboard recognition and report its completion to the handler thread
            int onboardResult = mDelegate.startOnboardRecognition(recognitionType);
            // Completion goes through the handler queue rather than opening the lock directly. Any
            // ONBOARD_SESSION_RESULT already queued is then handled first, so the result reaches
            // the delegate before this method returns.
            if (mHandler == null || !mHandler.sendMessage(Message.obtain(
                        mHandler, InternalMessages.ONBOARD_SESSION_COMPLETED.ordinal(), onboardResult))) {
                internalOnboardSessionCompleted(onboardResult);
            }

            // wait for the onboard recognition to be completed
            mSessionCompleteLock.block();
            // Re-closed so the next session's block() waits again.
            mSessionCompleteLock.close();

            // send message to workerthread to unblock the thread
            // that called the stopRecognition
            // A stop caller is released only after the session has completed and the result
            // has been delivered.
            if (mHandler == null || !mHandler.sendMessage(Message.obtain(mHandler, InternalMessages.UNBLOCK_STOP_CALL.ordinal()))) {
                internalUnblockStopCall();
            }

            mRecognitionOngoing.set(false);
        }


        // Read under the lock because the handler thread writes this value.
        synchronized (this) {
            return mOnboardRecognitionErrorCode;
        }
    }

    /**
     * Blocks until onOnboardRecognitionStarted is called for the current session, then until the
     * session completes. It returns at once when no session is running.
     */
    public void stopHybridRecognition(boolean immediate) {
        if (mIsAlive.get() && mRecognitionOngoing.get()) {
            // wait for the onboard recognition to have started before actually
            // stopping the recording and recognition
            mRecognitionStartedLock.block();
            // stop the onboard recognition
            mDelegate.stopOnboardRecognition(immediate);

            // wait until the recognition session has completed
            mStartStopSyncLock.block();
            // close the lock again
            mStartStopSyncLock.close();
        }
    }

    /**
     * May be called from any thread. It releases a stop call that is waiting for the onboard
     * start.
     */
    public void onOnboardRecognitionStarted() {
        mRecognitionStartedLock.open();
    }

    public boolean isRecognitionOngoing() {
        return mRecognitionOngoing.get();
    }

    /**
     * Results are dropped when the manager is not alive or no session is running.
     */
    public void onOnboardRecognitionResult(String result) {
        if (mIsAlive.get() && mRecognitionOngoing.get()) {
            if (mHandler != null) {
                mHandler.sendMessage(Message.obtain(
                        mHandler, InternalMessages.ONBOARD_SESSION_RESULT.ordinal(), result));
            }
        }
    }

    /**
     * Register the result of the onboard recognition process.
     *
     * @param onboardResult the result of the onboard recognition
     */
    protected synchronized void internalOnboardSessionResult(String onboardResult) {
        mOnboardResult = onboardResult;
        if (mDelegate != null) {
            mDelegate.returnHybridRecognitionResult(mOnboardResult);
        }
    }

    /**
     * Register that the onboard recognition process is finished
     *
     * @param recognitionResult errorcode
     */
    protected synchronized void internalOnboardSessionCompleted(int recognitionResult) {
        mOnboardRecognitionErrorCode = recognitionResult;

        // the onboard recognition will end after the onboard recognition
        // process has returned so we can unblock the recognition
        mSessionCompleteLock.open();
    }

    /**
     * Unblock the lock that ensures that the stopHybridRecognition method
     * will only return when the recognition session is completed.
     */
    protected synchronized void internalUnblockStopCall() {
        mStartStopSyncLock.open();
    }

    /**
     * Runs on the handler thread. After the looper quits, pending messages are not handled. With
     * mHandler null, later sends are skipped.
     */
    protected synchronized void internalDestroy() {
        mIsAlive.set(false);
        if (mHandler != null) {
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    /**
     * Holds the manager weakly, so a queued message does not keep it alive. Messages for a
     * collected manager are dropped.
     */
    static class SessionHandler extends Handler {
        private final WeakReference<HybridSessionManager> mManager;

        public SessionHandler(Looper looper, HybridSessionManager manager) {
            super(looper, null);
            mManager = new WeakReference<HybridSessionManager>(manager);
        }

        @Override
        @com.obsatro.navui.util.SuppressWarnings(value = {"BC_IMPOSSIBLE_CAST"})
        public void handleMessage(Message msg) {
            HybridSessionManager manager = mManager.get();
            if (manager != null) {
                switch (InternalMessages.fromOrdinal(msg.what)) {
                    case ONBOARD_SESSION_RESULT:
                        manager.internalOnboardSessionResult((String) msg.obj);
                        break;
                    case ONBOARD_SESSION_COMPLETED:
                        // obj is the Integer boxed from the delegate's return code in
                        // startHybridRecognition.
                        manager.internalOnboardSessionCompleted((Integer) msg.obj);
                        break;
                    case UNBLOCK_STOP_CALL:
                        manager.internalUnblockStopCall();
                        break;
                    case DESTROY:
                        manager.internalDestroy();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

}
