/*
 * Builds an about screen inside a RelativeLayout. The constructor inflates the layout, finds the
 * label, button, link and scroll children, and gives the button and each link its own selector
 * background; it also routes taps on the firmware row to listeners stored in the model. setModel
 * then binds each child to the one shared model through a FilterModel, which maps the child's own
 * attribute (TEXT, CLICK_LISTENER) onto a specific attribute of this view. Three visibility
 * attributes are watched directly and switch the firmware row, the environment row or the
 * certifications link between VISIBLE and GONE. getModel creates a BaseModel on first use and
 * passes it through setModel, so the children must already be found, as the constructor does,
 * before any model is set or read.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLink;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAboutMobileView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Iterator;

/**
 * View implementation for the {@link NavAboutMobileView}.
 */
public class MobileAboutMobileView extends RelativeLayout implements NavAboutMobileView {

    /**
     * Shared by this view and, through filters, by every child control. It stays null until
     * setModel or getModel runs, and it is package-private rather than private.
     */
    Model<NavAboutMobileView.Attributes> model;

    private ViewContext viewContext;
    private NavLabel headerLabel;
    private NavLabel appVersionLabel;
    private NavLabel appVersionValue;
    private NavLabel mapVersionLabel;
    private NavLabel mapVersionValue;
    /**
     * Groups the firmware label and value so the whole row can be hidden or tapped as one unit.
     * Its visibility and clicks are handled in this class rather than through a child model.
     */
    ViewGroup firmwareVersionContainer;
    private NavLabel firmwareVersionLabel;
    private NavLabel firmwareVersionValue;
    private NavLabel appIdLabel;
    private NavButton appIdValue;
    /**
     * Groups the environment label and value so the APP_ENVIRONMENT_VIEW_VISIBILITY listener can
     * hide both together.
     */
    ViewGroup appEnvironmentContainer;
    private NavLabel appEnvironmentLabel;
    private NavLabel appEnvironmentValue;
    private NavLink licensesLink;
    NavLink certificationsLink;
    private NavLink termsAndConditionsLink;
    private NavLink copyrightLink;

    private NavScrollControl scrollControl;

    public MobileAboutMobileView(ViewContext context, Context aContext) {
        // With no AttributeSet given, the chain continues with null attrs and then defStyle 0.
        this(context, aContext, null);
    }

    public MobileAboutMobileView(ViewContext context, Context aContext, AttributeSet attrs) {
        // Passing 0 as defStyle means no default style attribute is applied.
        this(context, aContext, attrs, 0);
    }

