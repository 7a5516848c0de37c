/*
 * Looks up android.os.SystemProperties and its get(String) method by reflection once, when the
 * class is initialised. If either lookup fails, the exception is swallowed and the matching static
 * field stays null.
 */
package com.obsatro.mapviewer2.utils;

import java.lang.reflect.Method;

public class SystemProperties {

    private final static String TAG = SystemProperties.class.getSimpleName();
    private final static Method getMethod;
    private static final Class<?> systemPropertiesClass;

    static {
        Class<?> clazz = null;
        Method method = null;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            method  = clazz.getMethod("get", String.class);
        }
        catch (NoSuchMethodException ignore) {
        }
        catch (ClassNotFoundException ignore) {
        }
        systemPropertiesClass = clazz;
        getMethod = method;
    }
}
