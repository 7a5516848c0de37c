package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructs and invokes method calls on the implementation classes using the data
 * in a JSONObject.
 */
public class ReflectionInvoker {
	
	/**
	 * Invoke a particular request on the NavAppClientImpl.
	 * 
	 * @param clientImpl Object that returns the implementation of the requested interface.
	 * @param request The request with interface, method and arguments.
	 * @param callback Callback passed on to listener proxies.
	 * @param clientApiLevel API level of the client.
	 * @throws JSONException
	 */
	public static void invokeRequest(Object clientImpl, JSONObject request, Object callback, int clientApiLevel) throws JSONException {
		// Requests without an interface name are rejected before any lookup, so every later step
		// can rely on a non-null name.
		final String interfaceName = ReflectionUtils.readInterfaceName(request);
		if (null == interfaceName) {
			throw new NavAppInternalException("Interface name not defined in message.");
		}
		
		if (Log.infoEnabled) {
			new StringBuilder("invokeRequest interface[").append(interfaceName).append("] method[")
			.append(ReflectionUtils.readMethodName(request)).append("]");
		}

		// Fetches the implementation of the named interface from clientImpl by its type; null
		// means clientImpl has no such getter, which is reported in the else branch.
		Object interImpl = ReflectionUtils.invokeGetterByType(clientImpl, interfaceName);
		if (null != interImpl) {
			
			final String short_name = ReflectionUtils.stripPackageName(interfaceName);
			// The implementation class name comes from the interface's simple name under the fixed
			// impl package, so the two must keep matching names.
			final String implName = ReflectionUtils.buildImplName("com.obsatro.navui.sigapikit.impl", short_name);

			if (Log.infoEnabled) {
				new StringBuilder("invokeRequest interfaceImpl[").append(implName).append("] method[")
				.append(ReflectionUtils.readMethodName(request)).append("]");
			}
			
			final Class<?> implClass = ReflectionUtils.findClass(implName);						
				
			// A request without "args" throws JSONException here, which propagates to the caller.
			final JSONArray argArray = request.getJSONArray("args");
			final int requestId = ReflectionUtils.readRequestId(request);
			final Class<?>[] parameterTypes = ReflectionUtils.readParameterTypes(argArray);
			
			final String methodName = ReflectionUtils.readMethodName(request);
			// Checked against the interface first, so a request can only reach methods the
			// interface exposes; a method that exists only on the implementation class fails here.
			requireInterfaceMethod(ReflectionUtils.findClass(interfaceName), methodName, parameterTypes);
			// getDeclaredMethod sees only methods declared directly in implClass, not inherited
			// ones, and the parameter types must match exactly those read from args.
			final Method concreteMethod = getDeclaredMethodOrThrow(implClass, methodName, parameterTypes);
			// Arguments are built in argArray order, so they line up with parameterTypes.
			final Object[] arguments = createArguments(argArray, requestId, callback, clientApiLevel);
			ReflectionUtils.invokeMethod(concreteMethod, interImpl, arguments);
			
		} else {
			throw new NavAppInternalException("NavAppClientImpl doesn't have a method to return a ["+ interfaceName + "]");
		}
	}
	
	/**
	 * Creates the arguments to pass into the invoked method, based on the argument
	 * data in the JSONArray.
	 * 
	 * @param data
	 * @param requestId
	 * @param callback Callback for messages (can be MessageListener or RequestListener)
	 * @return Object[], an array of Objects that represent the arguments to pass to the method.
	 */
	private static Object[] createArguments(final JSONArray data, final int requestId, Object callback, int clientApiLevel) {
		Object[] result;

		try {
			if (Log.verboseEnabled) {
				if (Log.debugEnabled) {
					new StringBuilder("   creating arguments arrayLen[").append(data.length()).append("]");
				}
			}
			
			List<Object> arguments = buildArgumentList(data, requestId, callback, clientApiLevel);
			
			result = arguments.toArray();
			
		} catch (JSONException e) {
			// JSON errors are rewrapped as the unchecked NavAppInternalException so this method
			// needs no throws clause.
			throw new NavAppInternalException("JSONException when creating argument array", e);
		}

		return result;
	}

