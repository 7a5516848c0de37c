// greenrobot's EventBus 2 (de.greenrobot.event.EventBus) under the shortened name the code uses; it
// is the real bus, with the shortened method names handing on to the real ones. Android's runtime
// lets the bus call the public handler methods of a subscriber whose class is not public (the
// code's anonymous listeners), which the JVM allows only to methods made accessible: registering
// makes the subscriber's handler methods accessible first.
package a.a.a;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class c_2 extends EventBus {
    /** getStickyEvent(eventType) */
    public <T> T a(final Class<T> eventType) {
        return getStickyEvent(eventType);
    }

    /** register(subscriber) */
    public void a(final Object subscriber) {
        makeHandlersAccessible(subscriber);
        register(subscriber);
    }

    /** removeStickyEvent(eventType) */
    public <T> T b(final Class<T> eventType) {
        return removeStickyEvent(eventType);
    }

    /** registerSticky(subscriber) */
    public void b(final Object subscriber) {
        makeHandlersAccessible(subscriber);
        registerSticky(subscriber);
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

    /** The bus's finder keeps the handler methods it finds for each class; these are the ones it calls. */
    private void makeHandlersAccessible(final Object subscriber) {
        try {
            final Field finderField = EventBus.class.getDeclaredField("subscriberMethodFinder");
            finderField.setAccessible(true);
            final Object finder = finderField.get(this);
            final Method find = finder.getClass().getDeclaredMethod("findSubscriberMethods", Class.class);
            find.setAccessible(true);
            for (final Object subscriberMethod : (List<?>) find.invoke(finder, subscriber.getClass())) {
                final Field method = subscriberMethod.getClass().getDeclaredField("method");
                method.setAccessible(true);
                ((Method) method.get(subscriberMethod)).setAccessible(true);
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
