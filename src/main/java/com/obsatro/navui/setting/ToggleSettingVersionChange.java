package com.obsatro.navui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obsatro.navui.appkit.AppContext;

/**
 * A {@link VersionChange} of a {@link ToggleSetting}, whose default and apply-when values are booleans.
 */
final class ToggleSettingVersionChange extends VersionChange {

    /**
     * Instantiates a new object of this type.
     * 
     * @param appContext The application context
     * @param context The android context used to read the attributes
     * @param attrs The android attributes
     * @param parentKey The original key of the corresponding setting that is using this object
     * @param version The current setting version
     */
    public ToggleSettingVersionChange(final AppContext appContext, final Context context, final AttributeSet attrs,
            final String parentKey, final String version) {
        // The key read from the attributes goes into the fromKey slot, and the caller's parentKey
        // becomes the key. Both the default and applyWhen are read as booleans; applyWhen is null
        // when it is not declared.
        super(appContext, context, VersionChange.readParentKey(context, attrs), VersionChange.readDefaultValue(
                context, attrs, TypedValue.TYPE_INT_BOOLEAN),  VersionChange.readApplyWhen(context, attrs, TypedValue.TYPE_INT_BOOLEAN), parentKey, version);
    }

    /**
     * Null when navui_forceUpgradeWhenCurrentSetting is absent. ToggleSetting.isValueApplicable
     * throws in that case.
     */
    protected final Boolean getValueForForcedUpgrade() {
        return (Boolean) super.getApplyWhen();
    }
}
