/*
 * Completion callback for a regular synchronization thread. It requests the SYNCHRONIZING to READY
 * transition, which lets the state listener rerun the session's pending search.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

class ContactsProviderController$3 implements ContactsThread.ThreadCompletionListener
{

    final ContactsProviderController controller;

    ContactsProviderController$3(final ContactsProviderController _controller)
    {
        controller = _controller;
    }

    @Override
    public void onThreadCompleted()
    {
        controller.stateMachine.tryToAdvanceState(ContactsProviderController$InternalState.SYNCHRONIZING, ContactsProviderController$InternalState.READY);
    }
}
