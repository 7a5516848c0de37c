/*
 * Main-thread step posted by deliverResult(): it hands the result to every listener and closes the
 * response, or buffers it for registerListener to replay if none is registered.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.Iterator;

class RequestSession$OnDoneRunnable implements Runnable 
{

    final RequestSession session;

    private final Object result;

    public RequestSession$OnDoneRunnable(final RequestSession session, final Object result)
    {
        this.session = session;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run()
    {
        synchronized (session.stateLock)
        {
            // Checked when the runnable runs, not when it was posted, so a cancel or terminal
            // state set in between drops the result.
            if (session.isRespondingEnabled())
            {

                if (!session.listeners.isEmpty())
                {
                    final Iterator<ContentContext.RequestListener<?, ?>> iterator = session.listeners.iterator();
                    while (iterator.hasNext())
                    {
                        ContentContext.RequestListener requestListener = (ContentContext.RequestListener) iterator
                                .next();
                        requestListener.onDone(this.result);
                    }
                    // The result is the final event: after this, registerListener and
                    // unregisterListener are ignored and later deliveries fail
                    // isRespondingEnabled.
                    session.listeners.clear();
                    session.responseClosed = true;
                    session.cleanUpUndeliveredEvents();
                }
                else
                {
                    // A buffered result replaces any buffered error or progress, so
                    // registerListener replays only the result.
                    session.hasResult = true;
                    session.result = result;
                    session.error = null;
                    session.hasProgress = false;
                }
            }
        }
    }
}
