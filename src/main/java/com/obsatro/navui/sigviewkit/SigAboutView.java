/*
 * Android about screen: the constructor inflates a RelativeLayout from a layout resource, and
 * setModel gives each label one model attribute as its text. Labels bound with visibility also get
 * a listener that hides them while their attribute is empty. Labels must exist in the layout
 * before setModel looks them up by id.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavAboutView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigAboutView extends SigView<NavAboutView.Attributes> implements NavAboutView {
    /**
     * Inflating here ensures the labels that setModel finds by id already exist.
     */
    public SigAboutView(ViewContext context, Context vanillaContext, AttributeSet attributeSet, int defStyleAttr) {
        super(context, vanillaContext, NavAboutView.Attributes.class);
        createView(RelativeLayout.class, attributeSet, defStyleAttr, 0, R.layout.e);
    }

    @Override
    public void setModel(Model<NavAboutView.Attributes> model) {
        // A null model is stored and nothing is bound; each non-null call binds all labels again
        // and adds new visibility listeners on that model.
        this.model = model;
        if (this.model != null) {
            bindLabel(R.id.bI, NavAboutView.Attributes.CURRENT_MAP_NAME);
            bindLabel(R.id.bK, NavAboutView.Attributes.CURRENT_MAP_VERSION);
            bindLabel(R.id.bE, NavAboutView.Attributes.CURRENT_BRANCH_IDENTIFIER);
            bindLabel(R.id.bG, NavAboutView.Attributes.CURRENT_CHANGE_IDENTIFIER);
            bindLabel(R.id.bM, NavAboutView.Attributes.CURRENT_NAVKIT_VERSION);
            bindLabel(R.id.bL, NavAboutView.Attributes.CURRENT_NAVCLOUD_VERSION);
            bindLabel(R.id.bN, NavAboutView.Attributes.CURRENT_SCREEN_DENSITY);
            bindLabel(R.id.bO, NavAboutView.Attributes.CURRENT_SCREEN_RESOLUTION);
            bindLabel(R.id.bF, NavAboutView.Attributes.CURRENT_BUILD_DATE);
            bindLabelWithVisibility(R.id.bH, NavAboutView.Attributes.CURRENT_MAP_COPYRIGHT);
            bindLabelWithVisibility(R.id.bJ, NavAboutView.Attributes.CURRENT_MAP_PUBLISHING_NUMBER);
            bindLabel(R.id.bW, NavAboutView.Attributes.CURRENT_TRAFFIC_SUBSCRIPTION_END_DATE);
            bindLabel(R.id.bQ, NavAboutView.Attributes.CURRENT_SPEED_CAM_SUBSCRIPTION_END_DATE);
            bindLabelWithVisibility(R.id.hP, NavAboutView.Attributes.MIRRORLINK_API_LEVEL);
            bindLabelWithVisibility(R.id.hU, NavAboutView.Attributes.MIRRORLINK_CLIENT_VERSION);
            bindLabelWithVisibility(R.id.hS, NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_SIZE);
            bindLabelWithVisibility(R.id.hT, NavAboutView.Attributes.MIRRORLINK_CLIENT_SCREEN_RESOLUTION);
            bindLabelWithVisibility(R.id.hR, NavAboutView.Attributes.MIRRORLINK_CLIENT_DESCRIPTION);
            bindLabelWithVisibility(R.id.hQ, NavAboutView.Attributes.MIRRORLINK_CERTIFICATE);
        }
    }

    private void bindLabel(int rid, NavAboutView.Attributes attribute) {
        // The view found for this id is cast to NavLabel, so an id whose view is not a label
        // throws ClassCastException.
        NavLabel label = (NavLabel) findInterface(rid);
        // The label gets a model built by Model.filter over this view's model with a mapping from
        // the label's TEXT key to the given attribute.
        label.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, attribute)));
    }

    /**
     * Visibility changes only when the attribute changes, not at bind time, so until then the
     * label keeps the visibility it had before.
     */
    private void bindLabelWithVisibility(int rid, NavAboutView.Attributes attribute) {
        bindLabel(rid, attribute);
        final NavLabel label = (NavLabel) findInterface(rid);
        // The listener reads this.model when it fires, not the model current at this call.
        this.model.addModelChangedListener(attribute, new SigAboutView$1(this, attribute, label));
    }
}
