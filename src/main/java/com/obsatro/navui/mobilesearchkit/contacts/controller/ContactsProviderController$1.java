/*
 * State-machine listener that reruns the pending search each time the controller enters READY. A
 * session that searched while the controller was initializing or synchronizing then gets results
 * from the finished cache.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.mobilesearchkit.MobileSearchSession;
import com.obsatro.navui.mobilesearchkit.RelaxedEnumStateMachineListener;

class ContactsProviderController$1 implements RelaxedEnumStateMachineListener<ContactsProviderController$InternalState>
{

    /**
     * The controller object that owns the state machine.
     */
    final ContactsProviderController controller;

    ContactsProviderController$1(final ContactsProviderController _controller)
    {
        controller = _controller;
    }

    @Override
    public void onEnterState(final ContactsProviderController$InternalState oldState, final ContactsProviderController$InternalState newState)
    {
        switch (newState) {
            case READY: {
                MobileSearchSession session = controller.getSession();
                // A null session means no search is pending, for example after cancelSearch
                // cleared it. Entering any other state does nothing.
                if (session != null) {
                    controller.runSearch();
                }
                break;
            }
            default:
                break;
        }
    }
}