    @SuppressWarnings({"unchecked"})
    public MobileAboutMobileView(ViewContext context, Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        viewContext = context;
        // View.inflate with a non-null root attaches the layout to this view and returns that
        // root, so rootView and this are the same object here.
        View rootView = inflate(aContext, R.layout.a, this);
        headerLabel = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.o);
        appVersionLabel = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.h);
        appVersionValue = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.i);

        mapVersionLabel = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.q);
        mapVersionValue = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.r);

        // Uses findViewById with casts instead of ViewUtil; if the inflated view class does not
        // implement NavLabel, the cast throws ClassCastException at construction.
        firmwareVersionContainer = (ViewGroup) rootView.findViewById(R.id.l);
        firmwareVersionLabel = (NavLabel) rootView.findViewById(R.id.m);
        firmwareVersionValue = (NavLabel) rootView.findViewById(R.id.n);

        appIdLabel = ViewUtil.<NavLabel>findInterfaceById(rootView, R.id.f);
        appIdValue = ViewUtil.<NavButton>findInterfaceById(rootView, R.id.g);
        // A separate selector drawable is created for each clickable view, because a single
        // Drawable instance keeps one set of bounds and state and cannot serve several views at
        // once.
        final StateListDrawable appIdValueDrawable = AccentColorUtils.createListSelectorDrawable(aContext, R.attr.R);
        appIdValue.getView().setBackgroundDrawable(appIdValueDrawable);

        appEnvironmentContainer = (ViewGroup) rootView.findViewById(R.id.c);
        appEnvironmentLabel = (NavLabel) rootView.findViewById(R.id.d);
        appEnvironmentValue = (NavLabel) rootView.findViewById(R.id.e);
        final StateListDrawable copyrightLinkDrawable = AccentColorUtils.createListSelectorDrawable(aContext, R.attr.R);
        copyrightLink = ViewUtil.<NavLink>findInterfaceById(rootView, R.id.k);
        copyrightLink.getView().setBackgroundDrawable(copyrightLinkDrawable);

        final StateListDrawable licensesLinkDrawable = AccentColorUtils.createListSelectorDrawable(aContext, R.attr.R);
        licensesLink = ViewUtil.<NavLink>findInterfaceById(rootView, R.id.p);
        licensesLink.getView().setBackgroundDrawable(licensesLinkDrawable);

        final StateListDrawable certificationsLinkDrawable = AccentColorUtils.createListSelectorDrawable(aContext, R.attr.R);
        certificationsLink = ViewUtil.<NavLink>findInterfaceById(rootView, R.id.j);
        certificationsLink.getView().setBackgroundDrawable(certificationsLinkDrawable);

        final StateListDrawable termsLinkDrawable = AccentColorUtils.createListSelectorDrawable(aContext, R.attr.R);
        termsAndConditionsLink = ViewUtil.<NavLink>findInterfaceById(rootView, R.id.s);
        termsAndConditionsLink.getView().setBackgroundDrawable(termsLinkDrawable);

        // Looked up from this rather than rootView; both refer to the same inflated hierarchy.
        scrollControl = ViewUtil.<NavScrollControl>findInterfaceById(this, R.id.ab);
        final ScrollView scrollView = (ScrollView) scrollControl.getView();
        // Turns off the over-scroll edge effect for this screen's scroll view.
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // Forwards taps on the firmware version row to the model's click listeners.
        firmwareVersionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Reads getModel() at tap time, so it uses whichever model is current then,
                // creating a default BaseModel if none is set. Each registered callback is cast to
                // NavOnClickListener and called in iteration order with the tapped row. With no
                // callbacks registered, a tap does nothing.
                for (Iterator<?> iterator = getModel().getModelCallbacks(Attributes.FIRMWARE_VERSION_CLICK_LISTENER).iterator(); iterator.hasNext();) {
                    final NavOnClickListener listener = (NavOnClickListener) iterator.next();
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public Model<NavAboutMobileView.Attributes> getModel() {
        // The first call with no model builds a BaseModel keyed by the Attributes enum and passes
        // it through setModel, so the children are wired the same way as with a model supplied
        // from outside.
        if (model == null) {
            setModel(new BaseModel<NavAboutMobileView.Attributes>(NavAboutMobileView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void setModel(Model<NavAboutMobileView.Attributes> model) {
        // Passing null only clears the field, and each child keeps whatever filter model it was
        // given before.
        this.model = model;
        if (this.model != null) {

            // Each FilterModel wraps this view's model: when headerLabel reads its own TEXT
            // attribute, the filter resolves it to HEADER_LABEL_TEXT in the shared model, so
            // writing that attribute here updates the label. The remaining labels follow the same
            // pattern with their own attributes.
            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> headerLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            headerLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.HEADER_LABEL_TEXT);
            headerLabel.setModel(headerLabelModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> appVersionLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            appVersionLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.APP_VERSION_LABEL_TEXT);
            appVersionLabel.setModel(appVersionLabelModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> appVersionValueModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            appVersionValueModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.APP_VERSION_VALUE_TEXT);
            appVersionValue.setModel(appVersionValueModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> mapVersionLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            mapVersionLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.MAP_VERSION_LABEL_TEXT);
            mapVersionLabel.setModel(mapVersionLabelModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> mapVersionValueModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            mapVersionValueModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.MAP_VERSION_VALUE_TEXT);
            mapVersionValue.setModel(mapVersionValueModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> firmwareVersionLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            firmwareVersionLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.FIRMWARE_VERSION_LABEL_TEXT);
            firmwareVersionLabel.setModel(firmwareVersionLabelModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> firmwareVersionValueModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            firmwareVersionValueModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.FIRMWARE_VERSION_VALUE_TEXT);
            firmwareVersionValue.setModel(firmwareVersionValueModel);

            // Only a VISIBLE value shows the firmware row. Any other Visibility value sets GONE,
            // so the row also gives up its layout space.
            this.model.addModelChangedListener(NavAboutMobileView.Attributes.FIRMWARE_VERSION_VIEW_VISIBILITY, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // Reads the enum back from the shared model instead of taking a parameter,
                    // because the listener callback carries no value.
                    final com.obsatro.navui.viewkit.Visibility visibility = (com.obsatro.navui.viewkit.Visibility) MobileAboutMobileView.this.model.getEnum(NavAboutMobileView.Attributes.FIRMWARE_VERSION_VIEW_VISIBILITY);
                    switch (visibility) {
                    case VISIBLE:
                        firmwareVersionContainer.setVisibility(VISIBLE);
                        break;
                    default:
                        firmwareVersionContainer.setVisibility(GONE);
                        break;
                    }
                }
            });

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> appIdLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            appIdLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.APP_ID_LABEL_TEXT);
            appIdLabel.setModel(appIdLabelModel);

            // The button gets both a text filter and a click-listener filter, so taps on the app
            // id value reach the callbacks stored under APP_ID_VALUE_CLICK_LISTENER in this model.
            FilterModel<NavButton.Attributes, NavAboutMobileView.Attributes> appIdValueModel = new FilterModel<NavButton.Attributes, Attributes>(model, NavButton.Attributes.class);
            appIdValueModel.addFilter(NavButton.Attributes.TEXT, NavAboutMobileView.Attributes.APP_ID_VALUE_TEXT);
            appIdValueModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavAboutMobileView.Attributes.APP_ID_VALUE_CLICK_LISTENER);
            appIdValue.setModel(appIdValueModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> appEnvironmentLabelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            appEnvironmentLabelModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.APP_ENVIRONMENT_LABEL_TEXT);
            appEnvironmentLabel.setModel(appEnvironmentLabelModel);

            FilterModel<NavLabel.Attributes, NavAboutMobileView.Attributes> appEnvironmentValueModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            appEnvironmentValueModel.addFilter(NavLabel.Attributes.TEXT, NavAboutMobileView.Attributes.APP_ENVIRONMENT_VALUE_TEXT);
            appEnvironmentValue.setModel(appEnvironmentValueModel);

            // Works like the firmware row listener: only VISIBLE shows the environment container,
            // and any other value sets GONE.
            this.model.addModelChangedListener(NavAboutMobileView.Attributes.APP_ENVIRONMENT_VIEW_VISIBILITY, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final com.obsatro.navui.viewkit.Visibility visibility = (com.obsatro.navui.viewkit.Visibility) MobileAboutMobileView.this.model.getEnum(NavAboutMobileView.Attributes.APP_ENVIRONMENT_VIEW_VISIBILITY);
                    switch (visibility) {
                    case VISIBLE:
                        appEnvironmentContainer.setVisibility(VISIBLE);
                        break;
                    default:
                        appEnvironmentContainer.setVisibility(GONE);
                        break;
                    }
                }
            });

            // Each link is bound to two attributes, its text and its click listener, so the owner
            // of the shared model controls both what a link shows and what a tap on it does.
            FilterModel<NavLink.Attributes, NavAboutMobileView.Attributes> copyrightLinkModel = new FilterModel<NavLink.Attributes, Attributes>(model, NavLink.Attributes.class);
            copyrightLinkModel.addFilter(NavLink.Attributes.TEXT, NavAboutMobileView.Attributes.COPYRIGHT_LINK_TEXT);
            copyrightLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavAboutMobileView.Attributes.COPYRIGHT_LINK_CLICK_LISTENER);
            copyrightLink.setModel(copyrightLinkModel);

            FilterModel<NavLink.Attributes, NavAboutMobileView.Attributes> licensesLinkModel = new FilterModel<NavLink.Attributes, Attributes>(model, NavLink.Attributes.class);
            licensesLinkModel.addFilter(NavLink.Attributes.TEXT, NavAboutMobileView.Attributes.LICENSES_LINK_TEXT);
            licensesLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavAboutMobileView.Attributes.LICENSES_LINK_CLICK_LISTENER);
            licensesLink.setModel(licensesLinkModel);

            FilterModel<NavLink.Attributes, NavAboutMobileView.Attributes> certificationsLinkModel = new FilterModel<NavLink.Attributes, Attributes>(model, NavLink.Attributes.class);
            certificationsLinkModel.addFilter(NavLink.Attributes.TEXT, NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_TEXT);
            certificationsLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_CLICK_LISTENER);
            certificationsLink.setModel(certificationsLinkModel);

            // Unlike the two rows, this toggles the certifications link's own view, not a
            // container, so only the link itself disappears.
            this.model.addModelChangedListener(NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_VIEW_VISIBILITY, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final com.obsatro.navui.viewkit.Visibility visibility = (com.obsatro.navui.viewkit.Visibility) MobileAboutMobileView.this.model.getEnum(NavAboutMobileView.Attributes.CERTIFICATIONS_LINK_VIEW_VISIBILITY);
                    switch (visibility) {
                    case VISIBLE:
                        certificationsLink.getView().setVisibility(VISIBLE);
                        break;
                    default:
                        certificationsLink.getView().setVisibility(GONE);
                        break;
                    }
                }
            });

            FilterModel<NavLink.Attributes, NavAboutMobileView.Attributes> termsLinkModel = new FilterModel<NavLink.Attributes, Attributes>(model, NavLink.Attributes.class);
            termsLinkModel.addFilter(NavLink.Attributes.TEXT, NavAboutMobileView.Attributes.TERMS_AND_CONDITIONS_LINK_TEXT);
            termsLinkModel.addFilter(NavLink.Attributes.CLICK_LISTENER, NavAboutMobileView.Attributes.TERMS_AND_CONDITIONS_LINK_CLICK_LISTENER);
            termsAndConditionsLink.setModel(termsLinkModel);

            // Registered on the scroll control's own model, not through a FilterModel, so it does
            // not appear among this view's attributes.
            scrollControl.getModel().addModelCallback(NavScrollControl.Attributes.SCROLL_LISTENER, new NavOnScrollControlListener() {
                @Override
                public void onScroll() {
                }

                @Override
                public void onReachedTop() {
                }

                @Override
                public void onReachedBottom() {
                }
            });

        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }
}
