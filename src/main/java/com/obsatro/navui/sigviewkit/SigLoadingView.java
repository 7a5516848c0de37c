/*
 * Loading screen whose only bound content is the message label, which is fed from the view's own
 * model. The layout is inflated in the constructor and the label's model is derived from the view
 * model in setModel.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavLoadingView;
import com.obsatro.navui.viewkit.NavLoadingView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Loading view: a spinner above the loading message, centred in a vertical layout.
 */
public class SigLoadingView extends SigView<NavLoadingView$Attributes> implements NavLoadingView {

    private final NavLabel loadingLabel;

    public SigLoadingView(final ViewContext viewContext, final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(viewContext, context, NavLoadingView$Attributes.class);
        // No default style attribute is passed here, unlike the other sig views that take one from
        // R.attr.
        createView(LinearLayout.class, attributeSet, defaultStyle, 0, R.layout.sig_loading_view);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) rootView).setGravity(Gravity.CENTER);
        // The label must be looked up before setModel, which uses it to bind LOADING_TEXT.
        loadingLabel = (NavLabel) findInterface(R.id.loadingViewText);
    }

    @Override
    public void setModel(final Model<NavLoadingView$Attributes> modelToBind) {
        // A null model is stored, but the label then keeps whatever model it was given before.
        model = modelToBind;
        if (model != null) {
            // The label shows LOADING_TEXT as its text.
            loadingLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavLoadingView$Attributes.LOADING_TEXT)));
        }
    }
}