	/**
	 * Converts each type-value entry of the array into an argument object.
	 * 
	 * @param arr
	 * @param requestId
	 * @param callback
	 * @param clientApiLevel
	 * @return the list of arguments
	 * @throws JSONException
	 */
	private static List<Object> buildArgumentList(JSONArray arr, int requestId, Object callback, int clientApiLevel) throws JSONException {
		List<Object> arguments = new ArrayList<Object>();

		// Each entry is a one-key object {type: value}, e.g. {"int": 3}; only the first key is
		// read and any other keys are ignored.
		for (int i = 0; i < arr.length(); ++i) {
			
			JSONObject objJ = arr.getJSONObject(i);
					
			Iterator<String> paramTypeItr = objJ.keys();
			// An empty entry has no type to dispatch on, so it is rejected.
			if (!paramTypeItr.hasNext()) {
				throw new NavAppInternalException("Malformatted JSONObject");
			}

			// Get the single paramType and value
			final String paramType = String.valueOf(paramTypeItr.next());
			
			Object val = null;
			// Listener entries carry no usable value; a proxy is built from the type name alone,
			// so the sender may put NULL there.
			if (ReflectionUtils.isListenerName(paramType)) {
				val = createListenerProxy(paramType, requestId, callback, clientApiLevel);
				
			} else {
				val = objJ.opt(paramType);
				if (val == null) {
					throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + paramType + "]");
				} else if (!val.equals(JSONObject.NULL)) {
		        	
					final Class<?> paramJavaType = ReflectionUtils.findClass(paramType);
					if (ReflectionUtils.isPrimitiveOrString(paramJavaType)) {
						if (Log.verboseEnabled) {
							if (Log.debugEnabled) {
								new StringBuilder("    found Primitive type[").append(paramType).append("]");
							}
						}
			        	val = convertPrimitive(paramType, val, clientApiLevel);
			        	
					} else if (ReflectionUtils.isDataClass(paramJavaType)) {
						if (Log.verboseEnabled) {
							if (Log.debugEnabled) {
								new StringBuilder("    found Data derived class type[").append(paramType).append("]");
							}
						}
						val = convertToDataObject(paramJavaType, val, false, clientApiLevel);
						
					} else if (ReflectionUtils.isCollectionClass(paramJavaType)) {
						if (Log.verboseEnabled) {
							if (Log.debugEnabled) {
								new StringBuilder("    found Collection type[").append(paramType).append("]");
							}
						}
						val = parseCollectionArgument(paramJavaType, val, clientApiLevel);
						
					} else if (ReflectionUtils.isEnumType(paramJavaType)) {
						if (Log.verboseEnabled) {
							if (Log.debugEnabled) {
								new StringBuilder("    found enum of type[").append(paramJavaType.getName()).append("]");
							}
						}
						// The raw Class cast lets Enum.valueOf accept a Class<?>; a value that is
						// not exactly a constant name throws IllegalArgumentException.
						val = Enum.valueOf((Class) paramJavaType, val.toString());
						
					} else if (ReflectionUtils.isJsonObjectClass(paramJavaType)) {
						if (Log.verboseEnabled) {
							if (Log.debugEnabled) {
								new StringBuilder("    found JSON class type[").append(paramType).append("]");
							}
						}
		        		// The JSON value may arrive as an object or as its string form; the string
		        		// is parsed.
		        		if (val instanceof JSONObject) {
		        			val = (JSONObject) val; // Already an object.
		        		} else {
		        			val = new JSONObject(val.toString());
		        		}	
					} else if (!ReflectionUtils.isJsonArrayClass(paramJavaType)) {
						// JSONArray values are passed on as they are
						throw new NavAppInternalException("Not supported type[" + paramType + "]");
					}
					
				} else {
					// JSON NULL becomes a Java null argument for any type.
					val = null;
				}
			}

			// Added even when null, so position i in the list always matches parameter i.
			arguments.add(val);
			
		}
		return arguments;
	}

	/**
	 * Parse the collection argument from type Object and return a Collection Object with
	 * the defined type. If the classType argument is a Set<> or List<> this is a subclass of Collection<>.
	 * 
	 * @param classType The class type to return the value object in.
	 * @param value The actual value of the JSONObject.
	 * @param clientApiLevel API level of the client.
	 * @return the filled collection
	 * @throws JSONException
	 */
	private static Object parseCollectionArgument(final Class<?> classType, Object value, int clientApiLevel) throws JSONException {
		// The concrete collection is created from the declared parameter class, so elements keep
		// the order of the array.
		Object collection = ReflectionUtils.createCollection(classType);
		
        final JSONArray array;
        // The array may arrive parsed or as its string form.
        if (value instanceof JSONArray) {
        	array = (JSONArray) value;
        } else {
        	array = new JSONArray(value.toString());
        }
        
        final int len = array.length();
        for (int i = 0; i < len; i++) {
        	
        	// Elements use the same one-key {type: value} form as top-level arguments.
        	final JSONObject element = array.getJSONObject(i);
        	
			Iterator<String> paramTypeItr = element.keys();
			if (!paramTypeItr.hasNext()) {
				throw new NavAppInternalException("Malformatted JSONObject");
			}
			
			final String paramType = String.valueOf(paramTypeItr.next());
			value = element.opt(paramType);
			if (value == null) {
				throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + paramType + "]");
			} else if (!value.equals(JSONObject.NULL)) {
	        	
				final Class<?> paramJavaType = ReflectionUtils.findClass(paramType);
	
				if (Log.verboseEnabled) {
					if (Log.debugEnabled) {
						new StringBuilder("    getting paramType[").append(paramType).append("] val[").append(value).append("]");
					}
				}

				if (ReflectionUtils.isPrimitiveOrString(paramJavaType)) {
		        	value = convertPrimitive(paramType, value, clientApiLevel);
		        	
				} else if (ReflectionUtils.isDataClass(paramJavaType)) {
					value = convertToDataObject(paramJavaType, value, false, clientApiLevel);
					
				} else if (ReflectionUtils.isBoxedType(paramJavaType)) {
		
					// If we are sending to a legacy client the values need to be converted to Integers and
		    		// so forth ourselves.
		    		if (clientApiLevel < 5) {
		    			
			        	// Older clients send boxed elements as strings, e.g. {"java.lang.Integer":
			        	// "42"} becomes Integer 42; from level 5 the value is kept as decoded from
			        	// the JSON.
			        	final String valStr = value.toString();

		        		if (Integer.class.isAssignableFrom(paramJavaType)) {
		        			value = Integer.parseInt(valStr);
		        		} else if (Double.class.isAssignableFrom(paramJavaType)) {
		        			value = Double.parseDouble(valStr);	 
		        		} else if (Long.class.isAssignableFrom(paramJavaType)) {
		        			value = Long.parseLong(valStr);
		        		} else if (Boolean.class.isAssignableFrom(paramJavaType)) {
		        			value = Boolean.parseBoolean(valStr);  
		        		} else if (Float.class.isAssignableFrom(paramJavaType)) {
		        			value = Float.parseFloat(valStr);	        			
		        		} else if (Byte.class.isAssignableFrom(paramJavaType)) {
		        			value = Byte.parseByte(valStr);
		        		} else if (Short.class.isAssignableFrom(paramJavaType)) {
		        			value = Short.parseShort(valStr);
		        		} else if (Character.class.isAssignableFrom(paramJavaType)) {
		        			// Only the first character is kept, e.g. "xy" becomes 'x'.
		        			value = valStr.charAt(0);
		        		} else {
		        			// A boxed type not listed above is added as null rather than rejected.
		        			value = null;
		        		}
		    		}
					
		        } else {
		        	throw new NavAppInternalException("Not supported type[" + paramType + "] for Collection");
		        }
			} else {
				value = null;
			}
			
			// Null elements are added too, keeping the element count equal to the array length.
			ReflectionUtils.addToCollection(collection, value);
		}
		return collection;
	}

	/**
	 * Create a Proxy Listener. The callback will be forwarded to the objectHandler.
	 * 
	 * @param interfaceType type of dynamic proxy to create.
	 * @param requestId
	 * @param objectHandler
	 * @return New Proxy Object for the listener.
	 */
	private static Object createListenerProxy(String interfaceType, int requestId, Object objectHandler, int clientApiLevel)  {
		if (Log.entryEnabled) {
			new StringBuilder("createListenerInvokationHandler [").append(interfaceType).append("]");
		}
		
		final Object listener;
		// Both classes are looked up by name; the constructor must take (int,
		// ProxyCallbackListener, Class, int) in the order the arguments are passed below.
		final Class<?> ilHandlerClass = ReflectionUtils.findClass("com.obsatro.navapp.internals.ListenerInvocationHandler");
		final Class<?> paramType = ReflectionUtils.findClass("com.obsatro.navapp.internals.ProxyCallbackListener");
		
		try {
			final Constructor<?> methodRef = ilHandlerClass.getConstructor( int.class, paramType, Class.class, int.class);
	
			final Class<?> listenerType = ReflectionUtils.findClass(interfaceType);
			final InvocationHandler invHandler = (InvocationHandler) methodRef.newInstance(requestId,
					objectHandler, listenerType, clientApiLevel);
			
			// Uses the listener interface's own class loader; every call on the proxy goes to the
			// handler holding this requestId and callback.
			listener = Proxy.newProxyInstance( listenerType.getClassLoader(), new Class[] { listenerType }, invHandler);
			
		} catch (NoSuchMethodException e) {
			 // All reflection failures are rewrapped in the unchecked NavAppInternalException.
			 throw new NavAppInternalException(e);
	    } catch (IllegalArgumentException e) {
	        throw new NavAppInternalException(e);
	    } catch (InstantiationException e) {
	        throw new NavAppInternalException( e);
	    } catch (IllegalAccessException e) {
	    	throw new NavAppInternalException( e);
	    } catch (InvocationTargetException e) {
	    	throw new NavAppInternalException( e);
	    }
		return listener;
	}

	/**
	 * Create an object which is a subclass of Data. Clients from API level 5 on send a JSONObject,
	 * older clients send a JSON string.
	 * @param classObj
	 * @param paramValue
	 * @return Object instance of the passed in Class object.
	 */
	private static Object convertToDataObject(final Class<?> classObj, final Object paramValue, final boolean isReplyToClient, int clientApiLevel) {
		Object result;

		if  (clientApiLevel >= 5) {
				
			// From level 5 the value must already be a JSONObject; the cast throws
			// ClassCastException if a string arrives.
			result = new DataObjectInvocationHandler(classObj, (JSONObject) paramValue).toProxy();
			
		} else {
			// First convert paramValue, an Object containing a JSON string, to a JSONObject.
	    	JSONObject json;
	    	// Older clients send a JSON string; it is parsed first only to inspect its format.
	    	final String valueStr = paramValue.toString();
			try {
				json = new JSONObject(valueStr);
			} catch (JSONException e1) {
				throw new NavAppInternalException("Can't create JSONObject from value[" + valueStr + "]", e1);
			}
        	
			// In the level 3 format the raw string goes to the handler as is; otherwise the proxy
			// is filled key by key.
			if (ReflectionUtils.supportsApiLevel3(json)) {
				result = new DataObjectInvocationHandler(classObj, valueStr).toProxy();
			} else { // Construct the object field by field from the JSONObject.
				result = fillDataObjectProxy(json, classObj, isReplyToClient);
			}
		}
		
		return result;
	}

	/**
	 * Creates a Data proxy and fills it with the values of the JSONObject.
	 * @param json
	 * @param classObj
	 * @param isReplyToClient
	 * @return the filled proxy
	 */
	private static Object fillDataObjectProxy(final JSONObject json, final Class<?> classObj, final boolean isReplyToClient) {
		// Next create the Object instance we are going to return
		final DataObjectInvocationHandler handler = new DataObjectInvocationHandler( classObj, 0);
		// The handler is kept so values can be written into it after the proxy exists; the proxy
		// reads them through the same handler.
		final Object dataObjectInstance = Proxy.newProxyInstance( classObj.getClassLoader(), new Class[] { classObj }, handler);
		
		// Fill in the object. We need to add the data from the JSONObject to the
		// proxy object.
		Iterator<String> jsonKeys = json.keys();
		while (jsonKeys.hasNext()) { // Add each value to the DataObject
			final String methodName = jsonKeys.next();
			
			try {			
				final Object value = json.get(methodName);
				
				// The uid and api_level values are stored as they are
				if ("uid".equals(methodName) || "api_level".equals(methodName)) {
					// These two keys bypass the method lookup, so they need no getter on classObj.
					handler.setValue(methodName, value);
				} else {
					// An unknown key throws NoSuchMethodException, which is fatal for requests but
					// only logged for replies.
					final Method method = ReflectionUtils.findMethod(classObj, methodName);
					final String name = method.getName(); // This could be the key for JSON - could be metadata or value.
					
					// Attribute getters hold a nested object; each of its keys is stored
					// separately under the getter name. The cast fails if the value is not a
					// JSONObject.
					if (ReflectionUtils.isAttributeGetter(classObj, name)) {
						
						final JSONObject valJobj = (JSONObject) value;
						final Iterator<String> keyItr = valJobj.keys();
						while (keyItr.hasNext()) {
							final String subKey = keyItr.next();
							try {
								handler.setKeyedValue(name, subKey, valJobj.get(subKey));
							} catch (JSONException e) {
								throw new NavAppInternalException("Failed to get value for key[" + subKey + "]", e);
							}
						}
					} else {
						final Class<?> type = method.getReturnType();
						if (ReflectionUtils.isDataClass(type)) {
							
							// Nested Data is converted with level 0, so it always takes the string
							// path, which parses value.toString().
							handler.setValue( methodName, convertToDataObject(type, value, isReplyToClient, 0));
							
						} else if (ReflectionUtils.isCollectionClass(type)) {
							handler.setValue(methodName, parseDataObjectCollection(method, value, isReplyToClient));
							
						} else {
							// Lose the method name and just store the value.
							handler.setValue(methodName, value);
						}
					}
				}
			} catch (java.lang.NoSuchMethodException e) {
				if (!isReplyToClient) {
					throw new NavAppInternalException("Can't find method[" + methodName + "] in class[" + classObj.getName() + "]");
				} else {
					if (Log.warningEnabled) {
						new StringBuilder("Can't find method[").append(methodName).append("] in class[").append(classObj.getName()).append("] in a reply");
					}
				}
			} catch (JSONException e) {
				throw new NavAppInternalException("Failed to get value for type[" + methodName + "]", e);
			}
		}
		return dataObjectInstance;
	}
	
	/**
	 * @param method
	 * @param paramValue
	 * @param isReplyToClient True if the method call is a reply to the client, meaning missing methods are tolerated.
	 * @return the collection of Data objects
	 * @throws JSONException
	 */
	private static Object parseDataObjectCollection(Method method, Object paramValue, boolean isReplyToClient) throws JSONException {
		Object coll;
		final Type t = method.getGenericReturnType();
		if (t instanceof ParameterizedType) {

			// The element type is the first type argument, e.g. List<Foo> gives Foo; a type
			// argument that is not a plain class fails this cast.
			final Class<?> returnClass = (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
			
			if (ReflectionUtils.isDataClass(returnClass)) {

				coll = ReflectionUtils.createCollection(method.getReturnType());
				
				// now break apart the list
				JSONArray array = new JSONArray((String)paramValue);

				// The value must be a String holding the array; each element is re-serialized and
				// converted on the level 0 path.
				for (int listItem = 0; listItem < array.length(); ++listItem) {
					
					ReflectionUtils.addToCollection(coll, (Data) convertToDataObject(returnClass, array.get(listItem).toString(), isReplyToClient, 0));
				}
				
			} else {
				throw new NavAppInternalException("Not supported collection ["+ returnClass.getName() + "]. Only collections of Data objects are supported.");
			}
		} else {
			throw new NavAppInternalException("Not supported collection [" + method.getName() + "]. Only collections of Data objects are supported.");
		}
		return coll;
	}

	/**
	 * Convert the primitive from its string form for clients below API level 5.
	 * @param paramType
	 * @param paramValue
	 * @param clientApiLevel API level of the client.
	 * 
	 * @return the converted value
	 */
	private static Object convertPrimitive(final String paramType, Object paramValue, int clientApiLevel) {
    	
    	// From level 5 the value is returned as decoded from the JSON.
    	if (clientApiLevel < 5) {
	    	final String pValStr = paramValue.toString();
	
	    	// Older clients send strings, e.g. ("long", "12") becomes Long 12; a type name not
	    	// listed yields null.
	    	if (paramType.equals("int")) {
	    		paramValue = Integer.parseInt(pValStr);
	    	} else if (paramType.equals("double")) {
	    		paramValue = Double.parseDouble(pValStr);	
	    	} else if (paramType.equals("long")) {
	    		paramValue = Long.parseLong(pValStr);
	    	} else if (paramType.equals("boolean")) {
	    		paramValue = Boolean.parseBoolean(pValStr);	
	    	} else if (paramType.equals("float")) {
	    		paramValue = Float.parseFloat(pValStr);	        			
	    	} else if (paramType.equals("byte")) {
	    		paramValue = Byte.parseByte(pValStr);
	    	} else if (paramType.equals("short")) {
	    		paramValue = Short.parseShort(pValStr);
	    	} else if (paramType.equals("char")) {
	    		paramValue = pValStr.charAt(0);
	    	} else if (paramType.equals("java.lang.String")) {
	    		paramValue = pValStr;
	    	} else {
	    		paramValue = null;
	    	}
    	}
    	
    	return paramValue;
	}

	/**
	 * Ensures the requested method is part of the requested interface.
	 */
	private static void requireInterfaceMethod(final Class<?> interfaceClass, final String methodName, final Class<?>[] parameterTypes) {
		try {
			// getMethod finds public methods, including those inherited from superinterfaces.
			interfaceClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new NavAppInternalException("Method[" + methodName + "] not found in interface[" + interfaceClass.getName() + "]", e);
		}
	}

	/**
	 * Helper method to find a declared method by name and parameter types.
	 * @return Method for the given methodName
	 */
	private static Method getDeclaredMethodOrThrow(final Class<?> myClass, final String methodName, final Class<?>[] parameterTypes) {
		
		try {
			return myClass.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new NavAppInternalException("Method[" + methodName + "] not found in class[" + myClass.getName() + "]", e);
		}
	}
}
