package com.obsatro.navui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;

/**
 * Defines a Setting version change essentially between two consecutive xml configurations (or more than two).
 */
/* package */abstract class VersionChange {

    /**
     * Holds the constructor's fromKey argument, which must be non-empty.
     */
    private final String versionUpgradeTo;
    private final Object defaultValue;
    /**
     * Optional; null when the attribute is not declared.
     */
    private final Object applyWhen;
    private final String parentKey;

    /**
     * Reads the key attribute from the associated {@link AttributeSet} object.
     *
     * @param context The android context
     * @param attrs The attribute set object
     * @return The attribute value, or {@code null} if it was not declared
     */
    static String readParentKey(final Context context, final AttributeSet attrs) {
        // Returns the first matching attribute, or null. The TypedArray is recycled before
        // returning.
        final TypedArray a = obtainAttributes(context, attrs);

        String fromKey = null;

        final int dim = a.getIndexCount();
        for (int i = 0; i < dim; i++) {
            final int id = a.getIndex(i);
            if (id == R.styleable.sc) {
                fromKey = a.getString(id);
                break;
            }
        }
        a.recycle();

        return fromKey;
    }

    /**
     * Reads the default value attribute from the associated {@link AttributeSet} object.
     *
     * @param context The android context
     * @param attrs The attribute set object
     * @param type The {@link TypedValue} type of the attribute
     * @return The default value
     */
    static Object readDefaultValue(final Context context, final AttributeSet attrs, final int type) {
        final Object result = readAttribute(context, attrs, R.styleable.sa, type);
        // An empty string default is rejected here. A missing boolean default comes back as null
        // and is rejected by the constructor instead.
        if (type == TypedValue.TYPE_STRING && TextUtils.isEmpty((String) result)) {
            throw new IllegalArgumentException("Only navui_forceUpgradeWhenCurrentSetting is optional");
        }
        return result;
    }

    /**
     * Reads the navui_forceUpgradeWhenCurrentSetting attribute from the associated {@link AttributeSet} object.
     *
     * @param context The android context
     * @param attrs The attribute set object
     * @param type The {@link TypedValue} type of the attribute
     * @return The applyWhen value or {@code null} if attribute was not declared.
     */
    static Object readApplyWhen(final Context context, final AttributeSet attrs, final int type) {
        return readAttribute(context, attrs, R.styleable.sb, type);
    }

    private static TypedArray obtainAttributes(final Context context, final AttributeSet attrs) {
        if (context == null || attrs == null) {
            throw new NullPointerException("Invalid args");
        }
        // Every read obtains and recycles its own TypedArray from the same styleable, so
        // constructing one change parses the attributes three times.
        return context.obtainStyledAttributes(attrs, R.styleable.rZ, 0, 0);
    }

    private static Object readAttribute(final Context context, final AttributeSet attrs, final int navuiId, final int type) {
        final TypedArray a = obtainAttributes(context, attrs);

        Object result = null;
        final int dim = a.getIndexCount();
        for (int i = 0; i < dim; i++) {
            final int id = a.getIndex(i);
            if (id == navuiId) {
                // An attribute that is declared but has no value is an error, unlike one that is
                // absent, which returns null.
                if (!a.hasValue(id)) {
                    throw new IllegalStateException("No value defined for [" + Integer.toHexString(navuiId) + "]");
                }

                switch (type) {
                    case TypedValue.TYPE_INT_BOOLEAN:
                        // The false fallback is never used, because hasValue was checked above.
                        result = a.getBoolean(id, false);
                        break;
                    case TypedValue.TYPE_STRING:
                        result = a.getString(id);
                        break;
                    default:
                        // Only boolean and string values are supported.
                        throw new IllegalArgumentException("Unsupported type. Got [" + type + "]");
                }

                break;
            }
        }
        a.recycle();

        return result;
    }

    /**
     * Instantiates a {@link VersionChange}. Throws if appContext or context are {@code null}, if key or fromKey are
     * empty, if defaultValue is {@code null} or if versionStamp is empty.
     * 
     * @param appContext The app context
     * @param context The android context
     * @param fromKey The version to upgrade to. Mandatory.
     * @param defaultValue The new default value
     * @param applyWhen The value that a saved setting will have to match in order to enable this version upgrade
     * @param key The key of the setting this change belongs to
     * @param versionStamp The current version
     */
    VersionChange(final AppContext appContext, final Context context, final String fromKey, final Object defaultValue,  final Object applyWhen,
            final String key, final String versionStamp) {

        // Checks run in order: null contexts throw NullPointerException; an empty key, an empty
        // fromKey or a null default throws IllegalArgumentException; an empty versionStamp throws
        // last.
        if (appContext == null || context == null) {
            throw new NullPointerException("Invalid args");
        } else if (TextUtils.isEmpty(key) || TextUtils.isEmpty(fromKey) || defaultValue == null) {
            throw new IllegalArgumentException("Only navui_forceUpgradeWhenCurrentSetting is optional");
        } else if(TextUtils.isEmpty(versionStamp)) {
            throw new IllegalArgumentException("Invalid currentVersion arg. Got[" + versionStamp + "]");
        }

        this.parentKey = key;
        this.versionUpgradeTo = fromKey;
        this.defaultValue = defaultValue;
        this.applyWhen = applyWhen;
    }

    /**
     * Returns a debugging text with the values of this version change
     */
    @Override
    public String toString() {
        // The initial capacity of 256 covers typical keys and values without resizing.
        final StringBuffer sb = new StringBuffer(256);

        sb.append("VersionChange[").append("parentKey:").append(parentKey).append(", versionUpgradeTo:").append(versionUpgradeTo);
        sb.append(", defaultValue:").append(defaultValue).append(", applyWhen:").append(applyWhen).append("]");

        return sb.toString();
    }

    /**
     * Returns the "to version" of this version change
     * 
     * @return The setting version number
     */
    protected final String getVersionUpgradeTo() {
        return versionUpgradeTo;
    }

    /**
     * Returns the default Object that corresponds to this version change.
     * 
     * @return The default Object
     */
    protected Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the value a saved setting has to match for this change to be applied.
     * 
     * @return The applyWhen value, or {@code null} if not declared
     */
    protected Object getApplyWhen() {
        return applyWhen;
    }

    /**
     * Returns the key of the setting this change belongs to
     * 
     * @return The setting key
     */
    protected final String getParentKey() {
        return parentKey;
    }
}
