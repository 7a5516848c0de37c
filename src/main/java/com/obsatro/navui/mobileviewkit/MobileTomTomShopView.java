/*
 * Builds the shop screen from an inflated layout and binds every control to one shop model.
 * setModel wraps that model in a FilterModel per control, which exposes chosen shop attributes
 * under the control's own keys. It also registers listeners that turn boolean visibility
 * attributes into VISIBLE or GONE on the matching controls. getModel creates and binds a default
 * BaseModel on first access, so the view works even if no model was set. A purchase lock flag,
 * switched by lockPurchaseUIActions and unlockPurchaseUIActions, is read by onInterceptTouchEvent
 * to keep finger releases over the list of available subscriptions from reaching it.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavTomTomShopView;
import com.obsatro.navui.viewkit.NavTryAgainView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The MobileTomTomShopView class implements a simple view for mobile to present the TomTom shop to the user.
 *
 * @see NavTomTomShopView
 */

public class MobileTomTomShopView extends RelativeLayout implements NavTomTomShopView
{
    private NavLabel titleLabel;

    /**
     * Most control fields are package-private rather than private, so other code in this package
     * can reach them directly.
     */
    NavTryAgainView tryAgainView;

    NavLabel extendSubsCategoryLabel;

    NavLabel needMoreMessageLabel;

    NavList availableSubsList;

    NavButtonBarView directiveButtonBar;

    NavLabel currentSubCategoryLabel;

    View currentSubDivider;

    NavLabel currentSubExpireTimeLabel;

    NavLabel currentSubNameLabel;

    View currentSubPanel;

    View subsSeparator;

    /**
     * The shop model that every child filter and visibility listener reads from; it stays null
     * until setModel or the first getModel call.
     */
    Model<NavTomTomShopView.Attributes> model;

    private ViewContext viewContext;

    /**
     * Held in a field so getButtonBarFilterModel can return the same filter the button bar is
     * bound to; it stays null until a non-null model is set.
     */
    private FilterModel<NavButtonBarView$Attributes, NavTomTomShopView.Attributes> buttonBarFilterModel;

    /**
     * Starts true, so purchases are allowed until locked; being a plain flag, one unlock undoes
     * any number of earlier locks.
     */
    private boolean purchaseActionsAllowed = true;

    /**
     * Instantiates a new mobile TomTom shop view.
     *
     * @param vgoViewContext The viewkit view context.
     * @param context The Android context.
     */
    public MobileTomTomShopView(final ViewContext vgoViewContext, final Context context)
    {
        this(vgoViewContext, context, null);
    }

    /**
     * Instantiates a new mobile TomTom shop view.
     *
     * @param vgoViewContext The viewkit view context.
     * @param context The Android context.
     * @param attrs The attributes.
     */
    public MobileTomTomShopView(final ViewContext vgoViewContext, final Context context, final AttributeSet attrs)
    {
        this(vgoViewContext, context, attrs, 0);
    }

    /**
     * Instantiates a new mobile TomTom shop view.
     *
     * @param vgoViewContext The viewkit view context.
     * @param context The Android context.
     * @param attrs The attributes.
     * @param defStyle The style.
     */
    public MobileTomTomShopView(final ViewContext vgoViewContext, final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.viewContext = vgoViewContext;

        // Inflates the layout with this view as the parent, so the lookups below search the
        // inflated children and must run after this call.
        inflate(context, R.layout.ab, this);

        // Each lookup returns the child typed as its control interface, which is what lets
        // setModel hand each one a filtered model.
        titleLabel = ViewUtil.findInterfaceById(this, R.id.ds);

        currentSubCategoryLabel = ViewUtil.findInterfaceById(this, R.id.du);
        currentSubDivider = findViewById(R.id.dv);
        currentSubNameLabel = ViewUtil.findInterfaceById(this, R.id.dw);
        currentSubExpireTimeLabel = ViewUtil.findInterfaceById(this, R.id.dx);
        extendSubsCategoryLabel = ViewUtil.findInterfaceById(this, R.id.dn);
        subsSeparator = findViewById(R.id.do__2);
        needMoreMessageLabel = ViewUtil.findInterfaceById(this, R.id.dr);
        availableSubsList = ViewUtil.findInterfaceById(this, R.id.dq);
        tryAgainView = ViewUtil.findInterfaceById(this, R.id.dt);
        directiveButtonBar = ViewUtil.findInterfaceById(this, R.id.dm);
        currentSubPanel = findViewById(R.id.dp);

    }

