package com.obsatro.navui.appkit.events;

import com.f.a.b_2;

/**
 * Singleton to simplify access to the {@link b_2} instance.
 */
public class EventBus extends b_2 {

    /**
     * Instantiated only by the instance holder.
     */
    EventBus() {
    }

    /**
     * Returns a {@link b_2} instance.
     * @return a {@link b_2} instance.
     */
    public static b_2 getInstance() {
        // The holder class is initialized on the first call, and the JVM does this lazily and only
        // once, even across threads.
        return EventBus$InstanceHolder.instance;
    }
}
