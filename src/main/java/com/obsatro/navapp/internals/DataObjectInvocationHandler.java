/*
 * Backs dynamic proxies of Data-derived interfaces with one JSONObject: plain getters read the key
 * named after the method, setters write under the matching getter name, and attribute getters read
 * a nested object stored under the method name and then a String key. A handler is built from a
 * JSONObject, from JSON text, or as an empty object with an API level. It is filled through
 * setValue or setKeyedValue and exposed through toProxy. At a modern API level the JSON carries
 * "api_level", and getters whose return type is a Data interface or a collection wrap the nested
 * JSON in new handlers. Equality and hash code rest on the "uid" key when it is set.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataObjectInvocationHandler implements InvocationHandler {
    private final int apiLevel;
    private final Class<?> dataClass;
    /**
     * Filled by hasMethod on its first call and reused after that; null until then.
     */
    private Method[] declaredMethods;
    /**
     * Single store for every value; getJson returns this same instance, so writes through it show
     * in every proxy of this handler.
     */
    private final JSONObject jsonObject;

    /**
     * Keeps the caller's object itself and reads the level from it, so validate may add
     * "api_level" to it and later setter calls change it too.
     */
    public DataObjectInvocationHandler(Class<?> dataInterface, JSONObject jsonObject) {
        this.declaredMethods = null;
        this.jsonObject = jsonObject;
        apiLevel = ReflectionUtils.readApiLevel(jsonObject);
        dataClass = dataInterface;
        validate();
    }

    /**
     * Starts from an empty JSON object at the given level.
     */
    public DataObjectInvocationHandler(Class<?> dataInterface, int apiLevel) {
        this(dataInterface, apiLevel, null);
    }

    /**
     * The 0 is used only when jsonString is null, giving an empty object at level 0; otherwise the
     * level is read from the parsed text.
     */
    public DataObjectInvocationHandler(Class<?> dataInterface, String jsonString) {
        this(dataInterface, 0, jsonString);
    }

    private DataObjectInvocationHandler(Class<?> dataInterface, int apiLevel, String dataObjectString) {
        this.declaredMethods = null;
        if (dataObjectString == null) {
            jsonObject = new JSONObject();
            this.apiLevel = apiLevel;
            dataClass = dataInterface;
            validate();
            return;
        }
        // Invalid JSON text becomes a NavAppInternalException, without the JSONException attached
        // as its cause.
        try {
            jsonObject = new JSONObject(dataObjectString);
            this.apiLevel = ReflectionUtils.readApiLevel(jsonObject);
            dataClass = dataInterface;
            validate();
        } catch (JSONException e) {
            throw new NavAppInternalException("Failed creating JSON from String");
        }
    }

    /**
     * Runs after dataClass and apiLevel are assigned, since it reads both: it rejects a null or
     * non-Data interface and, at a modern level, writes the level into the JSON so it travels with
     * the data.
     */
    private void validate() {
        if (dataClass == null) {
            throw new NavAppInternalException("Data object need to have an associated class");
        } else if (!ReflectionUtils.isDataClass(dataClass)) {
            throw new NavAppInternalException("Data object should be derived from Data class, check [" + dataClass.getName() + "]");
        } else if (ReflectionUtils.isModernApiLevel(apiLevel)) {
            try {
                jsonObject.put("api_level", apiLevel);
            } catch (JSONException e) {
                throw new NavAppInternalException("JSONException when trying to add API level", e);
            }
        }
    }

    /**
     * Dispatch order matters: attribute getters are tested before plain getters, then toString,
     * equals and hashCode, then setters; any other method throws.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object methodResult = null;
        String methodName = method.getName();
        if (Log.verboseEnabled) {
            new StringBuilder("invoke() [").append(methodName).append("] api[").append(apiLevel).append("]");
        }
        if (ReflectionUtils.isAttributeGetter(dataClass, methodName)) {
            // args[0] is the key and an optional args[1] is the fallback; for example, with JSON
            // {"m":{"k":5}}, m("k", 7) returns 5 while m("x", 7) returns 7.
            Object key = args[0];
            Object arg = null;
            if (args.length == 2) {
                arg = args[1];
            }
            if (Log.verboseEnabled) {
                new StringBuilder("  invokeMethodAttributeGetter() methodName[").append(methodName).append("] key[").append(key).append("] fallback[").append(arg).append("]");
            }
            if (String.class.isAssignableFrom(key.getClass())) {
                String returnTypeName = method.getReturnType().getName();
                JSONObject attributes = jsonObject.optJSONObject(methodName);
                if (attributes != null) {
                    Object attribute = attributes.opt((String) key);
                    if (attribute != null) {
                        // A stored value is returned as stored, with no conversion to the method's
                        // return type.
                        return attribute;
                    }
                }
                if (arg != null) {
                    return arg;
                }
                // With no stored value and no fallback, boolean returns false, long returns Long 0
                // and other primitives return Integer 0. Object return types fall through to null.
                if (ReflectionUtils.isPrimitiveName(returnTypeName)) {
                    if (returnTypeName.equals("boolean")) {
                        return Boolean.valueOf(false);
                    }
                    if (returnTypeName.equals("long")) {
                        return Long.valueOf(0L);
                    }
                    return Integer.valueOf(0);
                }
            } else {
                throw new NavAppInternalException("Attribute getter must have String key");
            }
        } else if (ReflectionUtils.isGetterName(methodName)) {
            Class cls = method.getReturnType();
            String returnTypeName = cls.getName();
            if (returnTypeName.equals("float")) {
                return Float.valueOf((float) jsonObject.optDouble(methodName, 0.0d));
            }
            if (returnTypeName.equals("long")) {
                return Long.valueOf(jsonObject.optLong(methodName, 0L));
            }
            if (returnTypeName.equals("double")) {
                return Double.valueOf(jsonObject.optDouble(methodName, 0.0d));
            }
            if (returnTypeName.equals("byte")) {
                // The cast keeps only the low bits, so a stored 300 read as a byte gives 44, and
                // 70000 read as a short gives 4464.
                return Byte.valueOf((byte) jsonObject.optInt(methodName, 0));
            }
            if (returnTypeName.equals("short")) {
                return Short.valueOf((short) jsonObject.optInt(methodName, 0));
            }
            if (returnTypeName.equals("char")) {
                // Only the first character of the stored text is used; an absent key or an empty
                // string gives '\0'.
                String stringValue = jsonObject.optString(methodName, "");
                if (stringValue == null || stringValue.length() <= 0) {
                    return Character.valueOf('\0');
                }
                return Character.valueOf(stringValue.charAt(0));
            } else if (returnTypeName.equals("boolean")) {
                // A present value is returned as stored, so nothing checks that it is a Boolean.
                methodResult = jsonObject.opt(methodName);
                if (methodResult == null) {
                    return Boolean.valueOf(false);
                }
                return methodResult;
            } else {
                // Reached by int, by any other primitive and by every reference type; an absent
                // int reads as Integer 0 and an absent reference as null.
                methodResult = jsonObject.opt(methodName);
                if (methodResult == null && ReflectionUtils.isPrimitiveName(returnTypeName)) {
                    return Integer.valueOf(0);
                }
                // Below a modern level, nested values come back raw, so Data and collection return
                // types get no wrapping.
                if (methodResult == null || !ReflectionUtils.isModernApiLevel(apiLevel)) {
                    return methodResult;
                }
                if (ReflectionUtils.isDataClass(cls)) {
                    if (ReflectionUtils.isJsonObjectClass(methodResult.getClass())) {
                        // The new proxy wraps the nested JSONObject itself, so setters called on
                        // it also change this object's JSON.
                        return new DataObjectInvocationHandler(cls, (JSONObject) methodResult).toProxy();
                    }
                    throw new NavAppInternalException("Class [" + methodResult.getClass().getName() + "] is NOT JSON");
                } else if (ReflectionUtils.isCollectionClass(cls)) {
                    return parseCollection(cls, method, methodResult);
                } else {
                    return methodResult;
                }
            }
        } else if (methodName.equals("toString")) {
            return jsonObject.toString();
        } else {
            if (methodName.equals("equals")) {
                Object other = args[0];
                boolean equal = false;
                if (other != null && Proxy.isProxyClass(other.getClass())) {
                    InvocationHandler handler = Proxy.getInvocationHandler(other);
                    if (DataObjectInvocationHandler.class.isAssignableFrom(handler.getClass())) {
                        DataObjectInvocationHandler otherHandler = (DataObjectInvocationHandler) handler;
                        // A non-zero uid on this object decides equality alone; when the uid is 0
                        // or absent, the contents are compared through ReflectionUtils.
                        int uid = jsonObject.optInt("uid");
                        if (uid != 0) {
                            if (uid == otherHandler.jsonObject.optInt("uid")) {
                                equal = true;
                            }
                        } else {
                            equal = ReflectionUtils.compareDataObjects((Data) toProxy(), (Data) otherHandler.toProxy());
                        }
                        return Boolean.valueOf(equal);
                    }
                }
                // Anything that is not a proxy backed by this handler class is unequal, null
                // included.
                return Boolean.valueOf(false);
            } else if (methodName.equals("hashCode")) {
                // An absent uid gives 0, so objects without one all share hash code 0, which stays
                // consistent with the content comparison in equals.
                return Integer.valueOf(jsonObject.optInt("uid"));
            } else {
                if (ReflectionUtils.isSetterName(methodName)) {
                    // Setters store their value under the matching getter name.
                    String getterName = "g" + methodName.substring(1);
                    // One argument is a plain setter and two are key and value for an attribute
                    // setter; for example, setName(v) stores under "getName". Other argument
                    // counts are ignored and return null.
                    if (args.length == 1) {
                        setValue(getterName, args[0]);
                        return null;
                    } else if (args.length == 2) {
                        setKeyedValue(getterName, args[0], args[1]);
                        return null;
                    } else {
                        if (Log.errorEnabled) {
                            new StringBuilder("invoke() called with [").append(args.length).append("] number of arguments");
                        }
                        return null;
                    }
                }
                throw new NavAppInternalException("Can't find implementation for [" + methodName + "]");
            }
        }
        return methodResult;
    }

    /**
     * Builds the collection type that cls names and adds one proxy per array element, taking the
     * element interface from the first type argument of the method's generic return type. The
     * value is re-read from its string form, and each element must be a JSON object whose element
     * type is a Data interface. A JSONException is printed and whatever was added so far is
     * returned; an empty array gives an empty collection.
     */
    private static Object parseCollection(Class<?> cls, Method method, Object result) {
        Object collection = ReflectionUtils.createCollection(cls);
        try {
            JSONArray jsonArray = new JSONArray(result.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Type type = method.getGenericReturnType();
                if (type instanceof ParameterizedType) {
                    Class<?> dataClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (ReflectionUtils.isDataClass(dataClass)) {
                        ReflectionUtils.addToCollection(collection, new DataObjectInvocationHandler(dataClass, jsonObject).toProxy());
                    } else {
                        throw new NavAppInternalException("Not supported collection [" + dataClass.getName() + "]. Only collections " + "of Data objects are supported.");
                    }
                } else {
                    throw new NavAppInternalException("Not supported collection [" + method.getName() + "]. Only collections " + "of Data objects are supported.");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collection;
    }

    /**
     * Passes the empty key, which setKeyedValue treats as no key, so an attribute getter name
     * throws here.
     */
    public final void setValue(String methodName, Object arg) {
        setKeyedValue(methodName, "", arg);
    }

    /**
     * methodName must be a getter or attribute getter found by hasMethod, or "uid" or "api_level";
     * anything else throws.
     */
    public final void setKeyedValue(String methodName, Object key, Object arg) {
        if (Log.verboseEnabled) {
            new StringBuilder("setter() methodName[").append(methodName).append("] key[").append(key).append("] value[").append(arg).append("] api[").append(apiLevel).append("]");
        }
        if (hasMethod(methodName)) {
            if (ReflectionUtils.isAttributeGetter(dataClass, methodName)) {
                if (!"".equals(key)) {
                    // The nested object is created when absent and put back under methodName on
                    // each call, so the first keyed set creates it.
                    JSONObject attributes = jsonObject.optJSONObject(methodName);
                    if (attributes == null) {
                        attributes = new JSONObject();
                    }
                    if (String.class.isAssignableFrom(key.getClass())) {
                        try {
                            attributes.put((String) key, arg);
                            jsonObject.put(methodName, attributes);
                            return;
                        } catch (JSONException e) {
                            throw new NavAppInternalException("JSONException when calling attribute setter[" + methodName + "] key[" + key + "] value[" + arg + "]", e);
                        }
                    }
                    throw new NavAppInternalException("Attribute setter must have String key");
                }
                throw new NavAppInternalException("key for attribute setter is needed for attribute getter");
            } else if (ReflectionUtils.isGetterName(methodName)) {
                try {
                    // At a modern level a Data argument is stored as its handler's JSONObject
                    // itself, so the parent nests that JSON and later changes through the argument
                    // show in the parent. The argument must be a proxy backed by this class.
                    if (ReflectionUtils.isModernApiLevel(apiLevel) && arg != null && ReflectionUtils.isDataClass(arg.getClass())) {
                        jsonObject.put(methodName, ((DataObjectInvocationHandler) Proxy.getInvocationHandler(arg)).jsonObject);
                    } else {
                        // org.json's put removes the key when arg is null, so the getter then
                        // returns its default.
                        jsonObject.put(methodName, arg);
                    }
                } catch (JSONException e) {
                    throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg + "]", e);
                }
            } else if (methodName.equals("uid")) {
                // arg must be an Integer here, as it must also be for "api_level".
                ReflectionUtils.putUid(jsonObject, ((Integer) arg).intValue());
            } else if (methodName.equals("api_level")) {
                try {
                    jsonObject.put(methodName, (Integer) arg);
                } catch (JSONException e) {
                    throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg + "]", e);
                }
            } else {
                throw new NavAppInternalException("Should be called with getter name [" + methodName + "]");
            }
        } else {
            throw new NavAppInternalException("Method [" + methodName + "] does not exist in [" + dataClass.getName() + "]");
        }
    }

    /**
     * Each call makes a new proxy over this same handler and JSON, so all proxies from one handler
     * share their data.
     */
    public final Object toProxy() {
        return Proxy.newProxyInstance(dataClass.getClassLoader(), new Class[]{dataClass}, this);
    }

    /**
     * Returns 0 when no uid has been set.
     */
    public final int getUid() {
        return jsonObject.optInt("uid");
    }

    final Class<?> getDataClass() {
        return dataClass;
    }

    final JSONObject getJson() {
        return jsonObject;
    }

    /**
     * "uid" and "api_level" are accepted without a lookup. getDeclaredMethods lists only methods
     * declared on dataClass itself, not those inherited from its superinterfaces, and for info
     * classes the ReflectionUtils info methods are added. The combined list is cached on the first
     * call.
     */
    private boolean hasMethod(String methodName) {
        if (methodName.equals("uid") || methodName.equals("api_level")) {
            return true;
        }
        if (this.declaredMethods == null) {
            this.declaredMethods = dataClass.getDeclaredMethods();
            if (ReflectionUtils.isInfoClass(dataClass)) {
                List<Method> methods = new ArrayList();
                methods.addAll(Arrays.asList(this.declaredMethods));
                methods.addAll(Arrays.asList(ReflectionUtils.getInfoMethods()));
                this.declaredMethods = methods.toArray(new Method[methods.size()]);
            }
        }
        Method[] methodArr = this.declaredMethods;
        for (Method dataClassMethod : methodArr) {
            String dataClassMethodName = dataClassMethod.getName();
            if (methodName.equals(dataClassMethodName)) {
                return true;
            }
        }
        return false;
    }
}
