// greenrobot's EventBus 2 (de.greenrobot.event.EventBus) under the shortened name the code uses; it
// is the real bus, with the shortened method names handing on to the real ones.
package a.a.a;

import de.greenrobot.event.EventBus;

public class c_2 extends EventBus {
    /** getStickyEvent(eventType) */
    public <T> T a(final Class<T> eventType) {
        return getStickyEvent(eventType);
    }

    /** registerSticky(subscriber) */
    public void a(final Object subscriber) {
        registerSticky(subscriber);
    }

    /** removeStickyEvent(eventType) */
    public <T> T b(final Class<T> eventType) {
        return removeStickyEvent(eventType);
    }

    /** register(subscriber) */
    public void b(final Object subscriber) {
        register(subscriber);
    }

    /** unregister(subscriber) */
    public void c(final Object subscriber) {
        unregister(subscriber);
    }

    /** post(event) */
    public void d(final Object event) {
        post(event);
    }

    /** postSticky(event) */
    public void e(final Object event) {
        postSticky(event);
    }

    /** removeStickyEvent(event) */
    public boolean f(final Object event) {
        return removeStickyEvent(event);
    }
}
