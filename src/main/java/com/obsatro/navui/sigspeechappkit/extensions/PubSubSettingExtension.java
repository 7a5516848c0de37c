package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads or writes a pub/sub setting. Arguments: "name", "type" ("boolean", "string", "integer")
 * and "operation" ("get", "set", "getset"). Any missing or unknown argument gives false.
 */
public class PubSubSettingExtension implements Extension {

    private final SystemPubSubManager pubSubManager;

    public PubSubSettingExtension(final SystemPubSubManager pubSubManager) {
        this.pubSubManager = pubSubManager;
    }

    @Override
    public DataObject execute (final Parameters data) {

        // This will hold the result, initially false
        DataObject startResult = new DataObject(Boolean.valueOf(false));

        boolean dataValid = false;

        // name, type and operation must all be present and non-null, or nothing is run.
        if ((data != null) && data.containsNotNull("name") && data.containsNotNull("type")) {
            if (data.containsNotNull("operation")) {
                dataValid = true;
            }
        }

        if (dataValid) {
            final String operationName = (String) data.get("operation").getValue();
            Operation operation = null;
            if (operationName != null) {
                operation = Operation.getByName(operationName);
            }
            if (operation != null) {
                // verifyArguments also stores the setting type on the enum constant, and execute()
                // reads it from there. Verification must therefore come first. The field lives on
                // a singleton constant, so every call shares it.
                if (operation.verifyArguments(data)) {
                    startResult = operation.execute(data, pubSubManager);
                }
            }
        }
        return startResult;
    }

    /**
     * An enumeration that represents a get or set operation. Each of the enumeration literals must implement the <code>execute()</code> method to implement get, set or both for the operation. 
     *
     */
    public enum Operation {

    	GET("get") {
    		@Override
    		public final DataObject execute(final Parameters data, final SystemPubSubManager pubSubManager) {
    			// The value is always true. The setting read, or the default, is in the "result"
    			// property.
    			final DataObject result = new DataObject(Boolean.valueOf(true));
    			final String settingName = (String) data.get("name").getValue();
    			final Object defaultValue = data.get("default_value").getValue();
    			final Object value = settingType.getSettingValue(pubSubManager, settingName, defaultValue);
    			result.setPropertyValue("result", value);
    			return result;
    		}
    	},

    	SET("set") {
    		@Override
    		public final DataObject execute(final Parameters data, final SystemPubSubManager pubSubManager) {
    			final String settingName = (String) data.get("name").getValue();
    			final Object value = data.get("value").getValue();
    			// For the shown setting types this is always true.
    			final boolean result = settingType.setSettingValue(pubSubManager, settingName, value);
    			return new DataObject(Boolean.valueOf(result));
    		}
    	},

        GETSET("getset") {
            @Override
            public final DataObject execute(final Parameters data, final SystemPubSubManager pubSubManager) {
                // GET and SET keep the type from their own last verifyArguments, so GETSET copies
                // its verified type into both before delegating.
                GET.setSettingType(settingType);
                SET.setSettingType(settingType);

                // Reads before writing, so the result holds the old value. For example, with 5
                // stored and value 7, the result is 5 and 7 is then stored.
                DataObject result = GET.execute(data, pubSubManager);
                SET.execute(data, pubSubManager);

                return result;
            }
        };

        private final String name;

        /**
         * the setting type is part of the operation it is given when the operation is retrieved and verified. 
         */
        protected SettingType settingType;

        /**
         * Keyed by the lower-case name; HashMap lookup is case-sensitive, so "GET" is not found.
         */
        private static final Map<String, Operation> operationsByName = new HashMap<String, Operation>();

        static {
            for (Operation type : values()) {
                operationsByName.put(type.name, type);
            }
        }

        /**
         * Create a new operation by supplying the name under which it is looked up.
         * @param name The name of the operation (get, set, etc).
         */
        Operation(final String name) {
            this.name = name;
        }

        /**
         * Helper operation to set the setting type on an operation.
         * @param setting The setting type.
         */
        protected final void setSettingType(final SettingType setting) {
            settingType = setting;
        }

        /**
         * retrieves the operation by name.
         * @param name The operation name to find.
         * @return the operation or null if not found.
         */
        public static Operation getByName(final String name) {
            return operationsByName.get(name);
        }

