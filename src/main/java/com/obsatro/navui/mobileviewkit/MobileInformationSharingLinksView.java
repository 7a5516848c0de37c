/*
 * Shows an info label and eight tappable links, each bound to its own slice of one shared
 * attribute model. The constructor inflates the layout, finds each child, and gives each link its
 * own selector background. setModel then wraps the parent model in a FilterModel per child,
 * mapping the child's TEXT and CLICK_LISTENER keys onto that link's pair of parent keys. Two links
 * also have visibility rules driven by listeners on the parent model: the my-drive link hides when
 * its text is empty, and the usage-tracking link follows a boolean key. The constructor must have
 * found every child before setModel is called, because setModel uses each child directly.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLink;
import com.obsatro.navui.controlport.NavLink;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavInformationSharingLinksView;
import com.obsatro.navui.viewkit.NavInformationSharingLinksView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileInformationSharingLinksView extends FrameLayout implements NavInformationSharingLinksView {

    /**
     * One field per child found in the constructor; setModel gives each of them a filtered view of
     * the model.
     */
    private NavLabel infoLabel;
    private NavLink generalLink;
    private NavLink helpingUsLink;
    private NavLink usageTrackingLink;
    private NavLink servicesLink;
    private NavLink myDriveLink;
    private NavLink accountLink;
    private NavLink featuresLink;
    private NavLink otherServicesLink;
    /**
     * The parent model for all children. Both visibility listeners read this field directly when
     * they fire.
     */
    Model<NavInformationSharingLinksView.Attributes> model;
    private ViewContext viewContext;

    /**
     * The shorter constructors pass a null attribute set and a zero default style down, so all
     * setup lives in the four-argument constructor.
     */
    public MobileInformationSharingLinksView (ViewContext context, Context androidContext) {
        this(context, androidContext, null);
    }

    public MobileInformationSharingLinksView(ViewContext context, Context androidContext, AttributeSet attrs) {
        this(context, androidContext, attrs, 0);
    }

    public MobileInformationSharingLinksView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);
        this.viewContext = context;
        // Inflating with this view as the root attaches the layout as its children, so each lookup
        // below searches only this view's subtree.
        View view = inflate(androidContext, R.layout.x, this);
        infoLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.aZ);

        generalLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.aX);
        // Each link gets its own selector drawable built from the same theme attribute instead of
        // one shared instance. A drawable holds a single callback and a single state, so sharing
        // one instance would tie the pressed look of one link to another.
        StateListDrawable generalLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        generalLink.getView().setBackgroundDrawable(generalLinkDrawable);

        servicesLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.bd);
        StateListDrawable servicesLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        servicesLink.getView().setBackgroundDrawable(servicesLinkDrawable);

        myDriveLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.ba);
        StateListDrawable myDriveLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        myDriveLink.getView().setBackgroundDrawable(myDriveLinkDrawable);

        accountLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.aW);
        StateListDrawable accountLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        accountLink.getView().setBackgroundDrawable(accountLinkDrawable);

        featuresLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.bb);
        StateListDrawable featuresLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        featuresLink.getView().setBackgroundDrawable(featuresLinkDrawable);

        otherServicesLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.bc);
        StateListDrawable otherServicesLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        otherServicesLink.getView().setBackgroundDrawable(otherServicesLinkDrawable);

        helpingUsLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.aY);
        StateListDrawable helpingUsLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        helpingUsLink.getView().setBackgroundDrawable(helpingUsLinkDrawable);

        usageTrackingLink = (NavLink) ViewUtil.findInterfaceById(view, R.id.be);
        StateListDrawable usageTrackingLinkDrawable = AccentColorUtils.createListSelectorDrawable(androidContext, R.attr.R);
        usageTrackingLink.getView().setBackgroundDrawable(usageTrackingLinkDrawable);
    }

    @Override
    public Model<NavInformationSharingLinksView.Attributes> getModel() {
        // Creates an empty model on first access and goes through setModel, so every child and
        // both visibility listeners are bound to it, not just the field.
        if (model == null) {
            setModel(new BaseModel<NavInformationSharingLinksView.Attributes>(NavInformationSharingLinksView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavInformationSharingLinksView.Attributes> model) {
        // Assigned before the null check, so null clears the field but leaves each child with the
        // filter model it had.
        this.model = model;
        // A non-null model gets fresh filter models for all nine children. It also gets two new
        // listeners, which are registered on the model passed in here.
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavInformationSharingLinksView.Attributes> filterModel = new FilterModel<NavLabel.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLabel.Attributes.class
            );
            // The info label exposes only a TEXT key, which is served from the parent's INFO_TEXT.
            filterModel.addFilter(NavLabel.Attributes.TEXT, NavInformationSharingLinksView.Attributes.INFO_TEXT);
            infoLabel.setModel(filterModel);

            // Each link gets a fresh FilterModel that exposes only NavLink attributes, with TEXT
            // and CLICK_LISTENER mapped to that link's pair of parent keys. The same pattern
            // repeats for every link below.
            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterGeneralLinkModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterGeneralLinkModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.GENERAL_LINK_TEXT);
            filterGeneralLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.GENERAL_LINK_CLICK_LISTENER);
            generalLink.setModel(filterGeneralLinkModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterServicesLinkModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterServicesLinkModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.SERVICES_LINK_TEXT);
            filterServicesLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.SERVICES_LINK_CLICK_LISTENER);
            servicesLink.setModel(filterServicesLinkModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterMyDriveLinkModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterMyDriveLinkModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_TEXT);
            filterMyDriveLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER);

            // Registered on the parent model under MY_DRIVE_LINK_TEXT, so the my-drive link's
            // visibility follows that text on its own, separately from what the link does with its
            // TEXT key.
            this.model.addModelChangedListener(NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_TEXT, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Read back through the parent model with the parent key, not through the
                    // link's filtered model.
                    final CharSequence text = MobileInformationSharingLinksView.this.model.getCharSequence(NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_TEXT);
                    // For example, an empty text gives GONE, which removes the link from layout so
                    // it takes no space. Text of one or more characters gives VISIBLE.
                    final int visibility = (text.length() == 0) ? View.GONE : View.VISIBLE;
                    myDriveLink.getView().setVisibility(visibility);
                }
            });

            myDriveLink.setModel(filterMyDriveLinkModel);

            // The account, features, other-services and helping-us links get no visibility rule
            // here; they are only mapped and bound.
            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterAccountLinkModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterAccountLinkModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_TEXT);
            filterAccountLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_CLICK_LISTENER);
            accountLink.setModel(filterAccountLinkModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterFeaturesLinksModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterFeaturesLinksModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.FEATURES_LINK_TEXT);
            filterFeaturesLinksModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.FEATURES_LINK_CLICK_LISTENER);
            featuresLink.setModel(filterFeaturesLinksModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterOtherServicesLinksModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterOtherServicesLinksModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_TEXT);
            filterOtherServicesLinksModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER);
            otherServicesLink.setModel(filterOtherServicesLinksModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterHelpingUsLinksModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterHelpingUsLinksModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.HELPING_US_LINK_TEXT);
            filterHelpingUsLinksModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.HELPING_US_LINK_CLICK_LISTENER);
            helpingUsLink.setModel(filterHelpingUsLinksModel);

            FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes> filterUsageTrackingLinkModel = new FilterModel<NavLink.Attributes, NavInformationSharingLinksView.Attributes>(
                    model, NavLink.Attributes.class
            );
            filterUsageTrackingLinkModel.addFilter(NavLink.Attributes.TEXT, NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_TEXT);
            filterUsageTrackingLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER);
            // Unlike the my-drive link, this link's visibility comes from a separate boolean key
            // rather than from its text, so a link with text can still be hidden.
            this.model.addModelChangedListener(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_VISIBLE, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Read from the parent model at the moment the key changes, using the parent
                    // key name.
                    final Boolean usageTrackingLinkVisible = MobileInformationSharingLinksView.this.model.getBoolean(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_VISIBLE);
                    // True gives VISIBLE; false gives GONE, so a hidden usage-tracking link also
                    // gives up its layout space instead of leaving a gap.
                    final int visibility = (usageTrackingLinkVisible == true) ? View.VISIBLE : View.GONE;
                    usageTrackingLink.getView().setVisibility(visibility);
                }
            });
            // Bound last, after its visibility listener has been added to the parent model.
            usageTrackingLink.setModel(filterUsageTrackingLinkModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
