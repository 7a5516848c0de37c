/*
 * Bound service that answers speech availability and yes/no query requests arriving through a
 * Messenger. The messages are handled one at a time by IncomingHandler on a dedicated
 * HandlerThread. The static contexts are set by the two-argument constructor and must exist before
 * onCreate for the state listener to register. That listener fills speechInteractionManager once
 * the speech app context is ready. In a yes/no query, the listener callbacks and the timeout
 * runnable post internal results back to the handler, which forwards the first one to the waiting
 * client and then forgets that client.
 */
package com.obsatro.navui.speechkit.external;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.SigSpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.OnYesNoQueryListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext.SpeechAppContextStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SuppressWarnings;

/**
 * This service lets clients query the availability of the speech engine and
 * initiate yes/no queries through a {@link Messenger}.
 */
public class SpeechQueryService extends Service implements SpeechAppContextStateListener {

    /**
     * Static, so an instance built with the no-argument constructor uses whatever the two-argument
     * constructor stored; while null, status requests report unavailable and no listener is
     * registered.
     */
    static SigSpeechAppContext  speechAppContext                = null;
    private static AppContext   appContext                      = null;

    /**
     * Filled by onSpeechAppContextReady and cleared when the context is lost or the service is
     * destroyed; while null, every yes/no request is rejected.
     */
    static SpeechInteractionManager speechInteractionManager    = null;

    /**
     * Created in onCreate, so onBind depends on onCreate having run first.
     */
    private Messenger messenger;
    /**
     * Reply target of the latest MSG_REGISTER_QUERY_CALLBACK; each new registration replaces it.
     */
    Messenger stateMessenger;
    /**
     * Client waiting for the current yes/no answer; cleared after one result is forwarded or on
     * abort, so any later result for that query is dropped.
     */
    Messenger yesNoMessenger;
    /**
     * Kept so cancelTimeout can remove it from the same handler it was posted on.
     */
    Runnable  timeoutRunnable;

    private HandlerThread handlerThread;

    /**
     * Each callback is turned into an internal message, so the reply and the field updates happen
     * on handlerThread, whatever thread calls the listener.
     */
    OnYesNoQueryListener yesNoListener = new OnYesNoQueryListener() {

        @Override
        public void onAffirmativeResponse() {
            sendInternalMessage(SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT,
                    SpeechQueryMessages.YESNO_RESULT_AFFIRMATIVE);
        }

        @Override
        public void onNegativeResponse() {
            sendInternalMessage(SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT,
                    SpeechQueryMessages.YESNO_RESULT_NEGATIVE);
        }

        @Override
        public void onError() {
            sendInternalMessage(SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT,
                                SpeechQueryMessages.YESNO_RESULT_ERROR_ABORT);
        }

        @Override
        public void onInterrupted() {
            sendInternalMessage(SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT,
                                SpeechQueryMessages.YESNO_RESULT_INTERRUPTED);
        }
    };

    /**
     * No-argument constructor, used when the system instantiates the service.
     */
    public SpeechQueryService() {
        // Nothing to do here
    }

    /**
     * Writes to static fields so that other instances of the service see the same contexts.
     */
    @SuppressWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public SpeechQueryService(SigSpeechAppContext value, AppContext appContext) {
        this();
        speechAppContext    = value;
        SpeechQueryService.appContext       = appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A dedicated thread makes client requests run in arrival order, off the main looper.
        handlerThread = new HandlerThread("SpeechQueryService");
        handlerThread.start();

        messenger = new Messenger(new IncomingHandler(this, handlerThread.getLooper()));

        // Without a context at creation time, the service never registers and so never receives a
        // speechInteractionManager.
        if (speechAppContext != null) {
            speechAppContext.registerStateListener(this);
        }
    }

