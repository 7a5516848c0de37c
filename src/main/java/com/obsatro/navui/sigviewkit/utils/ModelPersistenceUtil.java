/*
 * Copies chosen model attributes into an Android Bundle and back, using each attribute's enum name
 * as the bundle key. For every requested attribute, the two public methods walk the Persistor
 * constants in declaration order and stop at the first one whose value class is assignable from
 * the attribute's declared type. That constant moves the typed value from one side to the other.
 * Work happens only when the model is a BaseModel. Null values are never written on either side,
 * and an attribute that no constant accepts is reported through the programming-error log.
 */
package com.obsatro.navui.sigviewkit.utils;

import com.obsatro.navui.core.Model$Attributes;
import android.os.Bundle;
import android.os.Parcelable;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.io.Serializable;

/**
 * Utility class for saving/restoring {@link Model}s.
 */
public final class ModelPersistenceUtil {

    /**
     * Restores the attributes stored in a {@link Bundle} in a {@link Model}. Currently, any {@link Model} that is a
     * descendant of {@link BaseModel} is supported, as well as any attribute type that is part of the {@link Persistor}
     * enum.
     *
     * @param into the {@link Model} to restore into
     * @param from the {@link Bundle} to restore from
     * @param attributes contains the list of attribute keys that should be restored
     * @param <K> this should be an Enum that implements {@link Model.Attributes}
     */
    public static <K extends Enum<K> & Model$Attributes> void restoreModelFromBundle(final Model<K> into,
            final Bundle from, final K[] attributes) {
        // Restoring happens only for BaseModel instances; any other Model is left untouched,
        // whatever the bundle holds.
        if (into instanceof BaseModel) {
            // Attributes are handled one at a time, so a failure to match one attribute does not
            // stop the rest from being restored.
            for (K attr : attributes) {
                boolean written = false;
                // The order of values() is the declaration order, and it decides ties. A String
                // attribute matches STRING before CHARSEQUENCE, and an enum attribute matches ENUM
                // before SERIALIZABLE, even though Serializable.class.isAssignableFrom also holds
                // for every enum type.
                for (Persistor persistor : Persistor.values()) {
                    // restoreToModel returns true as soon as the type matches, even when the
                    // bundle has no value for this key and the model is left as it was.
                    if (persistor.restoreToModel(attr, into, from)) {
                        written = true;
                        break;
                    }
                }
                // written stays false only when no constant's value class is assignable from the
                // attribute's type, for example a type that is not an enum, boxed primitive,
                // String, CharSequence, Parcelable or Serializable.
                if (!written && Log.programmingErrorEnabled) {
                    Log.programmingError("ModelPersistenceUtil", "Could not put attribute into model: " + attr.name());
                }
            }
        } else if (Log.verboseEnabled) {
            // This branch reads attributes[0], so when verbose logging is on it needs a non-empty
            // attributes array.
            new StringBuilder().append("Not restoring ").append(attributes[0].getClass().getName()).toString();
        }
    }

    /**
     * Writes attributes from a {@link Model} to a {@link Bundle} without clearing the Bundle first. Currently, any
     * {@link Model} that is a descendant of {@link BaseModel} is supported, as well as any attribute type that is part
     * of the {@link Persistor} enum.
     *
     * @param from the {@link Model} to save data from
     * @param into the {@link Bundle} to save data into
     * @param attributes contains the list of attribute keys that should be saved
     * @param <K> this should be an Enum that implements {@link Model.Attributes}
     */
    public static <K extends Enum<K> & Model$Attributes> void saveModelToBundle(final Model<K> from,
            final Bundle into, final K[] attributes) {
        // Same gate as on restore: only BaseModel instances are saved, and nothing is written into
        // the bundle for other models.
        if (from instanceof BaseModel) {
            for (K attr : attributes) {
                boolean written = false;
                // The first matching constant wins here too. Since restore walks the same order, a
                // key written by one constant is read back by that same constant.
                for (Persistor persistor : Persistor.values()) {
                    if (persistor.saveToBundle(attr, from, into)) {
                        written = true;
                        break;
                    }
                }
                // The message is sent only when no constant's value class accepted the attribute's
                // declared type; a null value on a matching type is not reported.
                if (!written && Log.programmingErrorEnabled) {
                    Log.programmingError("ModelPersistenceUtil", "could not put attribute into bundle: " + attr.name());
                }
            }
        } else if (Log.verboseEnabled) {
            new StringBuilder().append("Not saving ").append(attributes[0].getClass().getName()).toString();
        }

    }

