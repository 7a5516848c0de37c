/*
 * Builds a category header whose text is the group's label and whose text visibility comes from an
 * integer XML attribute. The constructor reads that attribute once. onCreateView maps it to the
 * view kit's Visibility enum, then registers the inherited value and visibility receivers against
 * the new view.
 */
package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavSettingCategoryView;
import com.obsatro.navui.viewkit.NavSettingCategoryView$Attributes;
import com.obsatro.navui.viewkit.Visibility;

/**
 * A group of settings shown under a category header with the label of the category.
 * <p>
 * The visibility of the header text is read from XML as a View visibility value.
 * </p>
 * @see SettingGroup
 */
public class SettingCategory extends SettingGroup {

    private int mVisibility;
    public SettingCategory(AppContext appContext, Context context, AttributeSet attrs) {
        super(appContext, context, attrs);
        // Set before the loop because getIndexCount covers only attributes present in XML, so an
        // absent attribute leaves the header visible.
        mVisibility = View.VISIBLE;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingCategory,
                0, 0);

        final int N = a.getIndexCount();

        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SettingCategory_visibility) {
                mVisibility = a.getInt(attr, View.VISIBLE);
            }
        }

        a.recycle();
    }

    @Override
    public View onCreateView(Context context) {
        NavSettingCategoryView settingView = getContext().getViewKit().newView(
                NavSettingCategoryView.class, context, null);
        settingView.getModel().putString(NavSettingCategoryView$Attributes.TEXT, getLabel().toString());
        Visibility visibility;
        // Maps Android View constants to Visibility; any other integer, for example 12, falls
        // through to VISIBLE.
        switch (mVisibility) {
        case View.INVISIBLE: {
            visibility = Visibility.INVISIBLE;
            break;
        }
        case View.GONE: {
            visibility = Visibility.GONE;
            break;
        }
        case View.VISIBLE:
        default: {
            visibility = Visibility.VISIBLE;
            break;
        }
        }
        settingView.getModel().putEnum(NavSettingCategoryView$Attributes.TEXT_VISIBILITY, visibility);
        // mView must be assigned before registerReceivers, because a stored or broadcast
        // visibility is applied through setVisible, which does nothing while the view is null.
        mView = settingView.getView();
        registerReceivers();
        return mView;
    }

    @Override
    protected final Setting withIntent(Intent intent) {
        // Categories cannot carry an intent; an intent element inside one fails inflation.
        throw new UnsupportedOperationException();
    }
}
