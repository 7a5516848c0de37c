package com.obsatro.navui.speechinputport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.util.Log;

/**
 * This class will implement an internal class that registers, receives and
 * de-registers for an intent. It will listen for filepaths to pcm files
 * through an intent so that they can be eaten by the stock recorded speech
 * input.
 */
public class WuwPcmInputReceiver extends BroadcastReceiver
        implements RecordedSpeechInput.RecordingProvider {

    private Context context;
    private String lastFilePath;

    /**
     * Constructor of a WuwPcmInputReceiver.
     * 
     * @param context
     *            Context to use for registering receiver internally.
     */
    public WuwPcmInputReceiver(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String filepath = intent.getStringExtra("filepath");
        if (filepath != null) {
            lastFilePath = filepath;
        }
    }
    
    @Override
    public String getNextRecordingFilepath() {
        if (Log.debugEnabled) Log.debug(this, "Returning " + lastFilePath);
        return lastFilePath;
    }
    
    /**
     * Registers for pcm file intents, to be used by a PCM based engine.
     */
    public synchronized void register() {
        lastFilePath = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navui.speechinputport.wuw_pcm_file");
        AppOnlyReceiverRegistration.register(context, this, filter);
    }

    /**
     * Unregister to the input listener.
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }
}
