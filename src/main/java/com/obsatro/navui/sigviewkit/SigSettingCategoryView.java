/*
 * Settings category block: a vertical SigLinearLayout with a title label above a content view,
 * both from layout aI. The title label's text and visibility come from the model's TEXT and
 * TEXT_VISIBILITY. After each layout pass, the content view's margins are adjusted for
 * right-to-left through ViewUtil.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSettingCategoryView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSettingCategoryView;
import com.obsatro.navui.viewkit.NavSettingCategoryView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSettingCategoryView extends SigView<NavSettingCategoryView$Attributes> implements NavSettingCategoryView {
    private final View contentView;
    private final NavLabel titleLabel;

    public SigSettingCategoryView(ViewContext viewContext, Context context, AttributeSet attributeSet, int defStyle) {
        super(viewContext, context, NavSettingCategoryView$Attributes.class);
        createView(SigLinearLayout.class, attributeSet, defStyle, 0, R.layout.aI);
        this.titleLabel = (NavLabel) findInterface(R.id.aK);
        this.contentView = this.rootView.findViewById(R.id.aJ);
        ((SigLinearLayout) this.rootView).setOrientation(1);
    }

    public void setModel(Model<NavSettingCategoryView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // Both mappings go into one filtered model, so the label's TEXT and VISIBILITY are
            // backed by this model's TEXT and TEXT_VISIBILITY. A null model leaves the label on
            // its old binding.
            this.titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavSettingCategoryView$Attributes.TEXT), Model.map(NavLabel.Attributes.VISIBILITY, NavSettingCategoryView$Attributes.TEXT_VISIBILITY)));
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after the parent's layout, so the margin adjustment acts on the content view
        // as it was just laid out. It repeats on every pass, not only when changed is true.
        ViewUtil.rtlAdjustMargins(this.contentView);
    }
}
