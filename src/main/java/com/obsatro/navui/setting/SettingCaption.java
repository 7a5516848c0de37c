/*
 * Renders a setting as a caption view showing its XML title, which is an empty string when none is
 * given, and rejects any attached intent.
 */
package com.obsatro.navui.setting;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.viewkit.NavSettingCaptionView;
import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;

/**
 * A Setting that shows its title as a caption.
 */
public class SettingCaption extends Setting {

    public SettingCaption(AppContext appContext, Context context, AttributeSet attrs) {
        super(appContext, context, attrs);
    }

    @Override
    public View onCreateView(Context context) {
        // Unlike the base view, this does not call registerReceivers or store mView and the model,
        // so value and visibility broadcasts do not reach it.
        NavSettingCaptionView captionView = getContext().getViewKit().newView(
                NavSettingCaptionView.class, context, null);

        captionView.getModel().putString(NavSettingCaptionView$Attributes.TITLE, getTitle().toString());

        return captionView.getView();
    }

    @Override
    protected final Setting withIntent(Intent intent) {
        // An intent element nested in a caption fails inflation here.
        throw new UnsupportedOperationException();
    }
}
