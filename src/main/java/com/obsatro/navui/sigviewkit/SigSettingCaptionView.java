/*
 * Setting caption built from layout aH as a vertical LinearLayout holding one title label.
 * setModel binds the label text to the model's TITLE. It also moves the title listener from the
 * previous model to the new one, so the label's visibility follows title changes only on the
 * current model.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavSettingCaptionView;
import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSettingCaptionView extends SigView<NavSettingCaptionView$Attributes> implements NavSettingCaptionView {
    /**
     * One listener instance is kept, so the same object passed to addModelChangedListener can
     * later be passed to removeModelChangedListener.
     */
    private final Model.ModelChangedListener titleListener = new SigSettingCaptionView$1(this);
    final NavLabel titleLabel;

    public SigSettingCaptionView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle) {
        super(viewContext, context, NavSettingCaptionView$Attributes.class);
        createView(LinearLayout.class, attributeSet, defStyle, 0, R.layout.aH);
        ((LinearLayout) this.rootView).setOrientation(1);
        this.titleLabel = (NavLabel) findInterface(R.id.kF);
    }

    public void setModel(Model<NavSettingCaptionView$Attributes> model) {
        // Detaching from the old model first stops a replaced model from still toggling this
        // caption's title.
        if (this.model != null) {
            this.model.removeModelChangedListener(NavSettingCaptionView$Attributes.TITLE, this.titleListener);
        }
        this.model = model;
        if (this.model != null) {
            this.titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSettingCaptionView$Attributes.TITLE)));
            // The listener is registered only for TITLE, the same attribute it is removed for
            // above.
            model.addModelChangedListener(NavSettingCaptionView$Attributes.TITLE, this.titleListener);
        }
    }
}
