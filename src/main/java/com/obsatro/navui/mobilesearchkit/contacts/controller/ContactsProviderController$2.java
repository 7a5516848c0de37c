package com.obsatro.navui.mobilesearchkit.contacts.controller;

/**
 * Called when the initialization thread completes. Nothing happens if the state has already left
 * INITIALIZING, for example after release.
 */
class ContactsProviderController$2 implements ContactsThread.ThreadCompletionListener
{

    /**
     * The controller that is being initialized.
     */
    final ContactsProviderController controller;

    ContactsProviderController$2(final ContactsProviderController _controller)
    {
        controller = _controller;
    }

    @Override
    public void onThreadCompleted()
    {
        if (controller.stateMachine.isInState(ContactsProviderController$InternalState.INITIALIZING)) {
            // An empty cache gets an initial fill and then goes straight to READY. A filled cache
            // goes through SYNCHRONIZING to bring it up to date.
            if (controller.dataStore.isEmpty()) {
                // perform an initial synchronization to fill the empty cache with data
                InitialSynchronizeContactsThread initialSynchronize = new InitialSynchronizeContactsThread(controller);
                initialSynchronize.start(new ContactsProviderController$2$1(this));
            } else {
                // the synchronization may only be started in the synchronizing state
                controller.stateMachine.tryToAdvanceState(ContactsProviderController$InternalState.INITIALIZING, ContactsProviderController$InternalState.SYNCHRONIZING);
                // start synchronizing the local cache with the source app data
                controller.startSynchronization();
            }
        }
    }
}
