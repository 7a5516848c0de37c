// greenrobot's EventBus 2 (de.greenrobot.event.EventBus) under the shortened name the code uses; it
// is the real bus, called by its own method names. Android's runtime
// lets the bus call the public handler methods of a subscriber whose class is not public (the
// code's anonymous listeners), which the JVM allows only to methods made accessible: registering
// makes the subscriber's handler methods accessible first.
package a.a.a;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class c_2 extends EventBus {
    @Override
    public void register(final Object subscriber) {
        makeHandlersAccessible(subscriber);
        super.register(subscriber);
    }

    @Override
    public void registerSticky(final Object subscriber) {
        makeHandlersAccessible(subscriber);
        super.registerSticky(subscriber);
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
