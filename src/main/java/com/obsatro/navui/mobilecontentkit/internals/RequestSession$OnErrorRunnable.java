/*
 * Main-thread step posted by deliverError(): it hands the error to every listener and closes the
 * response, or buffers it when nobody is registered yet.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.Iterator;

class RequestSession$OnErrorRunnable implements Runnable 
{

    final RequestSession session;

    /**
     * Raw type, so the same field fits whichever enum the session uses.
     */
    private final ContentContext.RequestListener.ResponseError error;

    public RequestSession$OnErrorRunnable(final RequestSession session, final ContentContext.RequestListener.ResponseError<?> error)
    {
        this.session = session;
        this.error = error;
    }

    @Override
    public void run()
    {
        synchronized (session.stateLock)
        {
            // Evaluated at run time under stateLock, so an error posted before a cancel or a
            // terminal state change is discarded.
            if (session.isRespondingEnabled())
            {
                if (!session.listeners.isEmpty())
                {
                    final Iterator<ContentContext.RequestListener<?, ?>> iterator = session.listeners.iterator();
                    while (iterator.hasNext())
                    {
                        ContentContext.RequestListener<?, ?> requestListener = (ContentContext.RequestListener) iterator
                                .next();
                        requestListener.onError(this.error);
                    }
                    // Like a result, an error ends the response: listeners are dropped and no
                    // further events or registrations take effect.
                    session.listeners.clear();
                    session.responseClosed = true;
                    session.cleanUpUndeliveredEvents();
                }
                else
                {
                    // Clearing the buffered result and progress makes registerListener replay this
                    // error, since its checks look at the result first.
                    session.error = error;
                    session.hasResult = false;
                    session.result = null;
                    session.hasProgress = false;
                }
            }
        }
    }
}
