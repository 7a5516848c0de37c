/*
 * Holds the single EventBus, which is created when this holder class is first initialized.
 */
package com.obsatro.navui.appkit.events;

class EventBus$InstanceHolder {

    static final EventBus instance = new EventBus();

    private EventBus$InstanceHolder() {
        //cannot be instantiated
    }
}
