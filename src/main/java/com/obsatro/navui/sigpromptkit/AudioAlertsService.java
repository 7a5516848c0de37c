/*
 * Runs the audio alerts handler on a dedicated looper thread and exposes it to bound clients
 * through a Messenger. onCreate starts the thread and blocks until the handler exists, using the
 * service object as the lock and wait/notify signal. onBind and onDestroy use that same monitor.
 */
package com.obsatro.navui.sigpromptkit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

/** Audio alerts service. */
public class AudioAlertsService extends Service
{

    AudioAlertsServiceHandler handler;

    private Messenger messenger;

    @Override
    public void onCreate()
    {
        super.onCreate();

        new Thread("AudioAlertService Thread")
        {
            @Override
                public void run()
                {
                    // The handler must be built after Looper.prepare on this thread, so its
                    // messages are processed here rather than on the main thread.
                    Looper.prepare();

                    synchronized(AudioAlertsService.this)
                    {
                        handler = new AudioAlertsServiceHandler(
                                AudioAlertsService.this);
                        // Wakes onCreate, which is waiting for handler to become non-null.
                        AudioAlertsService.this.notifyAll();
                    }

                    Looper.loop();
                }
        }.start();

        synchronized(this)
        {
            // The loop guards against spurious wakeups, and interruptions are swallowed, so
            // onCreate cannot return before the messenger is built.
            while (handler == null)
            {
                try
                {
                    this.wait();
                }
                catch (InterruptedException e)
                {
                }
            }

            messenger = new Messenger(handler);
        }
    }

    @Override
    public void onDestroy()
    {
        synchronized (this)
        {
            if (handler != null)
            {
                // Handler teardown runs under the lock, and the null check makes a second
                // onDestroy call harmless.
                handler.onDestroy();
                handler = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public synchronized IBinder onBind(Intent intent)
    {
        return messenger.getBinder();
    }
}
