// Otto's Bus (com.squareup.otto.Bus) under the shortened name the code uses. It is the real bus,
// which calls the methods marked with Otto's own Subscribe; the real bus cannot be told of another
// annotation, so the methods marked with the shortened l are found and called here, in the same way:
// on register, for each posted event of the parameter's type or a subtype of it.
package com.f.a;

import com.squareup.otto.Bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 extends Bus {
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    @Override
    public void register(final Object object) {
        super.register(object);
        for (final Method method : markedMethods(object.getClass())) {
            final Handler handler = new Handler(object, method);
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    @Override
    public void unregister(final Object object) {
        super.unregister(object);
        for (final Handler handler : handlers) {
            if (handler.target == object) {
                handlers.remove(handler);
            }
        }
    }

    @Override
    public void post(final Object event) {
        super.post(event);
        // Handlers marked with l are called at once, within this post, in registration order; Otto
        // instead queues an event posted while it is already dispatching and delivers it after the
        // current one.
        for (final Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                handler.handle(event);
            }
        }
    }

    private static List<Method> markedMethods(final Class<?> listenerClass) {
        final List<Method> methods = new ArrayList<Method>();
        final Set<String> seen = new LinkedHashSet<String>();
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(l.class) && !method.isBridge()) {
                    if (method.getParameterTypes().length != 1 || !Modifier.isPublic(method.getModifiers())) {
                        throw new IllegalArgumentException("Method " + method
                                + " is marked to receive events but is not public with one parameter.");
                    }
                    if (seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
                        methods.add(method);
                    }
                }
            }
        }
        return methods;
    }

    private static final class Handler {
        final Object target;
        final Method method;

        Handler(final Object target, final Method method) {
            this.target = target;
            this.method = method;
            method.setAccessible(true);
        }

        void handle(final Object event) {
            try {
                method.invoke(target, event);
            } catch (final IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (final InvocationTargetException e) {
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to handler " + method,
                        e.getCause());
            }
        }

        @Override
        public boolean equals(final Object object) {
            return object instanceof Handler && ((Handler) object).target == target
                    && ((Handler) object).method.equals(method);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(target) * 31 + method.hashCode();
        }
    }
}
