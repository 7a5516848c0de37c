/*
 * Turns a haptic command into a recognition-style interpretation and hands it to the recognition
 * controller on the handler's thread. post() only queues the work, so the caller is not blocked.
 * When the task runs, the beep player is told of the interaction first, but only if no recognition
 * is ongoing. Then a result with command_id, a fixed conf of 6500 and option is built, and its
 * properties are copied into the interpretation together with a results object.
 */
package com.obsatro.navui.signaturespeechplatformkit.events;

import android.os.Handler;

import com.obsatro.navui.speechkit.speechplatformkit.BeepPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionController;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechEvent;
import com.obsatro.navui.util.DataObject;

/**
 * Event posted to create a haptic interaction
 * 
 */
public class HapticEvent implements SpeechEvent {

    BeepPlayer beepPlayer;

    RecognitionController recognitionController;

    private Handler handler;

    // default private for inner class access
    int commandId;

    // default private for inner class access
    int option;

    public HapticEvent(Handler handler, BeepPlayer beepPlayer, RecognitionController recognitionController, int commandId, int option) {
        this.beepPlayer = beepPlayer;
        this.handler = handler;
        this.recognitionController = recognitionController;
        this.commandId = commandId;
        this.option = option;
    }

    @Override
    public void post() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // During an ongoing recognition no beep interaction is sent, but the controller
                // below is still told in both cases.
                if (!recognitionController.isRecognitionOngoing()) {
                    beepPlayer.onUserInteraction();
                }
                DataObject interpretation = new DataObject();

                DataObject result = new DataObject();
                DataObject commandIDobject = new DataObject();
                commandIDobject.setValue(commandId);
                result.setProperty("command_id", commandIDobject);
                DataObject confObject = new DataObject();
                confObject.setValue(6500);
                result.setProperty("conf", confObject);
                DataObject optionObject = new DataObject();
                optionObject.setValue(option);
                result.setProperty("option", optionObject);

                DataObject results = new DataObject();
                // The result is stored at index 0 as the only element of results.
                results.putElementAt(0, result);
                // For commandId 12 and option 3, the interpretation gets value 12 and properties
                // command_id 12, conf 6500, option 3 and results.
                interpretation.setValue(commandId);
                String[] keys = result.getPropertiesNames();
                for (String key : keys) {
                    interpretation.setProperty(key, result.getProperty(key));
                }
                interpretation.setProperty("results", results);
                recognitionController.onUserInteraction(interpretation);
            }
        });
    }
}