    /**
     * Each constant pairs one value class with typed save and restore steps. Constant order
     * matters because saveToBundle and restoreToModel accept every attribute type that the value
     * class is assignable from, not just exact matches.
     */
    private static enum Persistor {
        ENUM(Enum.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // A null from the model means nothing is put, so any entry already stored in the
                // bundle under this key stays, because the bundle is never cleared.
                Enum e = model.getEnum(key);
                if (e != null) {
                    if (Log.verboseEnabled) {
                        // This log text calls getSimpleName on the enclosing class of the
                        // attribute enum, so it expects that enum to be nested inside another
                        // class.
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(e.name()).toString();

                    }
                    // The key is key.name() alone, so attributes with the same name from different
                    // attribute enums share one bundle slot and the later save replaces the
                    // earlier one.
                    bundle.putSerializable(key.name(), e);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                // The cast to Enum fails with a ClassCastException if some other serializable
                // value was stored under the same name.
                Enum e = (Enum) bundle.getSerializable(key.name());
                if (e != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(e.name()).toString();
                    }
                    model.putEnum(key, e);
                }
            }
        },
        INTEGER(Integer.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // getInt gives a boxed Integer, so a missing value comes back as null and is
                // skipped rather than saved as zero.
                Integer i = model.getInt(key);
                if (i != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(i).toString();
                    }
                    // putInt unboxes i, and the check above makes sure it is not null.
                    bundle.putInt(key.name(), i);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                // A generic get followed by a cast, so a value of another type stored under this
                // name throws instead of being ignored.
                Integer i = (Integer) bundle.get(key.name());
                if (i != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(i).toString();
                    }
                    model.putInt(key, i);
                }
            }
        },
        FLOAT(Float.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // Same null-skip rule as INTEGER: a missing float is not saved as 0.0.
                Float f = model.getFloat(key);
                if (f != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(f).toString();
                    }
                    bundle.putFloat(key.name(), f);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                Float f = (Float) bundle.get(key.name());
                if (f != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(f).toString();
                    }
                    model.putFloat(key, f);
                }
            }
        },
        BOOLEAN(Boolean.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // A missing Boolean is skipped, so restore later cannot tell it apart from a key
                // that was never saved.
                Boolean b = model.getBoolean(key);
                if (b != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(b).toString();
                    }
                    bundle.putBoolean(key.name(), b);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                Boolean b = (Boolean) bundle.get(key.name());
                if (null != b) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(b).toString();
                    }
                    model.putBoolean(key, b);
                }
            }
        },
        STRING(String.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // Only non-null strings are written; an empty string is non-null and is saved as
                // it is.
                String s = model.getString(key);
                if (s != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(s).toString();
                    }
                    bundle.putString(key.name(), s);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                // Both the bundle value and the current model value are read, because restore
                // fills the model only where it is still empty.
                String bundleValue = (String) bundle.get(key.name());
                String modelValue = model.getString(key);

                // Unlike the enum, number and boolean constants, a string already set in the model
                // is kept: with model "abc" and bundle "xyz", the model still holds "abc" after
                // restore.
                if (bundleValue != null && modelValue == null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(bundleValue).toString();
                    }
                    model.putString(key, bundleValue);
                }
            }
        },
        CHARSEQUENCE(CharSequence.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // Only attributes whose declared type is CharSequence or a supertype reach this
                // constant, because String attributes are caught earlier by STRING.
                CharSequence charSequence = model.getCharSequence(key);
                if (charSequence != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(charSequence).toString();
                    }
                    bundle.putCharSequence(key.name(), charSequence);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                CharSequence bundleValue = (CharSequence) bundle.get(key.name());
                CharSequence modelValue = model.getCharSequence(key);

                // As with STRING, a value already present in the model wins over the bundle value;
                // only a null model value is replaced.
                if (bundleValue != null && modelValue == null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(bundleValue).toString();
                    }
                    model.putCharSequence(key, bundleValue);
                }
            }
        },
        PARCELABLE(Parcelable.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // The object is cast to Parcelable by its declared attribute type; the cast fails
                // if the model holds an object of another class under this key.
                Parcelable parcelable = (Parcelable) model.getObject(key);
                if (parcelable != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(parcelable).toString();
                    }
                    // A type that is both Parcelable and Serializable is stored here as a
                    // Parcelable, because PARCELABLE is tried before SERIALIZABLE.
                    bundle.putParcelable(key.name(), parcelable);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                // getParcelable returns null when the key is absent, and then the model is left
                // unchanged.
                Parcelable parcelable = bundle.getParcelable(key.name());
                if (null != parcelable) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(parcelable).toString();
                    }
                    // Restored values go back through putObject, the same generic slot that save
                    // read through getObject.
                    model.putObject(key, parcelable);
                }
            }
        },
        SERIALIZABLE(Serializable.class) {
            @Override
            public final <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                    final Bundle bundle) {
                // This constant takes any Serializable type that no earlier constant claimed, so
                // it is the last type checked.
                Serializable serializable = (Serializable) model.getObject(key);
                if (serializable != null) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(SAVING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(serializable).toString();
                    }
                    // The value is put into the bundle by reference through putSerializable.
                    bundle.putSerializable(key.name(), serializable);
                }
            }

            @Override
            public final <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                    final Bundle bundle) {
                // A missing key gives null and the model keeps its current value.
                Serializable serializable = bundle.getSerializable(key.name());
                if (null != serializable) {
                    if (Log.verboseEnabled) {
                        new StringBuilder().append(RESTORING).append(" ")
                                .append(key.getDeclaringClass().getDeclaringClass().getSimpleName()).append(".")
                                .append(key.name()).append(SPACE_VALUE_COLON).append(serializable).toString();
                    }
                    model.putObject(key, serializable);
                }
            }
        };

        /**
         * The widest type this constant can handle; it is matched against the attribute's declared
         * type with isAssignableFrom, so subtypes are accepted too.
         */
        private final Class<?> valueClass;

        private Persistor(final Class<?> valueClass) {
            this.valueClass = valueClass;
        }

        /**
         * Called only after the type check in saveToBundle, so implementations may cast model
         * values to their value class.
         */
        protected abstract <K extends Enum<K> & Model$Attributes> void save(final K key, final Model<K> model,
                final Bundle bundle);

        /**
         * Called only after the type check in restoreToModel, so implementations may cast bundle
         * values to their value class.
         */
        protected abstract <K extends Enum<K> & Model$Attributes> void restore(final K key, final Model<K> model,
                final Bundle bundle);

        /**
         * Returns true once the type matches, whether or not save actually wrote anything, which
         * ends the search over the other constants.
         */
        public <K extends Enum<K> & Model$Attributes> boolean saveToBundle(final K key, final Model<K> model,
                final Bundle bundle) {
            // When the helper gives back null, the condition below fails and this constant reports
            // no match.
            Model$Attributes attr = ComparisonUtil.checkAndGetInstanceOfWithoutException(key, Model$Attributes.class);
            boolean success = false;
            // isAssignableFrom checks the declared attribute type, not the runtime class of the
            // stored value.
            if (attr != null && valueClass.isAssignableFrom(attr.getType())) {
                save(key, model, bundle);
                success = true;
            }
            return success;
        }

        /**
         * Works like saveToBundle: a type match returns true even if the bundle had no value for
         * this key.
         */
        public <K extends Enum<K> & Model$Attributes> boolean restoreToModel(final K key, final Model<K> model,
                final Bundle bundle) {
            // A null result means no match, so the outer loop moves on to the next constant.
            Model$Attributes attr = ComparisonUtil.checkAndGetInstanceOfWithoutException(key, Model$Attributes.class);
            boolean success = false;
            if (attr != null && valueClass.isAssignableFrom(attr.getType())) {
                restore(key, model, bundle);
                success = true;
            }
            return success;
        }
    }

    /**
     * Word placed at the start of save log messages.
     */
    private static final String SAVING = "saving";

    /**
     * Word placed at the start of restore log messages.
     */
    private static final String RESTORING = "restoring";

    /**
     * Separator put between the attribute name and its value in log messages.
     */
    private static final String SPACE_VALUE_COLON = " with value:";
}
