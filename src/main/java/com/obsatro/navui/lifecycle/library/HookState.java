package com.obsatro.navui.lifecycle.library;

/**
 * All the states in which the hook can be.
 *
 */
public enum HookState
{

    /**
     * The application can continue with the next hook or the next phase.
     */
    CONTINUE,

    /**
     * The application should wait before moving to the next hook or the next phase.<br>
     * <br>
     * A hooks wants to show something to the user before the next hook or phase may be started.<br>
     * <br>
     *
     * So will have to make sure the hook is called again when the application can continue.
     */
    BLOCK,

    /**
     * The application will not continue.
     */
    TERMINATE;
}
