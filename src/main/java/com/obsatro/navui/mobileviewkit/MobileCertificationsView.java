/*
 * Shows a certification screen with header, title and description labels and one image, all driven
 * by one model of NavCertificationsView$Attributes. The constructor inflates the layout into this
 * view and caches the four children. setModel binds each label through its own FilterModel on one
 * text key and watches CERTIFICATION_IMAGE with a listener that copies the drawable into the
 * image. getModel creates a BaseModel on first use, so callers get a non-null model that is
 * already bound to the children.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavCertificationsView$Attributes;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavCertificationsView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileCertificationsView extends RelativeLayout implements NavCertificationsView {

    private NavLabel headerLabel;
    private NavLabel descriptionLabel;
    NavImage certificationImage;
    private NavLabel titleLabel;
    /**
     * Null until setModel or getModel runs; the image listener compares against it to tell whether
     * its model is still current.
     */
    Model<NavCertificationsView$Attributes> model;
    private ViewContext viewContext;

    public MobileCertificationsView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileCertificationsView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileCertificationsView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int flags) {
        super(context, attrs, flags);
        this.viewContext = viewContext;

        // inflate with this as root attaches the layout's views to this RelativeLayout and returns
        // this, so the lookups below search this view's own children.
        final View view = inflate(context, R.layout.j, this);

        headerLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.O);
        descriptionLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.L);
        certificationImage = (NavImage) ViewUtil.findInterfaceById(view, R.id.M);
        titleLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.N);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<NavCertificationsView$Attributes> getModel() {
        // Creating the default through setModel, not by assigning the field, binds the labels and
        // the image listener to it as well.
        if (model == null) {
            setModel(new BaseModel<NavCertificationsView$Attributes>(NavCertificationsView$Attributes.class));
        }
        return model;
    }

    @Override
    public void setModel(final Model<NavCertificationsView$Attributes> model) {
        this.model = model;
        // Each label gets its own FilterModel whose TEXT is mapped to one attribute: header from
        // HEADER_LABEL_TEXT, title from TITLE_LABEL_TEXT, description from
        // CERTIFICATION_DESCRIPTION.
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes> headerLblModelFilter = new FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes>(model, NavLabel.Attributes.class);
            headerLblModelFilter.addFilter(NavLabel.Attributes.TEXT, NavCertificationsView$Attributes.HEADER_LABEL_TEXT);
            headerLabel.setModel(headerLblModelFilter);

            FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes> titleLabelModelFilter = new FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes>(model, NavLabel.Attributes.class);
            titleLabelModelFilter.addFilter(NavLabel.Attributes.TEXT, NavCertificationsView$Attributes.TITLE_LABEL_TEXT);
            titleLabel.setModel(titleLabelModelFilter);

            FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes> descriptionLabelModelFilter = new FilterModel<NavLabel.Attributes, NavCertificationsView$Attributes>(model, NavLabel.Attributes.class);
            descriptionLabelModelFilter.addFilter(NavLabel.Attributes.TEXT, NavCertificationsView$Attributes.CERTIFICATION_DESCRIPTION);
            descriptionLabel.setModel(descriptionLabelModelFilter);

            // The image is not bound through a filter; this listener copies the drawable by hand
            // whenever CERTIFICATION_IMAGE changes.
            this.model.addModelChangedListener(NavCertificationsView$Attributes.CERTIFICATION_IMAGE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Here model is the parameter captured at registration, not the field. Nothing
                    // here removes the listener when setModel switches models, so the identity
                    // check keeps an earlier model from overwriting the image; a null drawable is
                    // ignored and the last image stays.
                    Drawable certification = (Drawable) model.getObject(NavCertificationsView$Attributes.CERTIFICATION_IMAGE);
                    if(certification != null && MobileCertificationsView.this.model == model) {
                        certificationImage.setImageDrawable(certification);
                    }
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

}
