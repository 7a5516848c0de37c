/*
 * Main-thread step posted by RequestSession.deliverCancel(): under the session's stateLock it
 * calls onCancel on each listener, then closes the response and drops buffered events.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.contentkit.ContentContext;

import java.util.Iterator;

class RequestSession$OnCancelRunnable implements Runnable 
{

    final RequestSession session;

    public RequestSession$OnCancelRunnable(final RequestSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        synchronized (session.stateLock)
        {
            // Tests finishedStates rather than isRespondingEnabled, so it still fires when the
            // cancel flag is set or the state is CANCELLED. With no listeners nothing happens and
            // nothing is buffered.
            if (!RequestSession.finishedStates.contains(session.state)
                    && !session.responseClosed && !session.listeners.isEmpty())
            {
                final Iterator<ContentContext.RequestListener<?, ?>> iterator = session.listeners.iterator();
                while (iterator.hasNext())
                {
                    ContentContext.RequestListener<?, ?> requestListener = (ContentContext.RequestListener) iterator
                            .next();
                    requestListener.onCancel();
                }
                session.listeners.clear();
                session.responseClosed = true;
                session.cleanUpUndeliveredEvents();
            }
        }
    }
}
