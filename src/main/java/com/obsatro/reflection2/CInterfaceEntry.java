package com.obsatro.reflection2;

import java.lang.reflect.Constructor;

/**
 * One registered side of an interface: its handler (or the constructor to make it from), the
 * constructor of its proxy, the current proxy and its INTERFACE_STATE_.
 */
final class CInterfaceEntry
{
    Constructor handlerConstructor;
    Constructor proxyConstructor;
    ReflectionHandler handler;
    ReflectionProxyHandler proxy;
    int state = ReflectionFramework.INTERFACE_STATE_UNKNOWN;
}
