package com.obsatro.navui.mobilesearchkit.contacts.controller;

/**
 * The internal states of the controller.
 */
enum ContactsProviderController$InternalState
{
    /** The initial state. */
    UNINITIALIZED,
    /** The controller is initializing. */
    INITIALIZING,
    /** The controller is synchronizing. */
    SYNCHRONIZING,
    /** The controller is ready to perform search actions. */
    READY,
    /** The controller is released. */
    RELEASED;
}
