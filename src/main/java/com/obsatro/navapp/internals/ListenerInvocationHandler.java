/*
 * Backs dynamic proxies of callback interfaces for one request. Each call other than toString,
 * equals and hashCode is turned into a request JSON by ReflectionObjectBuilder.buildRequest and
 * handed to the listener as an ApiMessage at the stored API level. Two such proxies are equal when
 * they share the same listener class and request id.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class ListenerInvocationHandler implements InvocationHandler {
    private int apiLevel;
    private ProxyCallbackListener listener;
    private Class<?> listenerClass;
    /**
     * Passed into every forwarded request, and used by both equality and hash code.
     */
    private int requestId;

    /**
     * ReflectionInvoker looks this constructor up by its parameter types.
     */
    public ListenerInvocationHandler(final int requestId, final ProxyCallbackListener listener, final Class<?> listenerClass,
            final int apiLevel) {
        this.requestId = requestId;
        this.listener = listener;
        this.listenerClass = listenerClass;
        this.apiLevel = apiLevel;
    }

    /**
     * Forwarded calls always return null, which suits void callback methods.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        String methodName = method.getName();
        if (Log.verboseEnabled) {
            new StringBuilder("invoke m[").append(methodName).append("]");
        }
        if (methodName.equals("toString")) {
            result = "ListenerInvocationHandler type[" + listenerClass.getName() + "] requestId[" + requestId + "]";
        } else if (methodName.equals("equals")) {
            InvocationHandler otherInvocation = args[0] != null && Proxy.isProxyClass(args[0].getClass())
                    ? Proxy.getInvocationHandler(args[0]) : null;
            ListenerInvocationHandler otherHandler = otherInvocation instanceof ListenerInvocationHandler
                    ? (ListenerInvocationHandler) otherInvocation : null;
            if (otherHandler == null) {
                result = Boolean.valueOf(false);
            } else if (listenerClass != otherHandler.listenerClass) {
                result = Boolean.valueOf(false);
            } else if (requestId != otherHandler.requestId) {
                result = Boolean.valueOf(false);
            } else {
                result = Boolean.valueOf(true);
            }
        } else if (methodName.equals("hashCode")) {
            // For example, requestId 3 gives (3 + 527) * 31 = 16430 plus the hash of the class's
            // string form; both inputs are the ones equals checks, so the two stay consistent.
            result = Integer.valueOf(((requestId + 527) * 31) + listenerClass.toString().hashCode());
        } else {
            // Any other callback method is forwarded as an API message.
            JSONObject request = ReflectionObjectBuilder.buildRequest(requestId, method, args, apiLevel);
            listener.onReady(new ApiMessage(request, apiLevel));
            result = null;
        }
        return result;
    }
}
