/*
 * Reflection and JSON helpers that link JSON requests to proxy-backed data objects. Class names
 * read from JSON parameter blocks are resolved to classes, with primitive names such as "int"
 * supported. Types are classified against class handles looked up once when this class loads.
 * Handlers or JSON get unique non-zero UIDs, List collections are built and filled, and exceptions
 * from invocations are rebuilt. Two data objects are compared getter by getter, recursing into
 * nested data and JSON, and a data object's JSON is trimmed to what its apilevel1 counterpart
 * declares. The only mutable state is the UID counter, changed solely inside a synchronized
 * method, and the debugEnabled switch.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionUtils {
    /**
     * Class handles resolved through findClass while this class initializes; if a name cannot be
     * found, initialization of this class fails.
     */
    private static final Class<?> dataClass = findClass("com.obsatro.navapp.internals.Data");
    private static final Class<?> infoClass = findClass("com.obsatro.navapp.Info");
    private static final Class<?> handlerClass = findClass("com.obsatro.navapp.internals.DataObjectInvocationHandler");
    private static final Class<?> callbackClass = findClass("com.obsatro.navapp.internals.Callback");

    private static final Class<?> exceptionClass = findClass("java.lang.Exception");
    private static final Class<?> runtimeExceptionClass = findClass("java.lang.RuntimeException");
    private static final Class<?> internalExceptionClass = findClass("com.obsatro.navui.api.NavAppInternalException");

    /**
     * Together these handles give the List support: createCollection instantiates arrayListClass
     * whenever any List subtype is requested.
     */
    private static final Class<?> collectionClass = findClass("java.util.Collection");
    private static final Class<?> listClass = findClass("java.util.List");
    private static final Class<?> arrayListClass = findClass("java.util.ArrayList");

    private static final Class<?> jsonObjectClass = findClass("org.json.JSONObject");
    private static final Class<?> jsonArrayClass = findClass("org.json.JSONArray");

    /**
     * Names that Class.forName cannot load, mapped to primitive classes; both "bool" and "boolean"
     * give boolean.class, and "void" gives void.class.
     */
    private static final Map<String, Class<?>> primitiveTypesByName = new HashMap<String, Class<?>>();
    static {
        primitiveTypesByName.put("int", int.class);
        primitiveTypesByName.put("float", float.class);
        primitiveTypesByName.put("long", long.class);
        primitiveTypesByName.put("double", double.class);
        primitiveTypesByName.put("bool", boolean.class);
        primitiveTypesByName.put("byte", byte.class);
        primitiveTypesByName.put("short", short.class);
        primitiveTypesByName.put("char", char.class);
        primitiveTypesByName.put("void", void.class);

        primitiveTypesByName.put("boolean", boolean.class);
    }

    /**
     * Wrapper types checked by isBoxedType; each of these classes is final, so a match means the
     * class is exactly one of them.
     */
    private static final List<Class<?>> boxedTypes = new ArrayList<Class<?>>();
    static {
        boxedTypes.add(Integer.class);
        boxedTypes.add(Float.class);
        boxedTypes.add(Long.class);
        boxedTypes.add(Double.class);
        boxedTypes.add(Boolean.class);
        boxedTypes.add(Byte.class);
        boxedTypes.add(Short.class);
        boxedTypes.add(Character.class);
        boxedTypes.add(Void.class);
    }

    /**
     * Last UID handed out; read and changed only inside the synchronized nextUid.
     */
    private static int uidCounter = 0;

    @com.obsatro.navui.api.util.SuppressWarnings({ "MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL" })
    public static boolean debugEnabled = false;

    public static int readRequestId(final JSONObject json) {
        // Gives -1 when the request has no "request-id" or a value optInt cannot read as a number.
        return json.optInt("request-id", -1);
    }

    public static void assignNewUid(final DataObjectInvocationHandler handler) {
        // Combines nextUid and setUid, so it still fails if the handler already holds a non-zero
        // UID.
        final int uid = nextUid();
        setUid(handler, uid);
    }

    /**
     * GIVES TO THE {@link DataObjectInvocationHandler} OBJECT THE UID.
     */
    public static void setUid(final DataObjectInvocationHandler handler, final int uid) {
        // Zero is treated as "no UID" by the check below, so it can never be assigned.
        if (uid == 0) {
            throw new NavAppInternalException("UID cannot be zero - class["+handler.getDataClass().getName()+"]");
        }
        // A UID is set once per handler; a second assignment throws instead of overwriting the
        // first.
        if (handler.getUid() != 0) {
            throw new NavAppInternalException("DataObject ("+handler.getDataClass().getName()+") already contains a UID (check possible error in impl class)");
        }

        // Stored as an Integer under the "uid" key through the handler's setValue.
        handler.setValue("uid", Integer.valueOf(uid));
    }

    /**
     * JSON counterpart of setUid; optInt("uid") reads 0 when the key is missing, so only JSON
     * without a non-zero uid accepts one.
     */
    static void putUid(final JSONObject json, final int uid) {
        if (uid == 0) {
            throw new NavAppInternalException("Trying to remove UID from DataObject");
        }
        if (json.optInt("uid") != 0) {
            throw new NavAppInternalException("DataObject already contains a UID");
        }

        // A JSONException from put is rethrown wrapped, so callers only ever see
        // NavAppInternalException.
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            throw new NavAppInternalException("JSONException when trying to add UID", e);
        }
    }

    /**
     * Synchronized so that concurrent callers each get a distinct value from the shared counter.
     * Past Integer.MAX_VALUE the counter wraps to negative values, and on reaching 0 it is bumped
     * again: -1 becomes 0 and then 1, so 0 is never returned.
     */
    private static synchronized int nextUid() {
        if (++uidCounter == 0) {
            ++uidCounter;
        }
        return uidCounter;
    }

    /**
     * Both readers return null rather than throwing when the key is absent.
     */
    static String readInterfaceName(final JSONObject object) {
        return object.optString("interface", null);
    }

    static String readMethodName(final JSONObject object) {
        return object.optString("method", null);
    }

    /**
     * Each array element must be a JSON object whose first key, in keys() iteration order, is a
     * class name; its value is ignored. For example [{"int":3},{"java.lang.String":"a"}] yields
     * {int.class, String.class}. An empty object throws NavAppInternalException, and so does an
     * element that is not an object, through the caught JSONException.
     */
    static Class<?>[] readParameterTypes(final JSONArray argsArray) {
        try {
            final int argCount = argsArray.length();
            final Class<?>[] arguments = new Class[argCount];
            for (int i = 0; i < argCount; ++i) {
                final JSONObject paramBlock = argsArray.getJSONObject(i);

                @SuppressWarnings("unchecked")
                final Iterator<String> iterator = paramBlock.keys();
                if (!iterator.hasNext()) {
                    throw new NavAppInternalException("Malformatted JSONObject");
                }

                // Any keys after the first are ignored.
                final String key = String.valueOf(iterator.next());
                arguments[i] = findClass(key);
            }
            return arguments;
        } catch (JSONException e) {
            throw new NavAppInternalException("Cannot extract arguments", e);
        }
    }

    static Class<?> findClass(final String key) {
        try {
            // Class.forName is tried first, and names such as "int" fail there and fall through to
            // primitiveTypesByName. An unknown name throws NavAppInternalException instead of
            // returning null.
            return Class.forName(key);
        } catch (ClassNotFoundException e) {
            if (Log.verboseEnabled) new StringBuilder("Cannot find class[").append(key).append("] trying to find a Primitive type instead...");

            final Class<?> returnType;
            // Only exact map keys match on this path, so "Int" or "java.lang.int" still throws.
            if (primitiveTypesByName.containsKey(key)) {
                returnType = primitiveTypesByName.get(key);
            } else {
                throw new NavAppInternalException("Cannot find class["+key+"]");
            }
            return returnType;
        }
    }

    /**
     * Finds the first public method, in getMethods() order, whose return type is exactly the named
     * class, and calls it with no arguments. Returns null when the object is null or no method
     * matches; a matching method that needs arguments makes invokeMethod throw.
     */
    static Object invokeGetterByType(final Object object, final String className) {
        Object retObj = null;

        if (object != null) {
            final Class<?> clazz = findClass(className);
            final Method[] methodList = object.getClass().getMethods();
            for (final Method method : methodList) {
                // Identity comparison: a subclass, or a boxed type against its primitive, does not
                // match.
                if (method.getReturnType() == clazz) {
                    retObj = invokeMethod(method, object, new Object[0]);
                    break;
                }
            }
        }

        return retObj;
    }

    /**
     * Reflection usage errors become NavAppInternalException, while an exception thrown by the
     * invoked method itself arrives wrapped in a plain RuntimeException. compareDataObjects relies
     * on this split, since it catches only the former.
     */
    static Object invokeMethod(final Method method, final Object target, final Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalArgumentException e) {
            throw new NavAppInternalException(e);
        } catch (IllegalAccessException e) {
            throw new NavAppInternalException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean isPrimitiveName(final String className) {
        return primitiveTypesByName.containsKey(className);
    }

    /**
     * Scans boxedTypes with isAssignableFrom; primitives such as int.class give false.
     */
    static boolean isBoxedType(final Class<?> clazz) {
        boolean boxedClass = false;
        for (final Class<?> box : boxedTypes) {
            if (box.isAssignableFrom(clazz)) {
                boxedClass = true;
                break;
            }
        }

        return boxedClass;
    }

    static boolean isPrimitiveOrString(final Class<?> clazz) {
        // String is matched by its exact name, so only java.lang.String itself counts.
        return clazz.isPrimitive() || clazz.getName().equals("java.lang.String");
    }

    static boolean isEnumType(final Class<?> clazz) {
        return clazz.isEnum();
    }

    static boolean isDataClass(final Class<?> clazz) {
        return dataClass.isAssignableFrom(clazz);
    }

    static boolean isInfoClass(final Class<?> clazz) {
        return infoClass.isAssignableFrom(clazz);
    }

    static Method[] getInfoMethods() {
        // Declared methods only, so members that Info inherits are not included.
        return infoClass.getDeclaredMethods();
    }

    /**
     * Looks up a public no-argument method. If none exists and the class is an Info subtype, it
     * falls back to Info's method of that name taking one String. A non-Info class rethrows the
     * original NoSuchMethodException, and a failed fallback throws its own.
     */
    static Method findMethod(final Class<?> nameClass, final String methodName) throws NoSuchMethodException {
        Method method;
        try {
            method = nameClass.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            if (!infoClass.isAssignableFrom(nameClass)) {
                throw e;
            }

            method = infoClass.getMethod(methodName, new Class[] { String.class } );
        }

        return method;
    }

    static boolean isJsonObjectClass(final Class<?> clazz) {
        return jsonObjectClass.isAssignableFrom(clazz);
    }

    static boolean isJsonArrayClass(final Class<?> clazz) {
        return jsonArrayClass.isAssignableFrom(clazz);
    }

    static boolean isCallbackClass(final Class<?> clazz) {
        return callbackClass.isAssignableFrom(clazz);
    }

    static boolean isExceptionClass(final Class<?> clazz) {
        // Any Exception subtype, checked or unchecked, matches; Errors and plain Throwables do
        // not.
        return exceptionClass.isAssignableFrom(clazz);
    }

    public static boolean isInternalExceptionClass(final Class<?> clazz) {
        return internalExceptionClass.isAssignableFrom(clazz);
    }

    static boolean isCollectionClass(final Class<?> clazz) {
        return collectionClass.isAssignableFrom(clazz);
    }

    static Iterator<?> iterateCollection(final Object collectionObject) {
        // The caller must pass a Collection; any other object fails the cast with
        // ClassCastException.
        final Collection<?> collection = (Collection<?>) collectionObject;
        return collection.iterator();
    }

    /**
     * Every List subtype reports "java.util.List"; other collections such as a Set, and
     * non-collections, throw NavAppInternalException.
     */
    static String getListClassName(final Class<?> clazz) {
        final String retClassName;
        if (collectionClass.isAssignableFrom(clazz)) {
            if (listClass.isAssignableFrom(clazz)) {
                retClassName = listClass.getName();
            } else {
                throw new NavAppInternalException("getCollectionType - non supported Collection type ["+clazz.getName()+"]");
            }
        } else {
            throw new NavAppInternalException("getCollectionType - non supported Collection type ["+clazz.getName()+"]");
        }
        return retClassName;
    }

    /**
     * Any List subtype, even a concrete one such as LinkedList, yields a new empty ArrayList;
     * other types throw the same way as in getListClassName.
     */
    static Object createCollection(final Class<?> clazz) {
        final Object collection;
        if (collectionClass.isAssignableFrom(clazz)) {
            if (listClass.isAssignableFrom(clazz)) {
                try {
                    collection = arrayListClass.newInstance();
                } catch (InstantiationException e) {
                    throw new NavAppInternalException("Failed instantiating [" + arrayListClass.getName() + "]", e);
                } catch (IllegalAccessException e) {
                    throw new NavAppInternalException("Can't access constructor for [" + arrayListClass.getName() + "]", e);
                }
            } else {
                throw new NavAppInternalException("getCollectionType - non supported Collection type ["+clazz.getName()+"]");
            }
        } else {
            throw new NavAppInternalException("getCollectionType - non supported Collection type ["+clazz.getName()+"]");
        }

        return collection;
    }

    /**
     * Returns the collection's own add result, for example false from a set that already holds the
     * element; a non-collection throws.
     */
    @SuppressWarnings("unchecked")
    static boolean addToCollection(final Object collectionObject, final Object elementObject) {
        final Class<?> clazz = collectionObject.getClass();
        final boolean isCollection = collectionClass.isAssignableFrom(clazz);
        if (isCollection) {
            return ((Collection<Object>)collectionObject).add(elementObject);
        } else {
            throw new NavAppInternalException("addObjectToCollection - NOT a collection [" + collectionObject.getClass().getName()+"]");
        }
    }

    static boolean isDataObjectHandlerClass(final Class<?> clazz) {
        return handlerClass.isAssignableFrom(clazz);
    }

    /**
     * Throws unless the object is a DataObjectInvocationHandler; otherwise returns the data class
     * that handler reports.
     */
    static Class<?> getDataClassFromHandler(final Object objHandler) {
        final Class<?> clazz = objHandler.getClass();
        if (handlerClass.isAssignableFrom(clazz)) {
            final DataObjectInvocationHandler invocationHandler = DataObjectInvocationHandler.class.cast(objHandler);
            return invocationHandler.getDataClass();
        } else {
            throw new NavAppInternalException("getDataClassFromHandler - Object (" + objHandler.getClass().getName() +
                    ") is NOT a DataObjectInvocationHandler");
        }
    }

    /**
     * These name tests check only a suffix or prefix, so "settle" counts as a setter name and
     * "getaway" as a getter name.
     */
    static boolean isListenerName(final String methodName) {
        return methodName.endsWith("Listener");
    }

    static boolean isGetterName(final String methodName) {
        return methodName.startsWith("get");
    }

    static boolean isAttributeGetter(final Class<?> cls, final String methodName) {
        // True only when the class is an Info subtype and the name also begins with
        // "getAttribute".
        return infoClass.isAssignableFrom(cls) && methodName.startsWith("getAttribute");
    }

    static boolean isSetterName(final String methodName) {
        return methodName.startsWith("set");
    }

    /**
     * Keeps the text after the last dot: "a.b.Route" gives "Route", and a name with no dot is
     * returned unchanged.
     */
    static String stripPackageName(final String className) {
        String strippedName = className;
        final int classPos = strippedName.lastIndexOf(".");
        if (classPos != -1) {
            strippedName = strippedName.substring(classPos + 1);
        }

        return strippedName;
    }

    static String getDeclaringClassName(final Method method) {
        final Class<?> declaringClass = method.getDeclaringClass();
        return declaringClass.getName();
    }

    static String buildImplName(final String className, final String postfix) {
        // Joins with a dot and appends "Impl": ("com.x.Route", "Nav") gives "com.x.Route.NavImpl".
        return className + '.' + postfix + "Impl";
    }

    public static boolean isLegacyApiLevel(final int apiLevel) {
        // The two level checks split at 3 and are exact complements: level 2 is legacy, and level
        // 3 and above is modern.
        return apiLevel < 3;
    }


    public static boolean isModernApiLevel(final int apiLevel) {
        return apiLevel >= 3;
    }

    /**
     * Checks if the <b>Inbound</b> request supports API level 3.
     */
    static boolean supportsApiLevel3(final JSONObject json) {
        // A request with no "api_level" reads as level 0 and so reports false.
        final int apiLevel = json.optInt("api_level", 0);
        return apiLevel >= 3;
    }


    static int readApiLevel(final JSONObject json) {
        // Uses the same default of 0 as supportsApiLevel3 for a missing field.
        return json.optInt("api_level", 0);
    }

    /**
     * @return the instance of the new RuntimeException or null if it's not possible to create
     */
    public static RuntimeException createRuntimeException(final Class<?> runtimeClass, final String message) {
        // Only RuntimeException subtypes with a public constructor taking one String are built.
        // Every other case returns null instead of throwing, including a constructor that throws.
        RuntimeException retException;
        if (runtimeExceptionClass.isAssignableFrom(runtimeClass)) {
            final Class<?>[] params = {String.class};
            try {
                final Constructor<?> constructor = runtimeClass.getConstructor(params);
                try {
                    retException = (RuntimeException) constructor.newInstance(new Object[] {message});
                } catch (IllegalArgumentException e) {
                    if (Log.errorEnabled) new StringBuilder("createRuntimeExceptionFromClass wrong arguments [").append(message).append("]");
                    retException = null;
                } catch (InstantiationException e) {
                    retException = null;
                } catch (IllegalAccessException e) {
                    retException = null;
                } catch (InvocationTargetException e) {
                    retException = null;
                }

            } catch (NoSuchMethodException e) {
                retException = null;
            }

        } else {
            retException = null;
        }

        return retException;
    }

    /**
     * Creates an Exception object based on a Throwable object.
     *  It will extract the following information:
     *  - the exception class name
     *  - and exception message
     *
     * @return an exception based on the throwable info
     */
    public static RuntimeException createInvokeException(final Throwable throwable, final JSONObject request) {

        // Missing keys read as null and are later appended to the message as the text "null".
        final String interfaceName = request.optString("interface", null);
        final String methodName = request.optString("method", null);

        // Follows getCause() until it returns null, leaving the innermost throwable in
        // topLevelCause.
        Throwable topLevelCause = throwable;
        Throwable cause = throwable;
        while (cause != null) {
            topLevelCause = cause;
            cause = cause.getCause();
        }

        final StringBuilder builder = new StringBuilder();
        // For a root IllegalStateException("busy") from 'start' on 'Nav', the message is "when
        // calling 'start' on class 'Nav', message 'busy'".
        builder.append("when calling '").append(methodName).append("' on class '").append(interfaceName).append("'");
        builder.append(", message '").append(topLevelCause.getMessage()).append("'");

        final StackTraceElement[] stackTrace = topLevelCause.getStackTrace();
        final String name = topLevelCause.getClass().getName();

        if (Log.debugEnabled) new StringBuilder("createExceptionForInvokeError - topLevelCause name[").append(name).append("] creating Exception with message[").append(builder.toString()).append("]");

        // findClass throws NavAppInternalException if the cause's class name cannot be loaded by
        // name, so that case does not reach the fallback below.
        RuntimeException exception = ReflectionUtils.createRuntimeException(findClass(name), builder.toString());
        if (exception != null) {
            // Both branches copy the innermost cause's stack trace, so the rebuilt exception
            // points to where the failure began.
            exception.setStackTrace(stackTrace);
        } else {
            // replaces it with a generic RuntimeException
            builder.insert(0, topLevelCause.getClass().getName()+" ");
            // Used for checked exceptions, or classes without a public String constructor; the
            // original class name is put in front, e.g. "java.io.IOException when calling ...".
            exception = new RuntimeException(builder.toString());
            exception.setStackTrace(stackTrace);
        }

        return exception;
    }

    /**
     * Two nulls are equal and a single null is not. Otherwise both must be Data of the same
     * concrete class, and each getter is compared whose name starts with "get" and is not also a
     * public method name of Proxy. Attribute getters compare their stored JSON, Data results
     * recurse, JSONObject results go to compareJsonObjects and anything else uses equals. The loop
     * stops at the first difference, leaving areEqual false.
     */
    public static boolean compareDataObjects(final Data first, final Data second) {
        if (debugEnabled && Log.verboseEnabled) {
            new StringBuilder(">> compareTwoDataObjects obj1[").append(first).append("] obj2[").append(second).append("]");
        }

        boolean areEqual = true;
        if ((first != null) && (second != null)) {
            final Class<?> clazz1 = first.getClass();
            final boolean isDataObject1 = dataClass.isAssignableFrom(clazz1);
            if (isDataObject1) {
                final Class<?> clazz2 = second.getClass();
                final boolean isDataObject2 = dataClass.isAssignableFrom(clazz2);
                if (isDataObject2) {
                    final boolean haveSameClass = first.getClass().equals(second.getClass());
                    if (haveSameClass) {
                        final Method[] methods1 = second.getClass().getMethods();
                        final Method[] methods2 = first.getClass().getMethods();
                        if (methods2.length == methods1.length) {
                            for (final Method method : methods2) {
                                final String methodName = method.getName();

                                // check only getters
                                if (methodName.startsWith("get") && !isProxyMethodName(methodName)) {
                                    if (debugEnabled && Log.verboseEnabled) new StringBuilder("   > methodName[").append(methodName).append("]");

                                    // Dispatch uses the declared return type, so a getter declared
                                    // as Object that holds Data falls through to equals.
                                    final Class<?> returnType = method.getReturnType();
                                    if (isAttributeGetter(first.getClass(), methodName)) {
                                        areEqual = compareTwoAttributeGetterMethods(first, second, method);
                                        if (!areEqual) break;

                                    } else {
                                        // A NavAppInternalException from the call, such as from a
                                        // getter that needs arguments, leaves the value null. A
                                        // RuntimeException thrown by the getter itself propagates
                                        // out of the comparison.
                                        Object ret1 = null;
                                        try {
                                            ret1 = invokeMethod(method, first);
                                        } catch (NavAppInternalException e) {}

                                        Object ret2 = null;
                                        try {
                                            ret2 = invokeMethod(method, second);
                                        } catch (NavAppInternalException e) {}

                                        if (isDataClass(returnType)) {
                                            if (debugEnabled && Log.verboseEnabled) new StringBuilder("     isDataClass[").append(returnType).append("]");
                                            areEqual = compareDataObjects((Data)ret1, (Data)ret2);
                                            if (!areEqual) break;

                                        } else if (isJsonObjectClass(returnType)) {
                                            if (debugEnabled && Log.verboseEnabled) new StringBuilder("     isJsonClass[").append(returnType).append("]");
                                            areEqual = compareJsonObjects((JSONObject)ret1, (JSONObject)ret2);
                                            if (!areEqual) break;

                                        } else {
                                            if (debugEnabled && Log.verboseEnabled) new StringBuilder("     comparing [").append(ret1).append("][").append(ret2).append("]");

                                            // Non-null values use equals; otherwise both must be
                                            // null, because identity of a null and a non-null
                                            // always differs.
                                            if (ret1 != null && ret2 != null) {
                                                if (!ret1.equals(ret2)) {
                                                    areEqual = false;
                                                    if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail method[").append(methodName).append("] ret1[").append(ret1).append("] ret2[").append(ret2).append("]");
                                                    break;
                                                }

                                            } else {
                                                if (ret1 != ret2) {
                                                    areEqual = false;
                                                    if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail method[").append(methodName).append("] ret1[").append(ret1).append("] ret2[").append(ret2).append("]");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            areEqual = false;
                            if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail different number of methods [").append(methods2.length).append("][").append(methods1.length).append("]");
                        }

                    } else {
                        areEqual = false;
                    }

                } else {
                    areEqual = false;
                    if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail arg 2 [").append(second).append("] is not a Data object");
                }

            } else {
                areEqual = false;
                if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail arg 1 [").append(first).append("] is not a Data object");
            }

        } else {
            if (first != second) {
                areEqual = false;
                if (Log.verboseEnabled) new StringBuilder("compareTwoDataObjects fail obj1[").append(first).append("] obj2[").append(second).append("]");
            }
        }

        return areEqual;
    }

    /**
     * Matches by name against all public methods of java.lang.reflect.Proxy, which include
     * Object's, so getClass and getInvocationHandler are skipped as getters. Proxy.getMethods() is
     * called again on every call.
     */
    private static boolean isProxyMethodName(final String methodName) {
        final Method[] methods = Proxy.class.getMethods();
        boolean isProxyMethod = false;
        for (final Method method : methods) {
            if (methodName.equals(method.getName())) {
                isProxyMethod = true;
                break;
            }
        }
        return isProxyMethod;
    }

    /**
     * Uses the same null rules as compareDataObjects. Key counts must be equal, then every key of
     * the first object is looked up in the second. A key missing from the second makes opt return
     * null and fails the match: {"a":1} against {"b":1} gives false. Nested JSONObjects recurse,
     * and other values use equals.
     */
    private static boolean compareJsonObjects(final JSONObject jsonObj1, final JSONObject jsonObj2) {
        if (debugEnabled && Log.verboseEnabled) new StringBuilder(">> compareTwoJSONObjects obj1[").append(jsonObj1).append("] obj2[").append(jsonObj2).append("]");

        boolean areEqual = true;
        if ((jsonObj1 != null) && (jsonObj2 != null)) {
            final Class<?> clazz1 = jsonObj1.getClass();
            final boolean isJSONObject1 = jsonObjectClass.isAssignableFrom(clazz1);
            if (isJSONObject1) {
                final Class<?> clazz2 = jsonObj2.getClass();
                final boolean isJSONObject2 = jsonObjectClass.isAssignableFrom(clazz2);
                if (isJSONObject2) {
                    if (jsonObj1.length() == jsonObj2.length()) {
                        @SuppressWarnings("unchecked")
                        final Iterator<String> iter = jsonObj1.keys();
                        while (iter.hasNext()) {
                            final String key = iter.next();

                            if (debugEnabled && Log.verboseEnabled) new StringBuilder("   > json-key[").append(key).append("]");

                            final Object ret1 = jsonObj1.opt(key);
                            final Object ret2 = jsonObj2.opt(key);

                            if ((ret1 != null) && (ret2 != null)) {
                                final Class<?> returnType = ret1.getClass();
                                // Whether to recurse is decided by the first value's type alone.
                                if (isJsonObjectClass(returnType)) {
                                    if (debugEnabled && Log.verboseEnabled) new StringBuilder("     isJsonClass[").append(ret1.getClass()).append("]");
                                    areEqual = compareJsonObjects((JSONObject)ret1, (JSONObject)ret2);
                                    if (!areEqual) break;

                                } else {
                                    if (debugEnabled && Log.verboseEnabled) new StringBuilder("     comparing [").append(ret1).append("][").append(ret2).append("]");
                                    if (!ret1.equals(ret2)) {
                                        areEqual = false;
                                        if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail method[").append(key).append("] ret1[").append(ret1).append("] ret2[").append(ret2).append("]");
                                        break;
                                    }
                                }

                            } else {
                                if (debugEnabled && Log.verboseEnabled) new StringBuilder("     comparing [").append(ret1).append("][").append(ret2).append("]");
                                if (ret1 != ret2) {
                                    areEqual = false;
                                    if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail method[").append(key).append("] ret1[").append(ret1).append("] ret2[").append(ret2).append("]");
                                    break;
                                }
                            }
                        }

                    } else {
                        areEqual = false;
                        if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail different number of keys [").append(jsonObj1.length()).append("][").append(jsonObj2.length()).append("]");
                    }

                } else {
                    areEqual = false;
                    if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail arg 2 [").append(jsonObj2).append("] is not a JSONObject");
                }

            } else {
                areEqual = false;
                if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail arg 1 [").append(jsonObj1).append("] is not a JSONObject");
            }

        } else {
            if (jsonObj1 != jsonObj2) {
                areEqual = false;
                if (Log.verboseEnabled) new StringBuilder("compareTwoJSONObjects fail obj1[").append(jsonObj1).append("] obj2[").append(jsonObj2).append("]");
            }
        }

        return areEqual;
    }

    /**
     * Compares only attribute getters with exactly one parameter, using the JSONObject stored
     * under the getter's name in each proxy handler's JSON; any other parameter count returns
     * true. Both arguments must be proxies backed by DataObjectInvocationHandler, because
     * Proxy.getInvocationHandler rejects non-proxies with IllegalArgumentException.
     */
    private static boolean compareTwoAttributeGetterMethods(final Object first, final Object second, final Method method) {
        if (debugEnabled && Log.verboseEnabled) new StringBuilder(">> compareTwoAttributeGetterMethods methodName[").append(method.getName()).append("]");

        boolean areEqual = true;
        if (isAttributeGetter(first.getClass(), method.getName())) {
            if (isAttributeGetter(second.getClass(), method.getName())) {
                final Class<?>[] params = method.getParameterTypes();
                if (debugEnabled && Log.verboseEnabled) new StringBuilder("   > params[").append(params.length).append("]");

                if (params.length == 1) {
                    final InvocationHandler invocationHandler1 = Proxy.getInvocationHandler(first);
                    final JSONObject jsonObj1 = ((DataObjectInvocationHandler)invocationHandler1).getJson().optJSONObject(method.getName());
                    final InvocationHandler invocationHandler2 = Proxy.getInvocationHandler(second);
                    final JSONObject jsonObj2 = ((DataObjectInvocationHandler)invocationHandler2).getJson().optJSONObject(method.getName());

                    areEqual = compareJsonObjects(jsonObj1, jsonObj2);
                }

            } else {
                areEqual = false;
                if (Log.verboseEnabled) new StringBuilder("compareTwoAttributeGetterMethods fail arg 2 [").append(second).append("] is not a AttributeGetter object");
            }

        } else {
            areEqual = false;
            if (Log.verboseEnabled) new StringBuilder("compareTwoAttributeGetterMethods fail arg 1 [").append(first).append("] is not a AttributeGetter object");
        }

        return areEqual;
    }

    /**
     * Removes keys from the data object's backing JSON, one for each public method of allowedClass
     * whose name the same-named class in the apilevel1 compatibility package lacks. Kept methods
     * that return Data are called, and their results are filtered recursively against their
     * declared return type. A null object, or a missing legacy class, leaves the JSON untouched.
     */
    public static void filterOutNewApis(final Class<?> allowedClass, final Object dataObject) {
        if (dataObject == null) return;
        // The object must be a proxy whose handler is a DataObjectInvocationHandler; the JSON
        // edited is that handler's own.
        final InvocationHandler invocationHandler = Proxy.getInvocationHandler(dataObject);
        final JSONObject json = ((DataObjectInvocationHandler)invocationHandler).getJson();

        final String allowedClassName = allowedClass.getName();

        Class<?> legacyClass = null;
        try {
            // 46 is the char code of '.', so "a.b.Route" looks up
            // "com.obsatro.navapp.compatibility.apilevel1.Route".
            legacyClass = findClass("com.obsatro.navapp.compatibility.apilevel1."+allowedClassName.substring(allowedClassName.lastIndexOf(46) + 1));

        } catch (NavAppInternalException e) {
            // Without a legacy counterpart nothing is filtered, and the method returns early.
            if (Log.infoEnabled) new StringBuilder("filterOutNewAPIs can't find [").append(allowedClassName).append("]");
            return;
        }

        final Method[] legacyMethods = legacyClass.getMethods();

        // get all the methods of the current class
        final Method[] dataMethods = allowedClass.getMethods();

        // remove all methods that the legacy class doesn't have
        for (final Method dataMethod : dataMethods) {
            final String methodName = dataMethod.getName();
            // Matching uses names only, so an overload counts as present if the legacy class has
            // any method of that name.
            if (containsMethodNamed(legacyMethods, methodName)) {
                final Class<?> returnType = dataMethod.getReturnType();

                if (dataClass.isAssignableFrom(returnType)) {
                    // Called without arguments, so a Data-returning method that needs arguments
                    // makes invokeMethod throw.
                    final Object retObject = ReflectionUtils.invokeMethod(dataMethod, dataObject, new Object[0]);
                    if (retObject != null) {
                        filterOutNewApis(returnType, retObject);
                    }
                }
            } else {
                try {
                    if (Log.infoEnabled) new StringBuilder("filterOutNewAPIs is removing [").append(methodName).append("] from [").append(allowedClassName).append("]");
                    // In org.json, putting null removes the key if it is present, which is how the
                    // method's value is dropped.
                    json.put(methodName, null);
                } catch (JSONException e) {
                    // A JSONException is only printed, and the loop goes on with the next method.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan by name, ignoring parameter types and return types.
     */
    private static boolean containsMethodNamed(final Method[] methods, final String methodName) {
        boolean containsMethod = false;
        for (final Method method : methods) {
            if (methodName.equals(method.getName())) {
                containsMethod = true;
                break;
            }
        }

        return containsMethod;
    }
}
