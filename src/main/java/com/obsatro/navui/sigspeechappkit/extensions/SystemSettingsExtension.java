/*
 * Handles a speech-platform request that reads or writes one named setting in the
 * "com.obsatro.navui.settings" store. execute checks the parameters settingName, settingType,
 * opType and the optional value and defaultValue, and looks the type and operation strings up in
 * the two nested enums. It then dispatches on the operation, and the chosen SettingType constant
 * makes the typed get or put call on SystemSettings. The returned DataObject starts false and
 * becomes true only when a read yields a value or a write reports success; any value that was read
 * goes under the "result" property.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

import java.util.HashMap;
import java.util.Map;

/** Gets or sets a system setting by name, type and operation. */
public class SystemSettingsExtension implements Extension {

    private AppContext appContext;

    public SystemSettingsExtension(AppContext appContext_) {
        appContext = appContext_;
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        // Stays false on every rejected input, including a null parameters_, so callers see
        // failure as a false value rather than an exception.
        DataObject returnedProperties = new DataObject(false);
        if (parameters_ != null) {
            boolean pass = true;
            // Each check runs only while pass is still true, so a later check never touches a
            // parameter an earlier one rejected. By the time value and defaultValue are compared,
            // settingType is known to map to a SettingType.
            if (!(parameters_.get("settingName") != null
                    && parameters_.get("settingName").getValue() instanceof String)) {
                pass = false;
            }
            if (pass && !(parameters_.get("settingType") != null
                    && parameters_.get("settingType").getValue() instanceof String
                    && SettingType.getByName((String) parameters_.get("settingType").getValue()) != null)) {
                pass = false;
            }
            if (pass && !(parameters_.get("opType") != null
                    && parameters_.get("opType").getValue() instanceof String
                    && OperationType.getByName((String) parameters_.get("opType").getValue()) != null)) {
                pass = false;
            }
            // The class match is exact, not instanceof: with settingType "double", an Integer 5 is
            // rejected while a Double 5.0 passes. A parameter that is present but holds null also
            // fails the whole request.
            if (pass && parameters_.get("value") != null) {
                if (parameters_.get("value").getValue() == null
                        || !(parameters_.get("value").getValue().getClass() ==
                        SettingType.getByName((String) parameters_.get("settingType").getValue()).getTypeClass())) {
                    pass = false;
                }
            }
            if (pass && parameters_.get("defaultValue") != null) {
                if (parameters_.get("defaultValue").getValue() == null
                        || !(parameters_.get("defaultValue").getValue().getClass() ==
                        SettingType.getByName((String) parameters_.get("settingType").getValue()).getTypeClass())) {
                    pass = false;
                }
            }
            if (pass) {
                SystemSettings settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                OperationType operation = OperationType.getByName((String) parameters_.get("opType").getValue());
                String settingName = (String) parameters_.get("settingName").getValue();
                SettingType settingType = SettingType.getByName((String) parameters_.get("settingType").getValue());
                switch (operation) {
                case GET:
                    try {
                        Object result = settingType.getSettingValue(settings, settingName);
                        returnedProperties.setPropertyValue("result", result);
                        returnedProperties.setValue(true);
                    } catch (SystemSettings.SettingNotFoundException e) {
                        // A missing setting is not a failure when defaultValue was supplied: that
                        // value becomes the result and the call reports true. Without it, the
                        // object stays false.
                        Parameter parameter = parameters_.get("defaultValue");
                        if (parameter != null) {
                            returnedProperties.setPropertyValue("result", parameter.getValue());
                            returnedProperties.setValue(true);
                        }
                    }
                    break;
                case SET:
                    // SET without a value leaves the result false; otherwise the boolean from the
                    // typed put call is returned as is.
                    if (parameters_.get("value") != null) {
                        returnedProperties.setValue(settingType.setSettingValue(settings, settingName, parameters_.get("value").getValue()));
                    }
                    break;
                // GETSET returns the old value and then writes the new one, so the returned flag
                // reflects only whether the read succeeded, not the write. The write still happens
                // when the setting was not found.
                case GETSET:
                    try {
                        Object result = settingType.getSettingValue(settings, settingName);
                        returnedProperties.setPropertyValue("result", result);
                        returnedProperties.setValue(true);
                    } catch (SystemSettings.SettingNotFoundException e) {
                    }
                    if (parameters_.get("value") != null) {
                        settingType.setSettingValue(settings, settingName, parameters_.get("value").getValue());
                    }
                    break;
                default:
                    break;
                }
            }
        }
        return returnedProperties;
    }

