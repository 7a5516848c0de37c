/*
 * Gives tests an AppContext proxy whose getSystemPort answers a SystemContext proxy, and that port
 * appends each Intent passed to startScreen to startedScreens. Code under test can therefore start
 * screens, and the test reads them back in call order. Every other method of either proxy is
 * answered by defaultValue.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * An app context whose system port records the screens started. Every other call answers the
 * default value of its return type.
 */
final class Fakes {

    /**
     * Filled in call order, so a test finds the first start at index 0 and the second at index 1.
     */
    final List<Intent> startedScreens = new ArrayList<Intent>();

    final SystemContext systemPort = (SystemContext) Proxy.newProxyInstance(
            SystemContext.class.getClassLoader(), new Class<?>[] {SystemContext.class},
            (proxy, method, args) -> {
                if ("startScreen".equals(method.getName())) {
                    startedScreens.add((Intent) args[0]);
                }
                return defaultValue(method.getReturnType());
            });

    final AppContext appContext = (AppContext) Proxy.newProxyInstance(
            AppContext.class.getClassLoader(), new Class<?>[] {AppContext.class},
            (proxy, method, args) -> {
                if ("getSystemPort".equals(method.getName())) {
                    return systemPort;
                }
                return defaultValue(method.getReturnType());
            });

    /**
     * A proxy handler must hand back a boxed value for a primitive return type, because null there
     * fails on unboxing; reference types and void get null.
     */
    static Object defaultValue(final Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == short.class || type == byte.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return '\0';
        }
        return null;
    }
}
