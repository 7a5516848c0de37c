/*
 * Tests that SigTaskContext.newTask depends on the context state, using a SystemAdaptation proxy
 * that answers every call with a default value. A TrackTask is refused with TaskNotReadyException
 * in the initial state and in NO_MAP, and is handed out once the state is ACTIVE. The task's class
 * is checked by simple name only.
 */
package com.obsatro.navui.sigtaskkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.TrackTask;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The task kit hands out a task only in a state that allows it, and finds its implementation by
 * name.
 */
public class SigTaskContextTest {

    /**
     * Default-answering proxy: false for boolean, zero for int, long and float, and null for every
     * other return type.
     */
    private static TaskContext$SystemAdaptation adaptation() {
        return (TaskContext$SystemAdaptation) Proxy.newProxyInstance(SigTaskContextTest.class.getClassLoader(),
                new Class<?>[] {TaskContext$SystemAdaptation.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) {
                        final Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return Boolean.FALSE;
                        }
                        if (type == int.class || type == long.class || type == float.class) {
                            // The casts to Object keep each branch boxed as its own type. Without
                            // them, the nested conditional would promote 0 and 0L to float, and an
                            // int method would receive a Float.
                            return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : (Object) 0f;
                        }
                        return null;
                    }
                });
    }

    /**
     * Passes only when newTask throws TaskNotReadyException; the failure message names the state
     * that wrongly allowed a task.
     */
    private static void assertNotReady(final SigTaskContext context) {
        try {
            context.newTask(TrackTask.class);
            fail("a task was handed out in state " + context.getState());
        } catch (final TaskNotReadyException e) {
            // expected
        }
    }

    @Test
    public void tasksNeedAnActiveContextAndAreFoundByTheirSigName() {
        final SigTaskContext context = new SigTaskContext(adaptation());
        // A freshly built context, before any setState call, must refuse to hand out a task.
        assertNotReady(context);

        context.setState(SigTaskContext.State.NO_MAP);
        assertNotReady(context);

        context.setState(SigTaskContext.State.ACTIVE);
        // The implementation returned for the TrackTask interface is the class named SigTrackTask.
        assertEquals("SigTrackTask", context.newTask(TrackTask.class).getClass().getSimpleName());
    }
}
