/*
 * A thin wrapper around one label inflated from a layout. Getting and setting the model both go
 * straight to that label, so the view keeps no model of its own, only the label and the view
 * context.
 */
package com.obsatro.navui.mobileviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavFreeSpaceView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileFreeSpaceView extends RelativeLayout implements NavFreeSpaceView {

    private NavLabel label;
    private ViewContext viewContext;

    public MobileFreeSpaceView(final ViewContext vc, Context context) {
        this(vc, context, null);
    }

    public MobileFreeSpaceView(final ViewContext vc, Context context, AttributeSet attrs) {
        this(vc, context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public MobileFreeSpaceView(final ViewContext vc, Context aContext, AttributeSet attrSet, int defStyle) {
        super(aContext, attrSet, defStyle);
        this.viewContext = vc;

        // The label is looked up in the inflated layout by id and cast to NavLabel. This assumes
        // the layout contains a view with that id that implements the interface.
        this.label = (NavLabel) ViewUtil.findInterfaceById(inflate(aContext, R.layout.mobile_freespaceview, this), R.id.mobile_freespaceview_label);
    }

    @Override
    public Model<NavLabel.Attributes> getModel() {
        // The label owns the model, so whatever the label returns, including null, is returned
        // unchanged.
        return label.getModel();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavLabel.Attributes> model) {
        // The model is handed straight to the label, so the label's TEXT attribute decides what
        // this view shows.
        label.setModel(model);
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }
}
