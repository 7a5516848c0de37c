/*
 * Base for views showing a content download in progress: header, title and description labels, a
 * progress bar, a button bar and a background that can turn transparent, all driven by one model
 * of NavContentDownloadProgressView.Attributes. Subclasses choose the layout and which child
 * carries the background. The constructor inflates and caches children; setModel binds labels and
 * button bar through FilterModels and adds listeners for the animation and transparency flags.
 * Model values are written into saved instance state and read back on restore, creating a model
 * first if none was set.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavContentProgressBar;
import com.obsatro.navui.viewkit.ViewContext;

abstract class MobileContentDownloadProgressView extends RelativeLayout implements NavContentDownloadProgressView {
    /**
     * Null until setModel or getModel runs; onSaveInstanceState skips the model while it is null.
     */
    Model<NavContentDownloadProgressView.Attributes> model;
    NavContentProgressBar progressBar;
    private NavButtonBarView buttonBarView;
    /**
     * Kept so getButtonBarFilterModel returns the same filter the button bar was given; null until
     * a non-null model is set.
     */
    private FilterModel<NavButtonBarView$Attributes, NavContentDownloadProgressView.Attributes> buttonBarFilterModel;
    private ViewContext viewContext;

    private NavLabel titleLabel;
    private NavLabel headerLabel;
    private NavLabel descriptionLabel;

    public MobileContentDownloadProgressView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileContentDownloadProgressView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileContentDownloadProgressView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int flags) {
        super(context, attrs, flags);
        // initViews runs inside this constructor, before any subclass field initialisers, so a
        // subclass's getLayoutId must not depend on its own fields.
        initViews(viewContext, context, attrs, flags);
    }

    protected void initViews(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int flags) {
        this.viewContext = viewContext;
        // Inflating with this as root attaches the subclass's layout to this view, so the lookups
        // below search that layout.
        inflate(context, getLayoutId(), this);

        titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.ag);
        descriptionLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.R);
        headerLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.T);
        progressBar = (NavContentProgressBar) ViewUtil.findInterfaceById(this, R.id.aa);
        buttonBarView = (NavButtonBarView) ViewUtil.findInterfaceById(this, R.id.am);
    }

    protected abstract int getLayoutId();

    /**
     * Returns the child whose background the TRANSPARENT_BACKGROUND listener clears or restores;
     * it is fetched anew each time the flag changes.
     */
    protected abstract View getContentView();

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested in the bundle under the class name string, and
        // onRestoreInstanceState reads it back with the same key; the model attributes listed by
        // values() sit beside it in the same bundle.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (model != null) {
            ModelPersistenceUtil.saveModelToBundle(model, bundle, NavContentDownloadProgressView.Attributes.values());
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // Uses getModel, not the field, so restoring into a view that never received a model
            // first creates and binds a BaseModel, then fills it. A state that is not a Bundle
            // goes to the superclass untouched.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavContentDownloadProgressView.Attributes.values());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<NavContentDownloadProgressView.Attributes> getModel() {
        if (model == null) {
            // Going through setModel binds the new model to the labels, progress bar, background
            // and button bar at once.
            Model<NavContentDownloadProgressView.Attributes> mod = new BaseModel<NavContentDownloadProgressView.Attributes>(NavContentDownloadProgressView.Attributes.class);
            setModel(mod);
        }
        return model;
    }

    @Override
    public void setModel(final Model<NavContentDownloadProgressView.Attributes> model) {
        // A null model is stored, but children and listeners from an earlier model are left as
        // they were.
        this.model = model;
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes> headerModelFilter = new FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes>(
                    model, NavLabel.Attributes.class);
            headerModelFilter.addFilter(NavLabel.Attributes.TEXT, NavContentDownloadProgressView.Attributes.CONTENT_HEADER);
            headerLabel.setModel(headerModelFilter);

            FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes> titleModelFilter = new FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes>(
                    model, NavLabel.Attributes.class);
            titleModelFilter.addFilter(NavLabel.Attributes.TEXT, NavContentDownloadProgressView.Attributes.CONTENT_TITLE);
            titleLabel.setModel(titleModelFilter);

            FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes> descriptionModelFilter = new FilterModel<NavLabel.Attributes, NavContentDownloadProgressView.Attributes>(
                    model, NavLabel.Attributes.class);
            descriptionModelFilter.addFilter(NavLabel.Attributes.TEXT, NavContentDownloadProgressView.Attributes.CONTENT_DESCRIPTION);
            descriptionLabel.setModel(descriptionModelFilter);

            // Inside these listeners model is the setModel parameter, so each keeps reading the
            // model it was registered on.
            this.model.addModelChangedListener(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Guarded against a null progress bar; true starts its animation and false
                    // stops it.
                    if (progressBar != null) {
                        if (model.getBoolean(NavContentDownloadProgressView.Attributes.CONTENT_PROGRESS_ANIMATION_RUNNING)) {
                            progressBar.enableProgressAnimation();
                        } else {
                            progressBar.disableProgressAnimation();
                        }
                    }
                }
            });

            this.model.addModelChangedListener(NavContentDownloadProgressView.Attributes.TRANSPARENT_BACKGROUND, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final boolean isTransparent = model
                            .getBoolean(NavContentDownloadProgressView.Attributes.TRANSPARENT_BACKGROUND);
                    final View contentView = getContentView();
                    // Transparent clears the background with null; otherwise the theme attribute
                    // is resolved to a resource id for the current theme and loaded through a new
                    // LargeDrawableMemoryLoader on every change.
                    if (isTransparent) {
                        contentView.setBackgroundDrawable(null);
                    } else {
                        int savedViewRes = Theme.getResourceId(getContext(), R.attr.b);
                        Resources res = MobileContentDownloadProgressView.this.getResources();
                        Drawable savedView = new LargeDrawableMemoryLoader().loadDrawable(res, savedViewRes);
                        contentView.setBackgroundDrawable(savedView);
                    }
                }
            });
            // The button bar's FILTERED_DIRECTIVE_LIST and CLICK_LISTENER map to
            // FILTERED_DIRECTIVE_LIST and DIRECTIVE_CLICK_LISTENER here; the filter is stored in a
            // field for getButtonBarFilterModel.
            this.buttonBarFilterModel = new FilterModel<NavButtonBarView$Attributes, NavContentDownloadProgressView.Attributes>(model,
                        NavButtonBarView$Attributes.class);
            this.buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavContentDownloadProgressView.Attributes.FILTERED_DIRECTIVE_LIST);
            this.buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER,
                    NavContentDownloadProgressView.Attributes.DIRECTIVE_CLICK_LISTENER);
            buttonBarView.setModel(buttonBarFilterModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public Model<NavButtonBarView$Attributes> getButtonBarFilterModel() {
        return buttonBarFilterModel;
    }

}
