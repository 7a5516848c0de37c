/*
 * Lays out a title, a message and two buttons, renew later and renew now, all driven by one model
 * of NavSubscriptionEndingView$Attributes. The full constructor inflates the layout and finds the
 * four children. setModel then gives each child its own FilterModel over that model. The labels'
 * TEXT is paired with TITLE and MESSAGE_TEXT, and each button's TEXT and CLICK_LISTENER are paired
 * with that button's own label and listener attributes. getModel creates a BaseModel on first use
 * through setModel, so the children are wired either way.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSubscriptionEndingView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSubscriptionEndingView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * This class implements the MobileSubscriptionEndingView.
 */
public class MobileSubscriptionEndingView extends RelativeLayout
        implements NavSubscriptionEndingView
{
    /**
     * Shared source behind all four child filter models; it stays null until setModel or getModel
     * runs.
     */
    private Model<NavSubscriptionEndingView$Attributes> model;
    private ViewContext viewContext;

    private NavLabel titleLabel;
    private NavLabel messageLabel;
    private NavButton renewLaterButton;
    private NavButton renewNowButton;

    /**
     * The constructor of the MobileSubscriptionEndingView with only an Android context.
     * @param context The application context
     */
    public MobileSubscriptionEndingView(final Context context)
    {
        // Performs no inflation, so viewContext and all four child fields stay null, while
        // setModel with a non-null model calls into those children.
        super(context);
    }

    /**
     * The constructor of the MobileSubscriptionEndingView.
     * @param viewContext The application view context
     * @param context The application context
     * @param attrs The attributes set
     */
    public MobileSubscriptionEndingView(final ViewContext viewContext, final Context context,
            final AttributeSet attrs)
    {
        // A defStyleAttr of 0 means no theme attribute is consulted for default styling.
        this(viewContext, context, attrs, 0);
    }

    /**
     * The constructor of the MobileSubscriptionEndingView
     * @param viewContext The application view context
     * @param context The application context
     * @param attrs The attributes set
     * @param defStyleAttr The style to apply
     */
    public MobileSubscriptionEndingView(
            final ViewContext viewContext,
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.viewContext = viewContext;

        int layout = R.layout.mobile_subscription_ending_view;
        // With a root given, inflate returns that root, so view is this layout and the lookups
        // below search its children.
        View view = inflate(context, layout, this);

        titleLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.mobile_subscription_ending_title);
        messageLabel = (NavLabel) ViewUtil.findInterfaceById(view, R.id.mobile_subscription_ending_message);
        // Each cast assumes the view at that id implements NavButton or NavLabel.
        renewLaterButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.mobile_subscription_ending_renew_later_button);
        renewNowButton = (NavButton) ViewUtil.findInterfaceById(view, R.id.mobile_subscription_ending_renew_now_button);
    }

    @Override
    public Model<NavSubscriptionEndingView$Attributes> getModel()
    {
        if (model == null)
        {
            // This local shadows the field. setModel stores the new model in the field, and the
            // return below, outside this block, reads the field.
            BaseModel<NavSubscriptionEndingView$Attributes> model;
            model = new BaseModel<NavSubscriptionEndingView$Attributes>(
                    NavSubscriptionEndingView$Attributes.class);
            setModel(model);
        }

        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavSubscriptionEndingView$Attributes> newModel)
    {
        this.model = newModel;

        // A null model only clears the field and leaves the children's existing models in place.
        if (this.model != null)
        {
            // Each child gets a separate FilterModel because the labels and buttons all use the
            // same TEXT key, which has to map to a different attribute for each child.
            FilterModel<NavLabel.Attributes, NavSubscriptionEndingView$Attributes> titleModel = new FilterModel<NavLabel.Attributes, NavSubscriptionEndingView$Attributes>(
                    newModel, NavLabel.Attributes.class);
            titleModel.addFilter(NavLabel.Attributes.TEXT, NavSubscriptionEndingView$Attributes.TITLE);
            titleLabel.setModel(titleModel);

            FilterModel<NavLabel.Attributes, NavSubscriptionEndingView$Attributes> messageModel = new FilterModel<NavLabel.Attributes, NavSubscriptionEndingView$Attributes>(
                    newModel, NavLabel.Attributes.class);
            messageModel.addFilter(NavLabel.Attributes.TEXT, NavSubscriptionEndingView$Attributes.MESSAGE_TEXT);
            messageLabel.setModel(messageModel);

            FilterModel<NavButton.Attributes, NavSubscriptionEndingView$Attributes> notNowModel = new FilterModel<NavButton.Attributes, NavSubscriptionEndingView$Attributes>(
                    newModel, NavButton.Attributes.class);
            // The click listener and the caption go through the same filter model, so the shared
            // model carries both for the renew later button.
            notNowModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavSubscriptionEndingView$Attributes.RENEW_LATER_BUTTON_LISTENER);
            notNowModel.addFilter(NavButton.Attributes.TEXT, NavSubscriptionEndingView$Attributes.RENEW_LATER_BUTTON_LABEL);
            renewLaterButton.setModel(notNowModel);

            FilterModel<NavButton.Attributes, NavSubscriptionEndingView$Attributes> renewModel = new FilterModel<NavButton.Attributes, NavSubscriptionEndingView$Attributes>(
                    newModel, NavButton.Attributes.class);
            // Same pairing for renew now, so this button reads its handler and caption from its
            // own attributes rather than the renew later ones.
            renewModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavSubscriptionEndingView$Attributes.RENEW_NOW_BUTTON_LISTENER);
            renewModel.addFilter(NavButton.Attributes.TEXT, NavSubscriptionEndingView$Attributes.RENEW_NOW_BUTTON_LABEL);
            renewNowButton.setModel(renewModel);
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }
}
