/*
 * Completion callback for the initial synchronization that fills an empty cache. It asks the state
 * machine to move from INITIALIZING to READY, where the controller's state listener runs any
 * pending search.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

class ContactsProviderController$2$1 implements ContactsThread.ThreadCompletionListener
{

    final ContactsProviderController$2 initializationListener;

    ContactsProviderController$2$1(final ContactsProviderController$2 _initializationListener)
    {
        initializationListener = _initializationListener;
    }

    @Override
    public void onThreadCompleted()
    {
        initializationListener.controller.stateMachine.tryToAdvanceState(ContactsProviderController$InternalState.INITIALIZING, ContactsProviderController$InternalState.READY);
    }
}