        /**
         * Method to verify all the arguments required for a particular operation and setting type. The method will look up the setting type
         * and pass this to the verify method to the particular setting type class. 
         * @param data The data--containing the arguments--to use.
         * @return true if verified ok.
         */
        public boolean verifyArguments(final Parameters data) {
            settingType = SettingType.getByName((String) data.get("type").getValue());
            return (settingType != null ? settingType.verifyArguments(data, this) : false);
        }

        /**
         * This is the abstract method to be completed per enumeration literal. Basically it is delegated to a method on the 'setting type' to obtain the correct value.
         * @param data The data to use.
         * @param pubSubManager The pubSubManager to use.
         * @return The data object with the result of the operation. 
         */
        public abstract DataObject execute(final Parameters data, final SystemPubSubManager pubSubManager);

    }

    /**
     * An enumeration that represents a setting type. Each of the enumeration literals must implement the <code>setSettingValue()</code> and
     * <code>getSettingValue()</code> methods to set and get the correct type of data. 
     */
    enum SettingType {

    	BOOLEAN("boolean", Boolean.class) {
    		@Override
    		public final boolean setSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object value) {
    			// The cast relies on verifyArguments having checked that the value's class is
    			// Boolean.
    			pubSubManager.putBoolean(settingName, ((Boolean) value).booleanValue());
    			return true;
    		}

    		@Override
    		public final Object getSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object defaultValue) {
    			return Boolean.valueOf(pubSubManager.getBoolean(settingName, ((Boolean) defaultValue).booleanValue()));
    		}
    	},

    	STRING("string", String.class) {
    		@Override
    		public final boolean setSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object value) {
    			pubSubManager.putString(settingName, (String) value);
    			return true;
    		}

    		@Override
    		public final Object getSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object defaultValue) {
    			return pubSubManager.getString(settingName, (String) defaultValue);
    		}
    	},

    	INTEGER("integer", Integer.class) {
    		@Override
    		public final boolean setSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object value) {
    			pubSubManager.putInt(settingName, ((Integer) value).intValue());
    			return true;
    		}

    		@Override
    		public final Object getSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object defaultValue) {
    			return Integer.valueOf(pubSubManager.getInt(settingName, ((Integer) defaultValue).intValue()));
    		}
    	};

    	private static final Map<String, SettingType> typesByName = new HashMap<String, SettingType>();

    	static {
    		for (SettingType type : values()) {
    			typesByName.put(type.name, type);
    		}
    	}

    	SettingType(final String name, final Class<?> valueType) {
    		this.name = name;
    		this.valueType = valueType;
    	}

    	private final String name;

    	private final Class<?> valueType;

    	/**
    	 * Retrieve the setting type by name.
    	 * 
    	 * @param name
    	 *            The name (boolean, string or integer) of the setting type to
    	 *            retrieve.
    	 * @return The setting type, null if not found.
    	 */
    	public static SettingType getByName(final String name) {
    		return typesByName.get(name);
    	}

    	/**
    	 * Verifies that the arguments required by the given operation are present
    	 * and hold values of this setting type.
    	 * 
    	 * @param data
    	 *            The data--containing the arguments--to use.
    	 * @param operation
    	 *            The operation to verify.
    	 * @return true if verified ok.
    	 */
    	public boolean verifyArguments(final Parameters data, final Operation operation) {

    		// SET needs only "value", GET needs only "default_value", and GETSET needs both.
    		final boolean hasValue = (operation == Operation.SET) || (operation == Operation.GETSET);
    		final boolean hasDefaultValue = (operation != Operation.SET);

    		return (!hasValue || isValidArgument("value", data)) && (!hasDefaultValue || isValidArgument("default_value", data));

    	}

    	private boolean isValidArgument(final String argumentName, final Parameters data) {

    		boolean valid = false;

    		if (data.containsNotNull(argumentName)) {
    			final Object value = data.get(argumentName).getValue();
    			// An exact class match is required and subclasses do not match. For example, a
    			// Long 5 for the integer type is rejected.
    			valid = (value != null) && (value.getClass() == valueType);
    		}

    		return valid;
    	}

    	public abstract Object getSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object defaultValue);

    	public abstract boolean setSettingValue(final SystemPubSubManager pubSubManager, final String settingName, final Object value);

    }
}
