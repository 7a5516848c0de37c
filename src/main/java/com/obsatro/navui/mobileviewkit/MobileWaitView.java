/*
 * Shows a waiting screen built from an inflated layout holding two message labels, a small spinner
 * and a larger spinner progress bar, all driven by one attribute model. Whenever a model is
 * installed, listeners on it switch the background, each label's visibility and which spinner is
 * shown. The labels get filtered views of the same model, so their text follows TOP_MESSAGE_TEXT
 * and BOTTOM_MESSAGE_TEXT. The child controls are looked up in the constructor, so they exist
 * before any model can be attached, and getModel creates a default model on first use.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSpinnerProgressBar;
import com.obsatro.navui.viewkit.NavWaitView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileWaitView extends RelativeLayout implements NavWaitView {
    /**
     * Null until setModel or getModel runs; the listener callbacks read attributes from this field
     * at call time, not from a copy taken when they were registered.
     */
    Model<NavWaitView.Attributes> model;
    NavLabel topMessageLabel;
    NavLabel bottomMessageLabel;
    NavSpinnerProgressBar progressBar;
    NavSpinner spinner;
    private ViewContext viewContext;

    public MobileWaitView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileWaitView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileWaitView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        // The layout is inflated into this view itself, so the lookups below search this view's
        // own children.
        inflate(context, R.layout.ai, this);
        this.topMessageLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.dy);
        this.bottomMessageLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.F);
        this.progressBar = (NavSpinnerProgressBar) ViewUtil.findInterfaceById(this, R.id.cY);
        this.spinner = (NavSpinner) ViewUtil.findInterfaceById(this, R.id.cX);
    }

    @Override
    public Model<NavWaitView.Attributes> getModel() {
        // Lazily creates an empty BaseModel and routes it through setModel so the listeners and
        // label filters get attached, then returns the same instance on later calls.
        if (this.model == null) {
            setModel(new BaseModel(NavWaitView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavWaitView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavWaitView.Attributes.TRANSPARENT_BACKGROUND, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // When the flag is true the background drawable is cleared; otherwise the
                    // drawable id is resolved from the current theme attribute and loaded through
                    // LargeDrawableMemoryLoader.
                    Boolean transParent = MobileWaitView.this.model.getBoolean(NavWaitView.Attributes.TRANSPARENT_BACKGROUND);
                    View llbackground = MobileWaitView.this.findViewById(R.id.dM);
                    if (transParent.booleanValue()) {
                        llbackground.setBackgroundDrawable(null);
                        return;
                    }
                    int bgResource = Theme.getResourceId(MobileWaitView.this.getContext(), R.attr.b);
                    Resources res = MobileWaitView.this.getResources();
                    llbackground.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(res, bgResource));
                }
            });
            this.model.addModelChangedListener(NavWaitView.Attributes.TOP_MESSAGE_VISIBILITY, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // Visibility values 0 and 8 are Android's VISIBLE and GONE, so a false flag
                    // takes the label out of the layout instead of only hiding it.
                    MobileWaitView.this.topMessageLabel.getView().setVisibility(MobileWaitView.this.model.getBoolean(NavWaitView.Attributes.TOP_MESSAGE_VISIBILITY).booleanValue() ? 0 : 8);
                }
            });
            this.model.addModelChangedListener(NavWaitView.Attributes.BOTTOM_MESSAGE_VISIBILITY, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    MobileWaitView.this.bottomMessageLabel.getView().setVisibility(MobileWaitView.this.model.getBoolean(NavWaitView.Attributes.BOTTOM_MESSAGE_VISIBILITY).booleanValue() ? 0 : 8);
                }
            });
            this.model.addModelChangedListener(NavWaitView.Attributes.SMALL_SPINNER, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // The two spinners are mutually exclusive: true shows the small spinner (0)
                    // and sets the progress bar to 8, and false does the reverse.
                    Boolean isSmallSpinner = MobileWaitView.this.model.getBoolean(NavWaitView.Attributes.SMALL_SPINNER);
                    MobileWaitView.this.spinner.getView().setVisibility(isSmallSpinner.booleanValue() ? 0 : 8);
                    MobileWaitView.this.progressBar.getView().setVisibility(!isSmallSpinner.booleanValue() ? 0 : 8);
                }
            });
            // Each label gets its own FilterModel over this model that maps the label's TEXT onto
            // the matching message attribute, so writing TOP_MESSAGE_TEXT here updates the top
            // label's text.
            FilterModel<NavLabel.Attributes, NavWaitView.Attributes> topMessageModel = new FilterModel<>(model, NavLabel.Attributes.class);
            topMessageModel.addFilter(NavLabel.Attributes.TEXT, NavWaitView.Attributes.TOP_MESSAGE_TEXT);
            this.topMessageLabel.setModel(topMessageModel);
            FilterModel<NavLabel.Attributes, NavWaitView.Attributes> bottomMessageModel = new FilterModel<>(model, NavLabel.Attributes.class);
            bottomMessageModel.addFilter(NavLabel.Attributes.TEXT, NavWaitView.Attributes.BOTTOM_MESSAGE_TEXT);
            this.bottomMessageLabel.setModel(bottomMessageModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }
}
