package com.obsatro.navui.speechengineport.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obsatro.navui.stockspeechengineport.interfaces.ClientMessages;

/**
 * Encapsulates the sending of {@code Messages} to the client.
 * This class is used by the {@link RecognitionTask} and other classes inside the VoconEngineController to send the
 * results to the speech engine client.
 */
public class ClientEventResponder {

    private static final String TAG = "ClientEventResponder";

    private final Messenger mControllerClient;
    private final VoconEngineController mVoconEngineController;

    /**
     * Package-private, so only the engine service builds responders.
     */
    ClientEventResponder(final VoconEngineController voconEngineController, final Messenger controllerClient) {
        mVoconEngineController = voconEngineController;
        mControllerClient = controllerClient;
    }

    /**
     * Synchronized so sends from several threads go out one at a time. The code is the enum
     * ordinal, so reordering ClientMessages changes what clients receive. A RemoteException loses
     * the message without notice.
     */
    protected synchronized void sendMessage(final ClientMessages message, final Bundle data, Messenger client) {
        final int messageCode = message.ordinal();
        try {
            // The data may be null, as for the begin and mic notifications.
            final Message stateNotification = Message.obtain(null, messageCode);
            stateNotification.setData(data);
            client.send(stateNotification);
        } catch (RemoteException rex) {
            // the message is dropped
        }
    }

    /**
     * Notify the client the recognition process has started.
     */
    public void notifyRecognitionBegin() {
        sendMessage(ClientMessages.RECOGNITION_BEGIN, null, mControllerClient);
    }

    /**
     * Notify the client the voice input has been activated.
     */
    public void notifyMicOpened() {
        sendMessage(ClientMessages.MIC_OPENED, null, mControllerClient);
    }

    /**
     * Notify the client the voice input has been stopped.
     */
    public void notifyMicClosed() {
        sendMessage(ClientMessages.MIC_CLOSED, null, mControllerClient);
    }

    /**
     * Notify the client the recognition process has finished.
     * The result code gives the status of the recognition.
     * Note that the status of the recognition does not tell anything of the recognized result.
     * The recognition result should be queried by sendResult().
     * @param resultCode The result code
     */
    public void notifyRecognitionFinished(final int resultCode) {
        final Bundle data = new Bundle();
        // The client reads the result code under this exact key.
        data.putInt("ERROR_CODE", resultCode);
        sendMessage(ClientMessages.RECOGNITION_FINISHED, data, mControllerClient);
    }

    public void sendResult(final String event) {
        final Bundle data = new Bundle();
        data.putString("RESULT_DATA", event);
        // Results go to the controller's current messenger, not to the one given at construction.
        // If there is none, the result is dropped.
        Messenger target = mVoconEngineController.getClientMessenger();
        if (target != null) {
            sendMessage(ClientMessages.RECOGNITION_RESULT, data, target);
        }
    }
}
