/*
 * Wraps a header label and a nested links view in one layout, and drives both from a single
 * attribute model. setModel wraps the parent model in one FilterModel per child and pairs each
 * child attribute key with the parent key of the same meaning. It then hands those filtered models
 * to the header label and the links view, so the children read from the parent instead of holding
 * separate models. It also listens on the parent for TRANSPARENT_BACKGROUND and swaps the
 * background of an inner view when that key changes. The constructor must find both children
 * before getModel or setModel runs, because setModel calls into each of them.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreView;
import com.obsatro.navui.viewkit.NavInformationSharingLearnMoreView;
import com.obsatro.navui.viewkit.NavInformationSharingLinksView;
import com.obsatro.navui.viewkit.NavInformationSharingLinksView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileInformationSharingLearnMoreView extends RelativeLayout implements NavInformationSharingLearnMoreView {
    /**
     * The parent attribute model. It is null until getModel or setModel supplies one, and the
     * background listener reads this field each time it fires.
     */
    Model<NavInformationSharingLearnMoreView.Attributes> model;

    private NavLabel headerLabel;
    private NavInformationSharingLinksView linksView;
    /**
     * Stored only so getViewContext can return it; the Android context goes to the superclass
     * instead.
     */
    private ViewContext viewContext;

    /**
     * Both shorter constructors pass a null attribute set and a zero default style down to the
     * four-argument constructor, so all setup happens there.
     */
    public MobileInformationSharingLearnMoreView(ViewContext context, Context androidContext) {
        this(context, androidContext, null);
    }

    public MobileInformationSharingLearnMoreView(ViewContext context, Context androidContext, AttributeSet attrs) {
        this(context, androidContext, attrs, 0);
    }

    public MobileInformationSharingLearnMoreView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);
        this.viewContext = context;

        // Inflating with this view as the root attaches the layout's contents as children of this
        // view, so the two lookups below search this view's own subtree.
        View view = inflate(androidContext, R.layout.w, this);
        // Both children must be found here, since setModel later calls setModel on each without a
        // null check.
        headerLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.bo);
        linksView = (NavInformationSharingLinksView) ViewUtil.findInterfaceById(view, R.id.bq);
    }

    @Override
    public Model<NavInformationSharingLearnMoreView.Attributes> getModel() {
        // Creates an empty model on first access and routes it through setModel instead of
        // assigning the field, so the header label and links view get bound to it as well.
        if (model == null) {
            setModel(new BaseModel<NavInformationSharingLearnMoreView.Attributes>(NavInformationSharingLearnMoreView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavInformationSharingLearnMoreView.Attributes> model) {
        // The field is assigned before the null check, so passing null clears it but leaves both
        // children holding the filter models they were given earlier.
        this.model = model;
        if (this.model != null) {
            // The label sees only its own attribute set, and its TEXT key is served from the
            // parent's HEADER_LABEL_TEXT.
            FilterModel<NavLabel.Attributes, NavInformationSharingLearnMoreView.Attributes> filterModel = new FilterModel<NavLabel.Attributes, NavInformationSharingLearnMoreView.Attributes>(
                model, NavLabel.Attributes.class
            );
            filterModel.addFilter(NavLabel.Attributes.TEXT, NavInformationSharingLearnMoreView.Attributes.HEADER_LABEL_TEXT);
            headerLabel.setModel(filterModel);

            // Each text, click listener and visibility key of the links view is forwarded one to
            // one to the parent key of the same name. A caller therefore configures every link
            // through this view's model alone.
            FilterModel<NavInformationSharingLinksView.Attributes, NavInformationSharingLearnMoreView.Attributes> filterLinksModel = new FilterModel<NavInformationSharingLinksView.Attributes, NavInformationSharingLearnMoreView.Attributes>(
                model, NavInformationSharingLinksView.Attributes.class
            );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.INFO_TEXT, NavInformationSharingLearnMoreView.Attributes.INFO_TEXT);
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.GENERAL_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.GENERAL_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.GENERAL_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.GENERAL_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.SERVICES_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.SERVICES_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.SERVICES_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.SERVICES_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.MY_DRIVE_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.ACCOUNT_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.ACCOUNT_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.FEATURES_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.FEATURES_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.FEATURES_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.FEATURES_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.OTHER_SERVICES_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.HELPING_US_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.HELPING_US_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.HELPING_US_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.HELPING_US_LINK_CLICK_LISTENER
                );
            filterLinksModel.addFilter(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_TEXT, NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_TEXT);
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER,
                NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER
                );
            // USAGE_TRACKING_LINK_VISIBLE is the only non-text, non-listener key forwarded; the
            // links view uses it to show or hide one link.
            filterLinksModel.addFilter(
                NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_VISIBLE,
                NavInformationSharingLearnMoreView.Attributes.USAGE_TRACKING_LINK_VISIBLE
                );
            linksView.setModel(filterLinksModel);

            // Each setModel call adds a new listener to the model passed in. The listener reads
            // the current model field when it fires, not the model it was registered on.
            this.model.addModelChangedListener(
                NavInformationSharingLearnMoreView.Attributes.TRANSPARENT_BACKGROUND, new Model.ModelChangedListener() {
                    @Override
                    public void onModelChanged() {
                        final Boolean value = MobileInformationSharingLearnMoreView.this.model
                            .getBoolean(NavInformationSharingLearnMoreView.Attributes.TRANSPARENT_BACKGROUND);
                        View backgroundView = MobileInformationSharingLearnMoreView.this
                            .findViewById(R.id.bp);
                        // True removes the background of the inner view entirely; false restores
                        // the themed drawable.
                        if (value) {
                            backgroundView.setBackgroundDrawable(null);
                        } else {
                            // The drawable is found through a theme attribute, so the resource id
                            // depends on the theme of this view's context; a new loader is created
                            // on every change to false.
                            int backgroundDrawableId = Theme.getResourceId(getContext(), R.attr.b);
                            final Resources resources = MobileInformationSharingLearnMoreView.this.getResources();
                            backgroundView.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(resources, backgroundDrawableId));
                        }
                    }
                });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

}
