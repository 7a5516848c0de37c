package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for settings that contain other settings.
 * <p>
 * Children are added by the {@link SettingInflater} in the order they appear in XML.
 * A SettingGroup has no value and no view of its own.
 * </p>
 * @see Setting
 */
public abstract class SettingGroup extends Setting {

    public SettingGroup(AppContext appContext, Context context, AttributeSet attrs) {
        super(appContext, context, attrs);
    }

    /**
     * The settings field is initialised after super() returns, whatever its position in the file,
     * so it exists before addAll. Children are shared with the source, not copied.
     */
    SettingGroup(SettingGroup source, Intent intent) {
        super(source, intent);
        settings.addAll(source.settings);
    }

    public int getSettingCount() {
        return settings.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getSettingCount() - 1.
     */
    public Setting getSetting(int index) {
        return settings.get(index);
    }

    public void addSetting(Setting setting) {
        settings.add(setting);
    }

    @Override
    protected final Object readValue(TypedArray a, int index) {
        return null;
    }

    @Override
    public View onCreateView(Context context) {
        throw new IllegalStateException("You can't create a view for setting group");
    }

    private final List<Setting> settings = new ArrayList<Setting>();
}
