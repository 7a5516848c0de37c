package com.obsatro.navui.lifecycle.library;

import java.util.List;

/**
 * The Phase interface allows you to add and remove you your specific {@link HookFactory}s
 * to a given {@link Phase} interface.
 *
 */
public interface Phase
{

    /**
     * Gets the {@link HookFactory}s which where added to the interface.
     * @return the added hook factories
     */
    List<HookFactory> getHookFactories();

    /**
     * Add a hook factory to the interface.
     * When the phase gets started the factory will be used to
     * create the hook which can be run by the lifecycle its processing model.
     * @param hook
     */
    void addHookFactory(HookFactory hook);

    /**
     * Adds multiple hook factories to interface, see
     * {@link Phase#addHookFactory(HookFactory)} for more
     * information.
     *
     * @param hooks
     */
    void addHookFactory(HookFactory... hooks);

    /**
     * Removes a hook factory from the interface.
     *
     * @param hook
     */
    void removeHookFactory(HookFactory hook);
}
