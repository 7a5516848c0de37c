package com.obsatro.reflection2;

/**
 * Hears when an interface of the framework changes its state.
 */
public interface IReflectionInterfaceListObserver
{
    void interfaceListChanged(ReflectionFramework framework);
}
