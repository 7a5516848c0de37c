/*
 * Calls connect on the owning ReflectionControl's client when it runs.
 * ReflectionControl.initialize queues it on the executor after setting the connection listener.
 */
package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Starts the connection of the reflection client.
 */
final class ReflectionControl$StartupTask
    implements Runnable
{

    final ReflectionControl control;

    private ReflectionControl$StartupTask(ReflectionControl control)
    {
        this.control = control;
    }

    ReflectionControl$StartupTask(ReflectionControl control, byte ignored)
    {
        this(control);
    }

    @Override
    public final void run()
    {
        control.client.connect();
    }

}
