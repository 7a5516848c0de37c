package com.obsatro.navui.speechengineport.service;

/**
 * Client recognition task running the recognition process in the other thread.
 * 
 */
public abstract class RecognitionTask implements Runnable {

    protected final VoconEngineController mVoconEngineController;
    protected final ClientEventResponder mEventResponder;

    protected RecognitionTask(VoconEngineController voconEngineController, ClientEventResponder eventResponder) {
        mVoconEngineController = voconEngineController;
        mEventResponder = eventResponder;
    }

    @Override
    public void run() {
        // The result is reported before the ongoing flag is cleared, so listeners handling it
        // still see a recognition in progress.
        mEventResponder.notifyRecognitionFinished(performRecognition());
        mVoconEngineController.setRecognitionOngoing(false);
    }

    /**
     * A method that executes the actual recognition logic of particular application mode.
     * 
     * @return errorCode
     */
    protected abstract int performRecognition();

    public abstract void stop(boolean immediatelyStopRecording);

}
