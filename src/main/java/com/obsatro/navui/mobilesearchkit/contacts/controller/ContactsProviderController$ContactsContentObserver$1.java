/*
 * Runnable that the contacts content observer posts to the main looper. It restarts
 * synchronization there instead of on the observer's callback thread.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

class ContactsProviderController$ContactsContentObserver$1 implements Runnable
{

    /**
     * The object that owns this inner class.
     */
    final ContactsProviderController$ContactsContentObserver observer;

    ContactsProviderController$ContactsContentObserver$1(final ContactsProviderController$ContactsContentObserver _observer)
    {
        observer = _observer;
    }

    @Override
    public void run()
    {
        observer.controller.restartSynchronization();
    }
}