    @Override
    public Model<NavTomTomShopView.Attributes> getModel()
    {

        // Lazy default: setModel binds every child to the new BaseModel, so a caller reading the
        // model before anyone sets one still gets a bound view.
        if (model == null)
        {
            final BaseModel<NavTomTomShopView.Attributes> defaultModel = new BaseModel<NavTomTomShopView.Attributes>(NavTomTomShopView.Attributes.class);
            setModel(defaultModel);
        }

        return model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavTomTomShopView.Attributes> model)
    {
        // The field is assigned before the null check, so setModel(null) clears it and skips all
        // binding; a later getModel then builds a fresh default, while the child controls keep the
        // filters they already had.
        this.model = model;
        if (this.model != null)
        {
            {// SIMPLE BINDING
                // The filter wraps the shop model and exposes EXTEND_SUBS_CATEGORY_TEXT under the
                // label's TEXT key, so the label needs no knowledge of shop attribute names.
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.EXTEND_SUBS_CATEGORY_TEXT);
                extendSubsCategoryLabel.setModel(filter);
            }

            {// SIMPLE BINDING
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.TITLE);
                titleLabel.setModel(filter);
            }

            {// SIMPLE BINDING
                // The try-again control sees shop attributes under its own names: IS_CONNECTING
                // becomes its IS_WAITING and CONNECTING_MESSAGE_TEXT its WAIT_MESSAGE_TEXT, so
                // while connecting it shows its wait state instead of the retry message and
                // button.
                final FilterModel<NavTryAgainView.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavTryAgainView.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavTryAgainView.Attributes.class);
                filter.addFilter(NavTryAgainView.Attributes.TRY_AGAIN_MESSAGE_TEXT,
                        NavTomTomShopView.Attributes.TRY_AGAIN_MESSAGE_TEXT);
                filter.addFilter(NavTryAgainView.Attributes.TRY_AGAIN_BUTTON_TEXT,
                        NavTomTomShopView.Attributes.TRY_AGAIN_BUTTON_TEXT);
                filter.addFilter(NavTryAgainView.Attributes.TRY_AGAIN_BUTTON_LISTENER,
                        NavTomTomShopView.Attributes.TRY_AGAIN_BUTTON_LISTENER);
                filter.addFilter(NavTryAgainView.Attributes.WAIT_MESSAGE_TEXT,
                        NavTomTomShopView.Attributes.CONNECTING_MESSAGE_TEXT);
                filter.addFilter(NavTryAgainView.Attributes.IS_WAITING, NavTomTomShopView.Attributes.IS_CONNECTING);
                filter.addFilter(NavTryAgainView.Attributes.WAIT_TRANSPARENT_BACKGROUND,
                        NavTomTomShopView.Attributes.CONNECTING_TRANSPARENT_BACKGROUND);
                tryAgainView.setModel(filter);
            }

            {// SIMPLE MODEL BINDING
                // Visibility attributes are not passed through a filter; this listener maps true
                // to VISIBLE and false to GONE, so a hidden control also frees its layout space.
                // It acts when the attribute changes.
                this.model.addModelChangedListener(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        // Inside the listener, model is the final parameter of setModel, which
                        // shadows the field, so it reads the model this listener was registered
                        // on.
                        final int visibility = model
                                .getBoolean(NavTomTomShopView.Attributes.TRY_AGAIN_VISIBILITY) ? View.VISIBLE : View.GONE;
                        tryAgainView.getView().setVisibility(visibility);
                    }
                });
            }

            {// SIMPLE BINDING
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_TEXT);
                needMoreMessageLabel.setModel(filter);
            }

            {// SIMPLE MODEL BINDING
                this.model.addModelChangedListener(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        final int visibility = model
                                .getBoolean(NavTomTomShopView.Attributes.NEED_MORE_MESSAGE_VISIBILITY) ? View.VISIBLE : View.GONE;
                        needMoreMessageLabel.getView().setVisibility(visibility);
                    }
                });
            }

            {// SIMPLE BINDING
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.CURRENT_SUB_CATEGORY_TEXT);
                currentSubCategoryLabel.setModel(filter);
            }

            {// SIMPLE BINDING
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.CURRENT_SUB_NAME_TEXT);
                currentSubNameLabel.setModel(filter);
            }

            {// SIMPLE BINDING
                final FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavLabel.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavLabel.Attributes.class);
                filter.addFilter(NavLabel.Attributes.TEXT, NavTomTomShopView.Attributes.CURRENT_SUB_EXPIRE_TIME_TEXT);
                currentSubExpireTimeLabel.setModel(filter);
            }

            {// SIMPLE MODEL BINDING
                // Besides the current-subscription panel, this one attribute also switches the
                // extend-subscriptions category label and the subscriptions separator, so both
                // disappear together with the current subscription.
                this.model.addModelChangedListener(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        final int visibility = model
                                .getBoolean(NavTomTomShopView.Attributes.CURRENT_SUB_VISIBILITY) ? View.VISIBLE : View.GONE;
                        currentSubPanel.setVisibility(visibility);

                        // every element of the current subscription section follows the panel's visibility
                        currentSubCategoryLabel.getView().setVisibility(visibility);
                        currentSubNameLabel.getView().setVisibility(visibility);
                        currentSubExpireTimeLabel.getView().setVisibility(visibility);
                        currentSubDivider.setVisibility(visibility);
                        extendSubsCategoryLabel.getView().setVisibility(visibility);
                        subsSeparator.setVisibility(visibility);
                    }
                });
            }

            {// SIMPLE BINDING
                // Both the list adapter and the list callback come from the shop model, so the
                // model supplies the rows and the callback for the list.
                final FilterModel<NavList.Attributes, NavTomTomShopView.Attributes> filter = new FilterModel<NavList.Attributes, NavTomTomShopView.Attributes>(
                        this.model, NavList.Attributes.class);
                filter.addFilter(NavList.Attributes.LIST_ADAPTER, NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_ADAPTER);
                filter.addFilter(NavList.Attributes.LIST_CALLBACK, NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_CALLBACK);
                availableSubsList.setModel(filter);
            }

            {// SIMPLE MODEL BINDING
                this.model.addModelChangedListener(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        final int visibility = model
                                .getBoolean(NavTomTomShopView.Attributes.AVAILABLE_SUBS_LIST_VISIBILITY) ? View.VISIBLE : View.GONE;
                        availableSubsList.getView().setVisibility(visibility);
                    }
                });
            }

            {// SIMPLE BINDING
                // Unlike the other filters, this one outlives setModel in a field, which is what
                // getButtonBarFilterModel returns.
                buttonBarFilterModel = new FilterModel<NavButtonBarView$Attributes, NavTomTomShopView.Attributes>(this.model,
                        NavButtonBarView$Attributes.class);
                buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                        NavTomTomShopView.Attributes.FILTERED_DIRECTIVE_LIST);
                buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER,
                        NavTomTomShopView.Attributes.DIRECTIVE_CLICK_LISTENER);
                directiveButtonBar.setModel(buttonBarFilterModel);
            }

            {// SIMPLE MODEL BINDING
                this.model.addModelChangedListener(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY, new Model.ModelChangedListener()
                {
                    @Override
                    public void onModelChanged()
                    {
                        final int visibility = model
                                .getBoolean(NavTomTomShopView.Attributes.DIRECTIVE_VISIBILITY) ? View.VISIBLE : View.GONE;
                        directiveButtonBar.getView().setVisibility(visibility);
                    }
                });
            }
        }

    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }

    @Override
    public Model<NavButtonBarView$Attributes> getButtonBarFilterModel()
    {
        // Returns null until setModel has been called with a non-null model, directly or through
        // getModel.
        return this.buttonBarFilterModel;
    }

    @Override
    public void setEnabledStatusForView(final View targeView, final boolean isEnabled)
    {
        // A null view is ignored rather than raising an exception.
        if (targeView != null)
        {
            targeView.setEnabled(isEnabled);
        }
    }

    @Override
    public void lockPurchaseUIActions()
    {
        // Only affects touch interception on the available subscriptions list; no other control is
        // disabled by this flag.
        purchaseActionsAllowed = false;
    }

    @Override
    public void unlockPurchaseUIActions()
    {
        purchaseActionsAllowed = true;
    }

    @Override
    public boolean isPurchaseUIActionAllowed()
    {
        // Reports the flag that lockPurchaseUIActions and unlockPurchaseUIActions set.
        return purchaseActionsAllowed;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        boolean consume = false;
        // Only releases and cancels are checked; down and move events always reach the children,
        // so the list can still scroll while purchases are locked.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // swallow touches on the list while purchase actions are locked
                final Rect bounds = new Rect();
                // getHitRect gives the list bounds in this layout's coordinates, the same space as
                // the event's x and y here. Example: bounds (0,200)-(480,800) and a release at
                // (100.7,300.2), truncated to (100,300), lies inside, so with the lock on it is
                // consumed; a release at (100,900) passes through.
                availableSubsList.getView().getHitRect(bounds);
                if (bounds.contains((int) ev.getX(), (int) ev.getY()) && !purchaseActionsAllowed)
                {
                    // Returning true intercepts the gesture; under Android's intercept rules the
                    // list then gets a cancel instead of the release, so its item tap does not
                    // complete.
                    consume = true;
                }
                break;
            default:
                break;
        }
        // False leaves the event on its normal path to the children.
        return consume;
    }

}