    @Override
    @SuppressWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onDestroy() {

        // Removes any pending timeout so that it does not fire after the service is gone.
        cancelTimeout();

        // Static, so this also disables yes/no handling for any other instance.
        speechInteractionManager = null;

        if (speechAppContext != null) {
            speechAppContext.unregisterStateListener(this);
        }
        if (handlerThread != null) {
            // quit drops messages still queued, including internal results not yet forwarded.
            handlerThread.quit();
            handlerThread = null;
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Returns false only when send throws RemoteException, for example when the client process has
     * died; a null receiver counts as success and nothing is sent.
     */
    static boolean sendMessage(int msgType, int arg1, Messenger receiver) {
        boolean status = true;
        if (receiver != null) {
            Message msgOut = Message.obtain(null, msgType);
            msgOut.arg1 = arg1;
            try {
                receiver.send(msgOut);
            } catch (RemoteException e) {
                status = false;
            }
        }
        return status;
    }

    /**
     * Routes results through the service's own queue; before onCreate, messenger is null and the
     * message is silently discarded.
     */
    final void sendInternalMessage(int msgType, int arg1) {
        Message msgOut = Message.obtain(null, msgType, arg1, 0);
        try {
            if (messenger != null) {
                messenger.send(msgOut);
            }
        } catch (RemoteException e) {
        }
    }

    /*
     * Removes the pending yes/no query timeout, if there is one
     */
    final void cancelTimeout() {
        // The runnable is removed from speechAppContext's handler because that is where it was
        // posted; the field is cleared even if no handler is available.
        if (null != timeoutRunnable) {
            if (null != speechAppContext) {
                Handler handler = speechAppContext.getHandler();
                if (null != handler) {
                    handler.removeCallbacks(timeoutRunnable);
                }
            }
            timeoutRunnable = null;
        }
    }

    @Override
    @SuppressWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onSpeechAppContextReady() {
        // Reached only through the listener registered in onCreate, which happens only when
        // speechAppContext is non-null.
        speechInteractionManager = speechAppContext.getSpeechInteractionManager();
    }

    @Override
    @SuppressWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onSpeechAppContextLost() {
        speechInteractionManager = null;
    }

    /**
     * The incoming message handler
     */
    static class IncomingHandler extends Handler {
        final SpeechQueryService service;
        public IncomingHandler(SpeechQueryService service, Looper looper) {
            super(looper);
            this.service = service;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SpeechQueryMessages.MSG_REGISTER_QUERY_CALLBACK:
                service.stateMessenger = msg.replyTo;

                // Get the speech availability
                int status = SpeechQueryMessages.SPEECH_STATUS_UNAVAILABLE;
                if (speechAppContext != null) {
                    SpeechStateManager speechStateManager = speechAppContext.getSpeechStateManager();
                    if (speechStateManager != null) {
                        SpeechState state = speechStateManager.getSpeechState();

                        // Any state other than AVAILABLE is reported as in use (103).
                        switch (state) {
                        case AVAILABLE:
                            status = SpeechQueryMessages.SPEECH_STATUS_AVAILABLE;
                            break;
                        default:
                            status = SpeechQueryMessages.SPEECH_STATUS_IN_USE;
                            break;
                        }
                    }
                }
                // Speech is only reported available if a forced prompted flow can be started
                if (speechInteractionManager != null && (status == SpeechQueryMessages.SPEECH_STATUS_AVAILABLE)) {

                    // Example: state AVAILABLE but canStartForcedPromptedFlow false gives 102
                    // (unavailable); with a null manager, AVAILABLE stays 101.
                    boolean availability = speechInteractionManager.canStartForcedPromptedFlow();

                    status = availability ? SpeechQueryMessages.SPEECH_STATUS_AVAILABLE : SpeechQueryMessages.SPEECH_STATUS_UNAVAILABLE;
                }

                // Status is sent once, in reply to this registration; this class sends no update
                // when the state changes later.
                SpeechQueryService.sendMessage(SpeechQueryMessages.MSG_SEND_SPEECH_STATUS, status, service.stateMessenger);
                break;
            case SpeechQueryMessages.MSG_REGISTER_YES_NO_QUERY:
                // Replaces any earlier waiting client without notifying it.
                service.yesNoMessenger = msg.replyTo;

                // Stays rejected when the bundle is missing, the manager is null, or
                // startYesNoFlow refuses.
                int result = SpeechQueryMessages.YESNO_REQUEST_REJECTED;
                Bundle bundle = msg.getData();
                if (bundle != null) {

                    String question = bundle.getString(SpeechQueryMessages.KEY_QUESTION_PROMPT);
                    String affirmative = bundle.getString(SpeechQueryMessages.KEY_AFFIRMATIVE_PROMPT);
                    String negative = bundle.getString(SpeechQueryMessages.KEY_NEGATIVE_PROMPT);
                    // Example: -500 becomes 0 and no runnable is posted; 3000 posts one delayed by
                    // 3000 ms.
                    int timeout = bundle.getInt(SpeechQueryMessages.KEY_TIMEOUT);
                    // Note that timeout value <= 0 means no timeout
                    timeout = (timeout < 0 ? 0 : timeout);

                    if (Log.verboseEnabled) {
                        Log.v("SpeechQueryService.IncomingHandler.handleMessage",
                                       "YesNoQuery - Question [" + question + "] Affirmative [" + affirmative +
                                       "] Negative [" + negative + "] Timeout :" + timeout);
                    }

                    // Activate YesNo query
                    if (null != speechInteractionManager) {
                        // If a conversation is already ongoing, stop it prior to starting the yes/no query session
                        if (speechInteractionManager.isInteractiveConversationOngoing()) {
                            // Only one interaction can run, so an ongoing conversation is stopped
                            // before the yes/no flow starts.
                            speechInteractionManager.stopInteraction();
                        }
                        boolean accepted = speechInteractionManager.startYesNoFlow(question, affirmative, negative,
                                                                                timeout, service.yesNoListener);
                        if (accepted) {
                            result = SpeechQueryMessages.YESNO_REQUEST_ACCEPTED;

                            // Drops any earlier query's timeout so that at most one runnable is
                            // pending.
                            service.cancelTimeout();
                            if (timeout != 0) {

                                // Start a runnable to time out this Yes/No query
                                service.timeoutRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // TIMED_OUT is queued before the abort, so the result
                                        // reaches the client before MSG_ABORT_YES_NO_QUERY clears
                                        // yesNoMessenger and stops the flow.
                                        service.sendInternalMessage(SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT,
                                                                               SpeechQueryMessages.YESNO_RESULT_TIMED_OUT);
                                        service.sendInternalMessage(SpeechQueryMessages.MSG_ABORT_YES_NO_QUERY, 0);

                                    }
                                };
                                if (speechAppContext != null) {
                                    Handler handler = speechAppContext.getHandler();
                                    if (handler != null) {
                                        // Posted on the speech context's handler, not
                                        // handlerThread; with no handler, the query never times
                                        // out here.
                                        handler.postDelayed(service.timeoutRunnable, timeout);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reply whether the yes/no query was accepted
                SpeechQueryService.sendMessage(SpeechQueryMessages.MSG_SEND_YES_NO_REQUEST_STATUS,
                            result, service.yesNoMessenger);
                break;
            case SpeechQueryMessages.MSG_ABORT_YES_NO_QUERY :
                // Clearing the client first makes the null check in the result case drop any
                // listener result that arrives after the abort.
                service.yesNoMessenger = null;

                //Cancel the active timeout if there is one
                service.cancelTimeout();

                if (speechInteractionManager != null) {
                    speechInteractionManager.stopYesNoFlow();
                }
                break;
            case SpeechQueryMessages.MSG_START_WUW_DETECTION:
                //Start WUW Detection
                SpeechInteractionManager interactionManager = speechAppContext != null
                        ? speechAppContext.getSpeechInteractionManager() : null;
                if (interactionManager != null) {
                    interactionManager.startWuwSession();
                }
                break;
            case SpeechQueryMessages.MSG_STOP_WUW_DETECTION:
                //Stop WUW Detection
                interactionManager = speechAppContext != null
                        ? speechAppContext.getSpeechInteractionManager() : null;
                if (interactionManager != null) {
                    interactionManager.stopWuwSession();
                }
                break;
            case SpeechQueryMessages.MSG_SEND_INTERNAL_YESNO_RESULT:
                if (Log.verboseEnabled) {
                    Log.v("SpeechQueryService.IncomingHandler.handleMessage", "MSG_SEND_YES_NO_RESULT with argument :" + msg.arg1);
                }
                // This null check means at most one result is forwarded per query, whether it
                // comes from the listener or from the timeout.
                if (null != service.yesNoMessenger) {

                    //Cancel the active timeout if there is one
                    service.cancelTimeout();

                    SpeechQueryService.sendMessage(SpeechQueryMessages.MSG_SEND_YES_NO_RESULT, msg.arg1, service.yesNoMessenger);
                    service.yesNoMessenger = null;
                }
                break;
            default:
                if (Log.verboseEnabled) {
                    Log.v("SpeechQueryService.IncomingHandler.handleMessage", "Unknown message received :" + msg.what);
                }
                // Unknown ids fall back to Handler's default handling.
                super.handleMessage(msg);
            }
        }
    }
}
