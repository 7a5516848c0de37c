package com.obsatro.reflection2;

/**
 * Hears of every failure the framework meets while sending or dispatching messages.
 */
public interface IReflectionErrorHandler
{
    /**
     * @param framework The framework the failure happened in.
     * @param errorCode One of the REFLECTION_ERROR_ codes.
     * @param iid       The interface concerned, 0 if none.
     */
    void handleInterfaceFailure(ReflectionFramework framework, int errorCode, int iid);
}
