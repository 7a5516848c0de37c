package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionHandler;

/**
 * A user of one Reflection interface. The proxy of that interface tells it when the interface
 * becomes usable, handing over the peer to call, and when it stops being usable.
 */
public interface ReflectionListener {

    /**
     * @param handler the peer of the interface; cast it to the interface's female (or male) type
     */
    void onInterfaceActivated(ReflectionHandler handler);

    void onInterfaceDeactivated();
}
