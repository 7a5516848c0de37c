package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructs the JSON form of a method invocation using the reflection data available.
 */
public class ReflectionObjectBuilder {
	
	/**
	 * Build a request with the interface, the method name and the serialized arguments
	 * of the invoked method.
	 * 
	 * @param requestId Request-id for the receiving side so it can correlate to the arguments.
	 * @param invokedMethod
	 * @return Generated JSONObject from the reflection data of Method
	 */
	public static JSONObject buildRequest(final int requestId, final Method invokedMethod, final Object[] arguments, int clientApiLevel) {
		// Output shape: request-id, interface, method and args, where args is an array of one-key
		// {type: value} objects in parameter order, the form ReflectionInvoker reads.
		final JSONObject json = new JSONObject();

		try {
			final String itfName = ReflectionUtils.getDeclaringClassName(invokedMethod);
			json.put("request-id", requestId);
			json.put("interface", itfName);
			json.put("method", invokedMethod.getName());

			JSONArray args = new JSONArray();

	        // Use the parameterTypes to record the data.
			final Class<?>[] parameterTypes = invokedMethod.getParameterTypes();
			
			int index = 0;
			for (Class<?> paramClass : parameterTypes) {
				// Fewer arguments than parameters throws; arguments beyond the parameter count are
				// never written.
				if (index < arguments.length) {
					if (ReflectionUtils.isCollectionClass(paramClass)) {
						addCollectionArgument(args, paramClass, arguments[index], clientApiLevel);
					} else {
						addArgumentToArray(args, paramClass, arguments[index], clientApiLevel);
					}	
				} else {
					throw new NavAppInternalException("Mismatch between number of arguments and objects passed in (" + index + "/" + arguments.length + ")");
				}
				index++;
			}
					
			json.put("args", args);
			
		} catch (JSONException e) {
			// A JSONException is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Add a collection to the JSONArray of arguments.
	 * 
	 * @param args The array to add the argument JSON data to.
	 * @param paramClass The class that is a Collection (List<?> or Set<?>)
	 * @param value The value as a Collection<?>
	 * @param clientApiLevel API level of the client.
	 */
	private static void addCollectionArgument(JSONArray args, final Class<?> paramClass, Object value, int clientApiLevel) {
		if (value != null) {
			final JSONArray collArray = new JSONArray();
			
			// Go through collection one at a time.
			final Iterator<?> iterator = ReflectionUtils.iterateCollection(value);
			// Each element is encoded by its runtime class, not by the declared element type.
			while (iterator.hasNext()) {
				final Object objProxy = iterator.next();
				
				// Check if it is a Data derived class or a primitive wrapper.
				final Class<?> objClass = objProxy.getClass();
				
				if (ReflectionUtils.isDataClass(objClass)) {
					if (Log.verboseEnabled) {
						if (Log.debugEnabled) {
							new StringBuilder("objProxy [").append(objClass).append("] is a Data class");
						}
					}
					
					// Data elements must be proxies, or getInvocationHandler throws
					// IllegalArgumentException. An element whose handler is not a data handler is
					// left out of the array.
					final InvocationHandler invHandler = Proxy.getInvocationHandler(objProxy);
					final Class<?> handlerClass = invHandler.getClass();
					
					if (ReflectionUtils.isDataObjectHandlerClass(handlerClass)) {
						addArgumentToArray(collArray, ReflectionUtils.getDataClassFromHandler(invHandler), objProxy, clientApiLevel);
					}
				} else if (ReflectionUtils.isBoxedType(objClass)) {
					if (Log.verboseEnabled) {
						if (Log.debugEnabled) {
							new StringBuilder("objProxy is a primitive wrapper [").append(objClass).append("]");
						}
					}
					// Boxed elements are keyed by runtime class, e.g. Integer 7 gives
					// {"java.lang.Integer": 7}, matching the boxed branch of
					// parseCollectionArgument.
					addArgumentToArray(collArray, objClass, objProxy, clientApiLevel);
					
				} else {
					throw new NavAppInternalException("Lost only supports primitives or Data derived classes - check [" + objClass + "]");
				}
			}
			
			// The collection key is the list class name from ReflectionUtils rather than
			// paramClass.getName().
			final String listClassName = ReflectionUtils.getListClassName(paramClass);				
			addValueArgument(args, listClassName, collArray);
			
		} else {
			// A null collection still occupies its slot as {className: NULL}.
			addNullArgument(args, paramClass.getName());
		}
	}
	
	/**
	 * Adds an argument of a Class type paramClass to the JSONArray. The paramClass name
	 * is recorded as the key, followed by the serialized data.
	 * @param args
	 * @param paramClass
	 * @param argObj
	 */
	private static void addArgumentToArray(JSONArray args, final Class<?> paramClass, Object argObj, int clientApiLevel) {
		final String argName = paramClass.getName();
		if (Log.entryEnabled) {
			new StringBuilder("addArgumentToArray[").append(argName).append("]");
		}
		
		// Primitives, their boxes, String and JSONObject skip this block and go straight in as
		// values.
		if (!ReflectionUtils.isPrimitiveOrString(paramClass)
				&& !ReflectionUtils.isBoxedType(paramClass)
				&& !ReflectionUtils.isJsonObjectClass(paramClass)) {

			if (ReflectionUtils.isDataClass(paramClass)) {       	
					
				if (argObj != null) {
					// A non-null Data argument must be a proxy backed by
					// DataObjectInvocationHandler, or this cast fails.
					final DataObjectInvocationHandler dataObjHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(argObj);
					JSONObject argJobj = dataObjHandler.getJson();
			
			       	if (ReflectionUtils.isLegacyApiLevel(clientApiLevel)) { 
			   			if (Log.warningEnabled) {
			       			new StringBuilder("Filtering out new APIs, clientApiLevel[").append(clientApiLevel).append("]");
			       			
			       		}
			       		ReflectionUtils.filterOutNewApis(paramClass, argObj);
			       	} else {
			       		if (Log.verboseEnabled) {
			       			if (Log.debugEnabled) {
			       				new StringBuilder(">> NOT Filtering out new APIs, isReplyToClient[true] clientApiLevel[").append(clientApiLevel).append("]");
			       			}
			       		}
					}
			       	
					addValueArgument(args, argName, argJobj);
				} else {
					if (Log.debugEnabled) {
						new StringBuilder("Data derived class [").append(argName).append("] is null");
					}
					addNullArgument(args, argName);
				}

			} else if (ReflectionUtils.isCallbackClass(paramClass)) { // Listeners are sent by name only, without a value
				// The receiving side builds a proxy from the type name and ignores the value.
				addNullArgument(args, argName);

			} else if (ReflectionUtils.isEnumType(paramClass)) {

				if (Log.verboseEnabled) {
					if (Log.debugEnabled) {
						new StringBuilder("arg is an enum[").append(paramClass.getName()).append("]");
					}
				}
				if(argObj != null) {
					// The constant is resolved again from toString(), so toString() must return
					// the constant name, or IllegalArgumentException is thrown.
					addValueArgument(args, argName, Enum.valueOf((Class) paramClass, argObj.toString()));
				} else {
					addNullArgument(args, argName);
				}
			} else if (ReflectionUtils.isExceptionClass(paramClass)){

				if (Log.verboseEnabled) {
					if (Log.debugEnabled) {
						new StringBuilder("arg is Exception [").append(argObj).append("]");
					}
				}
				// Serialize the Exception
				if(argObj != null) {
					
					final Exception exception = (Exception) argObj;
					if(Log.debugEnabled) {
						new StringBuilder("Exception type [").append(exception.getClass().getName()).append("] msg [").append(exception.getMessage()).append("]");
					}
					// Exceptions are stored as a nested object, not through typeValueObject.
					args.put(exceptionObject(argName, exception));
				} else {
					addNullArgument(args, argName);
				}
			} else if (ReflectionUtils.isJsonArrayClass(paramClass)) {
				if (Log.verboseEnabled) {
					if (Log.debugEnabled) {
						new StringBuilder("arg is JSONArray [").append(argObj).append("]");
					}
				}
				// A null JSONArray is stored as NULL by typeValueObject.
				addValueArgument(args, argName, argObj);
				
			} else {
				throw new NavAppInternalException("API Only supports primitives, enums, Strings, JSON or Data derived classes - check [" + paramClass.getName() + "]");
			}
		} else {
			// Primitives and their boxes, String, JSONObject
			addValueArgument(args, argName, argObj);
		}
	}

	/**
	 * Add a value to the array. There is logic if the value is "null"
	 * @param args Arguments to add for String argName
	 * @param argName A Java type, eg. "java.lang.String" or "int"
	 * @param value Event argument
	 */
	private static void addValueArgument(JSONArray args, final String argName, final Object value) {
		final JSONObject jsonObj = typeValueObject(argName, value);	
		args.put(jsonObj);
	}
	
	/**
	 * Add a JSONObject.NULL for the value to the JSONArray for String argName. There is NO
	 * handling for actual data.
	 * @param args
	 * @param argName
	 */
	private static void addNullArgument(JSONArray args, final String argName) {
		final JSONObject jsonObj = typeValueObject(argName, null);
		args.put(jsonObj);
	}
	
	/**
	 * Constructs a new JSONObject with the parameter name as the key and the value is included as the actual
	 * value of the JSONObject, which can be something as a String, a number or JSONObject or JSONArray.
	 * @param key
	 * @param value
	 * @return JSONOBject
	 */
	private static JSONObject typeValueObject(final String key, final Object value) {
		final JSONObject jsonObj = new JSONObject();
		try {
			if (value != null) {
				jsonObj.put(key, value);
			} else {
				// JSONObject.NULL is used because put with a Java null removes the key, and the
				// receiver rejects entries without a key.
				jsonObj.put(key, JSONObject.NULL);
			}
			
		} catch (JSONException e) {
			throw new NavAppInternalException("JSONException creating type-value object type[" + key + "] value[" + value + "]", e);
		}

		return jsonObj;
	}
	
	/**
	 * Serializes an exception with its type, message and stack trace under the given key.
	 * @param key
	 * @param exception
	 * @return the serialized exception
	 */
	private static JSONObject exceptionObject(final String key, final Exception exception) {
		final JSONObject jsonObj = new JSONObject();
		try {
			final JSONObject exceptionObj = new JSONObject();
			
			exceptionObj.put("excep_type", exception.getClass().getName());
			// A null message makes put drop the "excep_msg" key, so it is absent rather than null.
			exceptionObj.put("excep_msg", exception.getMessage());
			
			// Add the StackTrace
			StackTraceElement[] ste = exception.getStackTrace();
			exceptionObj.put("ste_total", ste.length);
			
			JSONArray steArray = new JSONArray();
			for (StackTraceElement stackTraceElement : ste) {
		        final JSONObject elementJson = new JSONObject();
		        elementJson.put("clz", stackTraceElement.getClassName());
		        elementJson.put("met", stackTraceElement.getMethodName());
		        // A null file name drops "fil"; the line number is negative when unavailable.
		        elementJson.put("fil", stackTraceElement.getFileName());
		        elementJson.put("lin", stackTraceElement.getLineNumber());

		        steArray.put(elementJson);
			}

			exceptionObj.put("excep_stack", steArray);
			
			jsonObj.put(key, exceptionObj);
			
		} catch (JSONException e) {
			// On failure the whole exception becomes NULL, so the argument slot is still present.
			if (Log.errorEnabled) {
				new StringBuilder("Failed creating Exception object for [").append(key).append("] [").append(exception.getMessage()).append("]");
			}
			// Fall back to a NULL value.
			return typeValueObject(key, null);
		}

		return jsonObj;
	}
}
