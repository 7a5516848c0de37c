package com.obsatro.navui.speechinputport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.obsatro.navui.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This class will implement an internal class that registers, receives and
 * de-registers for and intent. This will do the copying of the file to an array
 * for further processing.
 */
public class JsonInputReceiver extends BroadcastReceiver {

    private final Context context;
    private Queue<String> results = new LinkedList<String>();

    /**
     * Constructor of a JsonInputReceiver.
     * 
     * @param context
     *            Context to use for registering receiver internally.
     */
    public JsonInputReceiver(final Context context) {
        this.context = context;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (Log.entryEnabled) Log.entry(this, "onReceive " + intent);
        final String filepath = intent.getStringExtra("result");
        if (filepath != null) {
            try {
                String resultString = readFile(filepath);

                results.add(resultString);
            } catch (final RuntimeException e) {
                if (Log.errorEnabled) Log.error(this, "Could not read result file " + filepath);
            }
        } else {
            if (Log.errorEnabled) Log.error(this, "Intent does not contain file path");
        }
        if (waiting) {
            waiting = false;
            notifyAll();
        }
    }

    /**
     * @return The next result string received.
     */
    public synchronized String getResult() {
        return results.poll();
    }

    private boolean waiting = false;

    /**
     * Make sure that we hold our thread up until our intent has been received
     * 
     * @param delay
     *            Time in milliseconds to hold up.
     * @return Whether a result string became available within the delay time
     */
    public synchronized boolean holdForIntent(final long delay) {
        if (results.isEmpty()) {
            waiting = true;
            try {

                final long start = SystemClock.elapsedRealtime();
                final long sleeptime = delay / 10;
                while (waiting && SystemClock.elapsedRealtime() - start < delay) {
                    wait(sleeptime);

                }
                return !results.isEmpty();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private static final String readFile(final String filePath) {
        File file = new File(filePath);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int read = 0;
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(filePath));
            read = bin.read(bytes);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (read == 0) {
            throw new RuntimeException("0 bytes read");
        }

        String output;
        try {
            output = new String(bytes, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return output;
    }

    /**
     * Registers for result intents, to be used by a JSON based engine.
     */
    public synchronized void register() {
        results.clear();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsatro.navui.speechinputport.result");
        AppOnlyReceiverRegistration.register(context, this, filter);
    }

    /**
     * Unregister to the input listener.
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }

    public synchronized void cancel() {
        waiting = false;
        notifyAll();
    }
}
