/*
 * Shows the information-sharing consent screen as a LinearLayout whose children all take their
 * values from one shared attribute model. The constructor inflates the layout and finds the
 * explanation animation, the header and question labels, three buttons and the links view by id.
 * setModel gives each child a FilterModel that maps the child's own attributes onto matching
 * consent-view attributes. Two change listeners store the flow mode and the show-question flag in
 * fields and pass both to updateViews, which sets the background and decides which of the question
 * area and the links view are visible. getModel calls setModel itself when no model is set yet, so
 * the children are wired either way.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAnimatedExplanationView;
import com.obsatro.navui.viewkit.NavInformationSharingConsentView;
import com.obsatro.navui.viewkit.NavInformationSharingLinksView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileInformationSharingConsentView extends LinearLayout implements NavInformationSharingConsentView {
    /**
     * Attribute model that the change listeners read from; null until setModel or getModel assigns
     * it.
     */
    Model<NavInformationSharingConsentView.Attributes> model;
    /**
     * Last flow mode read from the model; starts as SETTINGS_FLOW so updateViews has a value
     * before the FLOW_MODE listener first runs.
     */
    FlowMode flowMode;
    /**
     * Last SHOW_INFO_SHARING_CONSENT_QUESTION value, false until that listener runs; each listener
     * updates only its own field and passes the other one as cached here, so both fields must
     * track the model.
     */
    boolean showConsentQuestion;
    private ViewContext viewContext;
    private NavAnimatedExplanationView explanationView;
    private NavLabel headerLabel;
    private NavLabel consentQuestionLabel;
    private NavButton negativeButton;
    private NavButton positiveButton;
    private NavButton learnMoreButton;
    private NavInformationSharingLinksView linksView;

    /**
     * Delegates with no XML attributes and default style 0 to the full constructor.
     */
    public MobileInformationSharingConsentView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileInformationSharingConsentView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Each lookup is cast to a control interface, so a view under one of these ids that does not
     * implement it fails here with a ClassCastException.
     */
    public MobileInformationSharingConsentView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.flowMode = FlowMode.SETTINGS_FLOW;
        this.viewContext = viewContext;
        // Because this view is passed as root, inflate attaches the layout's children and returns
        // this view, so the lookups below search the whole inflated tree; the layout must be
        // inflated before any of them.
        View view = inflate(context, R.layout.u, this);
        this.explanationView = (NavAnimatedExplanationView) ViewUtil.findInterfaceById(view, R.id.bf);
        this.headerLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.bg);
        this.consentQuestionLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.bm);
        this.positiveButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.bl);
        this.negativeButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.bk);
        this.learnMoreButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.bi);
        // R.id.bj is also the id that updateViews shows or hides, so those visibility changes
        // apply to this links view.
        this.linksView = (NavInformationSharingLinksView) ViewUtil.findInterfaceById(view, R.id.bj);
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    public Model<NavInformationSharingConsentView.Attributes> getModel() {
        // Creates an empty BaseModel on first use and routes it through setModel, so the children
        // are bound before it is returned; later calls return the same instance.
        if (this.model == null) {
            setModel(new BaseModel<>(NavInformationSharingConsentView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavInformationSharingConsentView.Attributes> model) {
        // Passing null only clears the field: no listeners are added and the children keep
        // whatever filter models they had.
        this.model = model;
        if (this.model != null) {
            // Each FilterModel wraps the shared model and maps a child attribute (first argument)
            // onto a consent attribute (second), so the header label's TEXT is taken from
            // HEADER_LABEL.
            FilterModel<NavLabel.Attributes, NavInformationSharingConsentView.Attributes> headerLabelFilterModel = new FilterModel<>(model, NavLabel.Attributes.class);
            headerLabelFilterModel.addFilter(NavLabel.Attributes.TEXT, NavInformationSharingConsentView.Attributes.HEADER_LABEL);
            this.headerLabel.setModel(headerLabelFilterModel);
            FilterModel<NavLabel.Attributes, NavInformationSharingConsentView.Attributes> consentLabelFilterModel = new FilterModel<>(model, NavLabel.Attributes.class);
            consentLabelFilterModel.addFilter(NavLabel.Attributes.TEXT, NavInformationSharingConsentView.Attributes.CONSENT_QUESTION_LABEL);
            this.consentQuestionLabel.setModel(consentLabelFilterModel);
            // Buttons take both their text and their click listener from the consent model, so
            // click handling is set through the listener attributes.
            FilterModel<NavButton.Attributes, NavInformationSharingConsentView.Attributes> negativeButtonFilterModel = new FilterModel<>(model, NavButton.Attributes.class);
            negativeButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavInformationSharingConsentView.Attributes.NEGATIVE_CONSENT_BUTTON_CLICK_LISTENER);
            negativeButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavInformationSharingConsentView.Attributes.NEGATIVE_CONSENT_BUTTON_LABEL);
            this.negativeButton.setModel(negativeButtonFilterModel);
            FilterModel<NavButton.Attributes, NavInformationSharingConsentView.Attributes> positiveButtonFilterModel = new FilterModel<>(model, NavButton.Attributes.class);
            positiveButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavInformationSharingConsentView.Attributes.POSITIVE_CONSENT_BUTTON_CLICK_LISTENER);
            positiveButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavInformationSharingConsentView.Attributes.POSITIVE_CONSENT_BUTTON_LABEL);
            this.positiveButton.setModel(positiveButtonFilterModel);
            FilterModel<NavButton.Attributes, NavInformationSharingConsentView.Attributes> learnMoreButtonFilterModel = new FilterModel<>(model, NavButton.Attributes.class);
            learnMoreButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavInformationSharingConsentView.Attributes.LEARN_MORE_BUTTON_CLICK_LISTENER);
            learnMoreButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavInformationSharingConsentView.Attributes.LEARN_MORE_BUTTON_LABEL);
            this.learnMoreButton.setModel(learnMoreButtonFilterModel);
            // The running state and the animation list are mapped one to one onto consent
            // attributes of the same names.
            FilterModel<NavAnimatedExplanationView.Attributes, NavInformationSharingConsentView.Attributes> animatedExplanationViewFilterModel = new FilterModel<>(model, NavAnimatedExplanationView.Attributes.class);
            animatedExplanationViewFilterModel.addFilter(NavAnimatedExplanationView.Attributes.ANIMATION_RUNNING_STATE, NavInformationSharingConsentView.Attributes.ANIMATION_RUNNING_STATE);
            animatedExplanationViewFilterModel.addFilter(NavAnimatedExplanationView.Attributes.ANIMATION_LIST, NavInformationSharingConsentView.Attributes.ANIMATION_LIST);
            this.explanationView.setModel(animatedExplanationViewFilterModel);
            // The links view receives the info text, a text and a click listener for each link,
            // and the USAGE_TRACKING_LINK_VISIBLE flag.
            FilterModel<NavInformationSharingLinksView.Attributes, NavInformationSharingConsentView.Attributes> filterModel = new FilterModel<>(model, NavInformationSharingLinksView.Attributes.class);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.INFO_TEXT, NavInformationSharingConsentView.Attributes.INFO_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.GENERAL_LINK_TEXT, NavInformationSharingConsentView.Attributes.GENERAL_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.GENERAL_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.GENERAL_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.SERVICES_LINK_TEXT, NavInformationSharingConsentView.Attributes.SERVICES_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.SERVICES_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.SERVICES_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_TEXT, NavInformationSharingConsentView.Attributes.MY_DRIVE_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.MY_DRIVE_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_TEXT, NavInformationSharingConsentView.Attributes.ACCOUNT_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.ACCOUNT_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.ACCOUNT_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.FEATURES_LINK_TEXT, NavInformationSharingConsentView.Attributes.FEATURES_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.FEATURES_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.FEATURES_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_TEXT, NavInformationSharingConsentView.Attributes.OTHER_SERVICES_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.OTHER_SERVICES_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.HELPING_US_LINK_TEXT, NavInformationSharingConsentView.Attributes.HELPING_US_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.HELPING_US_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.HELPING_US_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_TEXT, NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_TEXT);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER, NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_CLICK_LISTENER);
            filterModel.addFilter(NavInformationSharingLinksView.Attributes.USAGE_TRACKING_LINK_VISIBLE, NavInformationSharingConsentView.Attributes.USAGE_TRACKING_LINK_VISIBLE);
            this.linksView.setModel(filterModel);
            // Stores the new flag and refreshes with the cached flow mode; for example, the flag
            // becoming true in SETTINGS_FLOW shows R.id.bn and hides the links.
            this.model.addModelChangedListener(NavInformationSharingConsentView.Attributes.SHOW_INFO_SHARING_CONSENT_QUESTION, new InformationSharingModelChangedListener() {

                @Override
                public void onModelChanged() {
                    MobileInformationSharingConsentView.this.showConsentQuestion = MobileInformationSharingConsentView.this.model.getBoolean(NavInformationSharingConsentView.Attributes.SHOW_INFO_SHARING_CONSENT_QUESTION);
                    updateViews(MobileInformationSharingConsentView.this.flowMode, MobileInformationSharingConsentView.this.showConsentQuestion);
                }
            });
            // The getEnum result is cast to FlowMode and combined with the cached flag; for
            // example, STARTUP_FLOW with the flag false gives the themed background, R.id.bn
            // visible and the links hidden.
            this.model.addModelChangedListener(NavInformationSharingConsentView.Attributes.FLOW_MODE, new InformationSharingModelChangedListener() {

                @Override
                public void onModelChanged() {
                    MobileInformationSharingConsentView.this.flowMode = (FlowMode) MobileInformationSharingConsentView.this.model.getEnum(NavInformationSharingConsentView.Attributes.FLOW_MODE);
                    updateViews(MobileInformationSharingConsentView.this.flowMode, MobileInformationSharingConsentView.this.showConsentQuestion);
                }
            });
        }
    }

    /**
     * Base for both listeners, giving them the shared updateViews; as an inner class it reaches
     * the enclosing view's findViewById, resources and context.
     */
    abstract class InformationSharingModelChangedListener implements Model.ModelChangedListener {
        /**
         * Themed background only outside the settings flow; the question area shows in the startup flow
         * or when the question is asked; the links show only in the settings flow without the question.
         */
        protected final void updateViews(FlowMode flowMode, boolean isShownQuestion) {
            // Outside SETTINGS_FLOW, each refresh loads the drawable again through a new
            // LargeDrawableMemoryLoader, using the resource id that Theme looks up for R.attr.b in
            // this view's context; in SETTINGS_FLOW null removes the background.
            findViewById(R.id.bh).setBackgroundDrawable(isSettingsFlowMode(flowMode) ? null : new LargeDrawableMemoryLoader().loadDrawable(MobileInformationSharingConsentView.this.getResources(), Theme.getResourceId(MobileInformationSharingConsentView.this.getContext(), R.attr.b)));
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden section also takes no layout
            // space.
            findViewById(R.id.bn).setVisibility(isStartupFlowMode(flowMode) || isShownQuestion ? 0 : 8);
            // Settings flow without the question shows the links; any other mode, or a shown
            // question, removes them.
            findViewById(R.id.bj).setVisibility(isSettingsFlowMode(flowMode) && (!isShownQuestion) ? 0 : 8);
        }

        private boolean isSettingsFlowMode(FlowMode flowMode) {
            return flowMode == FlowMode.SETTINGS_FLOW;
        }

        private boolean isStartupFlowMode(FlowMode flowMode) {
            return flowMode == FlowMode.STARTUP_FLOW;
        }
    }
}