    /**
     * Maps the lowercase opType strings to operations; lookup is case-sensitive, so "GET" yields
     * null and the request is rejected.
     */
    public enum OperationType {
        GET ("get"),
        SET ("set"),
        GETSET ("getset");

        private final String name;
        /**
         * Filled once in the static block from the name field rather than the constant names, so
         * the keys are "get", "set" and "getset".
         */
        private static final Map<String, OperationType> typesByName = new HashMap<String, OperationType>();
        static {
            for (OperationType type : OperationType.values()) {
                typesByName.put(type.name, type);
            }
        }

        private OperationType(String name) {
            this.name = name;
        }

        public static OperationType getByName(String name) {
            return typesByName.get(name);
        }
    }

    /**
     * Each constant pairs a settingType string with the exact Java class a value must have, and
     * implements the typed read and write against SystemSettings.
     */
    enum SettingType {
        BOOLEAN("boolean", Boolean.class) {
            @Override
            public boolean setSettingValue(SystemSettings settings_, String setting_, Object newValue_) {
                return settings_.putBoolean(setting_, (Boolean) newValue_);
            }

            @Override
            public Object getSettingValue(SystemSettings settings_, String setting_)
                    throws SettingNotFoundException {
                return settings_.getBoolean(setting_);
            }
        },
        STRING("string", String.class) {
            @Override
            public boolean setSettingValue(SystemSettings settings_, String setting_, Object newValue_) {
                return settings_.putString(setting_, (String) newValue_);
            }

            @Override
            public Object getSettingValue(SystemSettings settings_, String setting_)
                    throws SettingNotFoundException {
                return settings_.getString(setting_);
            }
        },
        INTEGER("integer", Integer.class) {
            @Override
            public boolean setSettingValue(SystemSettings settings_, String setting_, Object newValue_) {
                return settings_.putInt(setting_, (Integer) newValue_);
            }

            @Override
            public Object getSettingValue(SystemSettings settings_, String setting_)
                    throws SettingNotFoundException {
                return settings_.getInt(setting_);
            }
        },
        DOUBLE("double", Double.class) {
            @Override
            public boolean setSettingValue(SystemSettings settings_, String setting_, Object newValue_) {
                // The Double is narrowed to float for storage, so reading it back gives the float
                // widened to double: 0.1 comes back as 0.10000000149011612.
                return settings_.putFloat(setting_, ((Double) newValue_).floatValue());
            }

            @Override
            public Object getSettingValue(SystemSettings settings_, String setting_)
                    throws SettingNotFoundException {
                return Double.valueOf(settings_.getFloat(setting_));
            }
        };

        private final String name;
        private final Class<?> typeClass;
        private static final Map<String, SettingType> typesByName = new HashMap<String, SettingType>();
        static {
            for (SettingType type : SettingType.values()) {
                typesByName.put(type.name, type);
            }
        }

        private SettingType(String name_, Class<?> typeClass_) {
            name = name_;
            typeClass = typeClass_;
        }

        public static SettingType getByName(String name) {
            return typesByName.get(name);
        }

        public Class<?> getTypeClass() {
            return typeClass;
        }

        /**
         * Implementations throw SettingNotFoundException when the name is absent, which execute
         * turns into the defaultValue fallback or an empty result.
         */
        public abstract Object getSettingValue(SystemSettings settings_, String setting_)
                throws SettingNotFoundException;

        /**
         * Each implementation casts newValue_ directly, so it must be an instance of
         * getTypeClass(); execute ensures this through its exact class check.
         */
        public abstract boolean setSettingValue(SystemSettings settings_, String setting_, Object newValue_);
    }

}
