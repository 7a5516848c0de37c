/*
 * Main-thread step posted by deliverProgress(): it clamps the value to 0–100 and sends it to every
 * listener without closing the response. With no listeners it keeps the latest value for
 * registerListener to replay.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.Iterator;

class RequestSession$OnProgressRunnable implements Runnable 
{

    final RequestSession session;

    private final float progress;

    public RequestSession$OnProgressRunnable(final RequestSession session, final float progress)
    {
        this.session = session;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        synchronized (session.stateLock)
        {
            // Progress is dropped once the session is cancelled, in a terminal state or its
            // response is closed.
            if (session.isRespondingEnabled())
            {
                // Clamping example: 130 becomes 100 and -5 becomes 0; values in range pass
                // unchanged.
                float value = this.progress;
                if (value < 0f)
                {
                    value = 0f;
                }
                else if (value > 100f)
                {
                    value = 100f;
                }

                if (!session.listeners.isEmpty())
                {
                    final Iterator<ContentContext.RequestListener<?, ?>> iterator = session.listeners.iterator();
                    while (iterator.hasNext())
                    {
                        ContentContext.RequestListener<?, ?> requestListener = (ContentContext.RequestListener) iterator
                                .next();
                        requestListener.onProgress(value);
                    }
                    // Listeners stay registered after progress, so later progress, results or
                    // errors still reach them.
                    session.hasProgress = false;
                }
                else
                {
                    // Only the latest value is kept: 20 then 45 with no listener means a later
                    // registration receives 45 alone.
                    session.hasProgress = true;
                    session.progress = value;
                }
            }
        }
    }
}
