package com.obsatro.navui.speechinputport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.obsatro.navui.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This class will implement an internal class that registers, receives and
 * de-registers for an intent. It will listen for filepaths to pcm files
 * through an intent so that they can be eaten by the stock recorded speech
 * input.
 */
public class PcmInputReceiver extends BroadcastReceiver
        implements RecordedSpeechInput.RecordingProvider {

    private boolean waiting = false;

    private final Context context;
    private final Queue<String> filePaths;

    /**
     * Constructor of a PcmInputReceiver.
     * 
     * @param context
     *            Context to use for registering receiver internally.
     */
    public PcmInputReceiver(final Context context) {
        this.context = context;
        this.filePaths = new LinkedList<String>();
    }

    /**
     * Adds a file path to the filePaths.
     * 
     * @param filePath
     *            the filePath.
     */
    public synchronized void addFilePath(final String filePath) {
        if (Log.entryEnabled) {
            Log.entry(this, "addFilePath(" + filePath + ")");
        }
        filePaths.add(filePath);
        if (waiting) {
            waiting = false;
            notifyAll();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String filepath = intent.getStringExtra("filepath");
        if (filepath != null) {
            addFilePath(filepath);
        }
    }

    /**
     * Registers for pcm file intents, to be used by a PCM based engine.
     */
    public synchronized void register() {
        filePaths.clear();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navui.speechinputport.pcm_file");
        AppOnlyReceiverRegistration.register(context, this, filter);
    }

    /**
     * Unregister to the input listener.
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }

    /**
     * Make sure that we hold our thread up until our intent has been received
     * 
     * @param timeout
     *            The time in milliseconds to wait for the intent.
     * @return True if a pcm file path is available in time, otherwise false.
     */
    public synchronized boolean holdForIntent(final long timeout) {
        if (filePaths.isEmpty()) {
            waiting = true;
            try {

                final long start = SystemClock.elapsedRealtime();
                while (waiting && SystemClock.elapsedRealtime() - start < timeout) {
                    final long sleeptime = timeout
                            - (SystemClock.elapsedRealtime() - start);
                    this.wait(sleeptime);
                }
                return !filePaths.isEmpty();

            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized String getNextRecordingFilepath() {
        return filePaths.poll();
    }

    /**
     * Cancel the pcm intent receive wait.
     */
    public synchronized void cancel() {
        waiting = false;
        notifyAll();
    }
}
