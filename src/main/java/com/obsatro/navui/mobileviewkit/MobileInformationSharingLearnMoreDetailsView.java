/*
 * Shows a title label and a list whose adapter comes from an attribute model, inside a
 * RelativeLayout, and switches one background between a themed drawable and none. The constructor
 * inflates the layout and finds both controls. setModel binds them through FilterModels to TITLE
 * and CONTENT_LIST_ADAPTER and adds one listener on TRANSPARENT_BACKGROUND. getModel creates an
 * empty model on first call through the same setModel, so the bindings exist however the model
 * arrives.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreDetailsView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileInformationSharingLearnMoreDetailsView extends RelativeLayout implements NavInformationSharingLearnMoreDetailsView {
    /**
     * Read by the background listener; null until setModel or getModel assigns it.
     */
    Model<NavInformationSharingLearnMoreDetailsView.Attributes> model;
    private NavList contentList;
    private NavLabel titleLabel;
    private ViewContext viewContext;

    public MobileInformationSharingLearnMoreDetailsView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileInformationSharingLearnMoreDetailsView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileInformationSharingLearnMoreDetailsView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // The layout is inflated into this view before the lookups, which then search its new
        // children; the casts throw a ClassCastException if a view under either id lacks the
        // interface.
        inflate(context, R.layout.v, this);
        this.titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.bt);
        this.contentList = (NavList) ViewUtil.findInterfaceById(this, R.id.bs);
    }

    @Override
    public Model<NavInformationSharingLearnMoreDetailsView.Attributes> getModel() {
        // Creates and binds an empty BaseModel on first use; later calls return the same instance.
        if (this.model == null) {
            setModel(new BaseModel<>(NavInformationSharingLearnMoreDetailsView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavInformationSharingLearnMoreDetailsView.Attributes> model) {
        // With null, only the field is cleared; the label and list keep their previous bindings
        // and no listener is added.
        this.model = model;
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavInformationSharingLearnMoreDetailsView.Attributes> titleLabelFilterModel = new FilterModel<>(model, NavLabel.Attributes.class);
            titleLabelFilterModel.addFilter(NavLabel.Attributes.TEXT, NavInformationSharingLearnMoreDetailsView.Attributes.TITLE);
            this.titleLabel.setModel(titleLabelFilterModel);
            FilterModel<NavList.Attributes, NavInformationSharingLearnMoreDetailsView.Attributes> contentListFilterModel = new FilterModel<>(model, NavList.Attributes.class);
            // The list's adapter is supplied through the CONTENT_LIST_ADAPTER attribute, not set
            // on the list directly.
            contentListFilterModel.addFilter(NavList.Attributes.LIST_ADAPTER, NavInformationSharingLearnMoreDetailsView.Attributes.CONTENT_LIST_ADAPTER);
            this.contentList.setModel(contentListFilterModel);
            // On each TRANSPARENT_BACKGROUND change the background of R.id.br is recomputed: true
            // clears it to null, false loads the drawable for theme attribute R.attr.b through a
            // new LargeDrawableMemoryLoader.
            this.model.addModelChangedListener(NavInformationSharingLearnMoreDetailsView.Attributes.TRANSPARENT_BACKGROUND, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    Drawable backGroundDrawable;
                    boolean transparentBackground = MobileInformationSharingLearnMoreDetailsView.this.model.getBoolean(NavInformationSharingLearnMoreDetailsView.Attributes.TRANSPARENT_BACKGROUND).booleanValue();
                    View backgroundView = MobileInformationSharingLearnMoreDetailsView.this.findViewById(R.id.br);
                    if (transparentBackground) {
                        backGroundDrawable = null;
                    } else {
                        backGroundDrawable = new LargeDrawableMemoryLoader().loadDrawable(MobileInformationSharingLearnMoreDetailsView.this.getResources(), Theme.getResourceId(MobileInformationSharingLearnMoreDetailsView.this.getContext(), R.attr.b));
                    }
                    backgroundView.setBackgroundDrawable(backGroundDrawable);
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }
}
