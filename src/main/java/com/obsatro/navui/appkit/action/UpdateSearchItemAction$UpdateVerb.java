package com.obsatro.navui.appkit.action;

/**
 * What an {@link UpdateSearchItemAction} does with the location it is given.
 */
public enum UpdateSearchItemAction$UpdateVerb {
    ADD_NEW_ADDRESS
}
