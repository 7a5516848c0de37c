/*
 * A list row view that builds its sub-controls lazily from one shared attribute model and switches
 * between a content container and a sub-header container. setModel registers one listener per
 * attribute. Each listener reads its attribute and finds, inflates from a ViewStub and binds the
 * matching child the first time it is needed, so a row only creates the controls it uses. The TYPE
 * listener picks the shown child of the outer animator and of the icon switcher, then pushes the
 * current check state to that type's control; later CHECKED changes reach the same control through
 * setTypeChecked. Where the text layout sits is kept as RelativeLayout rules built from anchorId
 * and secondaryIconShown, and both are reapplied when the text layout is created late.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavLinearLayout;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.controlport.NavRadioButton;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

/**
 * List item implementation.
 */
public class StockListItem extends ViewAnimator implements Checkable, NavListItem {
    /**
     * Attribute model the row renders. It stays null until setModel or the first getModel call,
     * and every listener below reads its values from this field.
     */
    Model<NavListItem.Attributes> model = null;

    // container for entire content
    ViewGroup contentContainer = null;

    // sub header container
    ViewGroup subHeaderContainer = null;

    /**
     * Holds the leading controls (primary icon, radio button and both checkboxes) and shows one at
     * a time. TEXT_ONLY hides it, and SWITCH_BUTTON keeps it invisible so it still takes up its
     * space.
     */
    ViewAnimator iconSwitcher = null;

    /**
     * These controls are null until a listener or the TYPE switch first needs them; they are then
     * created by findOrInflateView or findPlainView and kept for the life of the row.
     */
    NavImage primaryIcon = null;
    NavImage secondaryIcon = null;
    NavImage tertiaryIcon = null;
    NavCheckBox deleteCheckBox = null;
    NavCheckBox tickCheckBox = null;
    NavRadioButton radioButton = null;
    NavSwitchButton switchButton = null;
    NavButton modifyButton = null;

    /**
     * Labels are created on the first non-empty value of their attribute, or by the SUB_HEADER
     * type. Once created they are only shown or hidden, never cleared back to null.
     */
    NavLabel subHeaderLabel = null;
    NavLabel activeLabel = null;
    NavLabel primaryLabel = null;
    private NavLinearLayout textLayout = null;
    NavLabel secondaryLabel = null;
    NavLabel tertiaryLabel = null;
    NavQuantity subTextQuantity = null;
    NavButton secondButton = null;

    // item attributes
    private int disabledAlpha = 0;
    /**
     * Vertical padding used by every type except SUB_HEADER, which sets zero top and bottom
     * padding instead.
     */
    int topPadding = 0;
    int bottomPadding = 0;

    // The id of the view the text layout is placed left of
    private int anchorId = 0;

    // track whether secondary icon is shown
    boolean secondaryIconShown = false;

    /**
     * Returned by getControlContext; the row only stores it.
     */
    private ControlContext controlContext;
    // whether the content is adjusted for rtl on layout
    private boolean rtlEnabled;

    /**
     * Create a new StockListItem
     * @param context the Context this StockListItem is created with
     * @param attrs attribute set containing XML attributes specified for this list item
     * @param defStyle the default style attribute
     */
    public StockListItem(ControlContext ctx, Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to the superclass. It is used only below, when the StockListItem
        // attributes are read.
        super(context, attrs);

        this.controlContext = ctx;

        // inflate content
        inflate(context, R.layout.stock_list_item, this);

        // disable measure all children
        setMeasureAllChildren(false);

        // find container for entire content
        contentContainer = (ViewGroup) findViewById(R.id.content_container);

        // find the icon view switcher
        iconSwitcher = (ViewAnimator) findViewById(R.id.icon_switcher);

        // get item attributes
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.StockListItem, defStyle, 0);

        // The fraction from the style (default 0.5) is scaled to 0..255 and clamped. For example,
        // 0.5 gives (int)127.5 = 127, 1.3 gives 331 and is clamped to 255, and -0.2 gives -51 and
        // is clamped to 0.
        disabledAlpha = Math.min(255, Math.max(0, (int) (attrArray.getFloat(R.styleable.StockListItem_disabledAlpha, 0.5f) * 255)));
        // When the style sets no topPadding or bottomPadding, the padding the view already has
        // from its attributes is kept as the default.
        topPadding = attrArray.getDimensionPixelSize(R.styleable.StockListItem_topPadding, getPaddingTop());
        bottomPadding = attrArray.getDimensionPixelSize(R.styleable.StockListItem_bottomPadding, getPaddingBottom());
        rtlEnabled = attrArray.getBoolean(R.styleable.StockListItem_rtlEnabled, false);

        // The TypedArray must be recycled once it has been read, and none of its values are used
        // after this point.
        attrArray.recycle();
    }

    /**
     * When rtlEnabled is set, the content container's RTL adjustment is reset before the
     * superclass layout and applied again after it. Each pass therefore starts from the
     * superclass's fresh positions instead of building on an earlier adjustment.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (rtlEnabled) {
            ViewUtil.rtlResetAdjustContent(contentContainer);
        }

        super.onLayout(changed, l, t, r, b);

        if (rtlEnabled) {
            ViewUtil.rtlAdjustContent(contentContainer,true,null);
        }
    }

    /**
     * Constructs a new StockListItem with the given context's theme and the supplied attribute set.
     * @param context the Context this StockListItem is created with.
     * @param attrs attribute set containing XML attributes specified for this list item
     */
    public StockListItem(ControlContext ctx, Context context, AttributeSet attrs) {
        // Uses the stockListItemStyle theme attribute as the default style.
        this(ctx, context, attrs, R.attr.stockListItemStyle);
    }

    /**
     * Constructs a new StockListItem with a default style.
     * @param context the Context this StockListItem is created with
     */
    public StockListItem(ControlContext ctx, Context context) {
        // With null attrs, every value comes from the default style or the fallbacks in the main
        // constructor: alpha 0.5, the current padding and RTL off.
        this(ctx, context, null);
    }

    @Override
    public Model<NavListItem.Attributes> getModel() {
        // Creates an empty model on first use and routes it through setModel so the listeners are
        // registered. setChecked, isChecked and toggle therefore always have a model to read.
        if (model == null) {
            setModel(Model.getModel(NavListItem.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        // The row is its own view; callers add it to a list through this method.
        return this;
    }

    /**
     * Finds (or inflates if needed (stubs)) a view.
     * @param resId the resource id of the view
     * @return the view or null if not present
     */
    private View findOrInflateView(int resId) {
        // If the id still resolves to a ViewStub, the stub is inflated and the id is looked up
        // again. The inflated layout must carry the same id, otherwise the second lookup returns
        // null, and the callers dereference the result without a check.
        View view = findViewById(resId);
        if (view instanceof ViewStub) {
            ((ViewStub) view).inflate();
            view = findViewById(resId);
        }
        return view;
    }

    /**
     * Finds (or inflates if needed (stubs)) a view and makes sure it is not clickable.
     * @param resId the resource id of the view
     * @return the view or null if not present
     */
    final View findPlainView(int resId) {
        // Turning off click and long-click means this control does not consume touches, so they
        // fall through to the row; the control only displays state.
        View view = findOrInflateView(resId);
        view.setClickable(false);
        view.setLongClickable(false);
        return view;
    }

    /**
     * Binds the label's TEXT to the given list-item attribute through a filtered view of the model
     * that is current when the label is first created.
     */
    private NavLabel bindLabel(int resId, NavListItem.Attributes textAttr) {
        NavLabel label = (NavLabel) findOrInflateView(resId);
        label.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, textAttr)));
        return label;
    }

    /**
     * The text layout is created only once. The anchor stored earlier by setLeftOfId is applied
     * now, because calls made before the layout existed only recorded the id.
     */
    final void ensureTextLayout() {
        if (textLayout == null) {
            textLayout = (NavLinearLayout) findOrInflateView(R.id.text_layout);
            setLeftOfId(anchorId);
        }
    }

    @Override
    public void setModel(Model<NavListItem.Attributes> model) {
        // Unregisters listeners from the previous model and registers them on the new model. A
        // null model is stored without registering anything.
        if (this.model != null) {
            this.model.removeModelChangedListener(NavListItem.Attributes.TYPE, typeListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.ENABLED, enabledListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.CHECKED, checkedListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, primaryIconDrawableListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.PRIMARY_ICON_COLOR, primaryIconColorListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, secondaryIconDrawableListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.SECONDARY_ICON_COLOR, secondaryIconColorListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.TERTIARY_ICON_DRAWABLE, tertiaryIconDrawableListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.ACTIVE_TEXT, activeTextListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.PRIMARY_TEXT, primaryTextListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, primaryTextMaxLinesListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.SECONDARY_TEXT, secondaryTextListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.TERTIARY_TEXT, tertiaryTextListener);
            // One listener is registered for both SUB_TEXT attributes because either one alone
            // decides whether the quantity is shown.
            this.model.removeModelChangedListener(NavListItem.Attributes.SUB_TEXT_VALUE, subTextListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.SUB_TEXT_UNIT, subTextListener);
            this.model.removeModelChangedListener(NavListItem.Attributes.MODIFY_BUTTON_TEXT, modifyButtonTextListener);
        }
        this.model = model;

        if (this.model != null) {
            // listen to type changes
            this.model.addModelChangedListener(NavListItem.Attributes.TYPE, typeListener);

            // listen to enabled state changes
            this.model.addModelChangedListener(NavListItem.Attributes.ENABLED, enabledListener);

            // listen to list item check state changes
            this.model.addModelChangedListener(NavListItem.Attributes.CHECKED, checkedListener);

            // listen to primary icon changes
            this.model.addModelChangedListener(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, primaryIconDrawableListener);
            this.model.addModelChangedListener(NavListItem.Attributes.PRIMARY_ICON_COLOR, primaryIconColorListener);

            // listen to secondary icon changes
            this.model.addModelChangedListener(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, secondaryIconDrawableListener);
            this.model.addModelChangedListener(NavListItem.Attributes.SECONDARY_ICON_COLOR, secondaryIconColorListener);

            // listen to tertiary icon changes
            this.model.addModelChangedListener(NavListItem.Attributes.TERTIARY_ICON_DRAWABLE, tertiaryIconDrawableListener);

            // listen to text changes
            this.model.addModelChangedListener(NavListItem.Attributes.ACTIVE_TEXT, activeTextListener);

            this.model.addModelChangedListener(NavListItem.Attributes.PRIMARY_TEXT, primaryTextListener);
            this.model.addModelChangedListener(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, primaryTextMaxLinesListener);

            this.model.addModelChangedListener(NavListItem.Attributes.SECONDARY_TEXT, secondaryTextListener);

            this.model.addModelChangedListener(NavListItem.Attributes.TERTIARY_TEXT, tertiaryTextListener);

            this.model.addModelChangedListener(NavListItem.Attributes.SUB_TEXT_VALUE, subTextListener);
            this.model.addModelChangedListener(NavListItem.Attributes.SUB_TEXT_UNIT, subTextListener);

            this.model.addModelChangedListener(NavListItem.Attributes.MODIFY_BUTTON_TEXT, modifyButtonTextListener);
        }
    }

    /**
     * Always records the id so ensureTextLayout can apply it later. An id of zero records nothing
     * to apply. The layout params are reset only when the LEFT_OF rule actually changes, and
     * whichever caller runs last (active label, sub-text quantity or switch button) decides the
     * anchor.
     */
    final void setLeftOfId(int id) {

        anchorId = id;
        if (textLayout != null && id != 0) {
            final RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) textLayout.getView().getLayoutParams();
            if (llp.getRules()[RelativeLayout.LEFT_OF] != id) {
                llp.addRule(RelativeLayout.LEFT_OF, id);
                textLayout.getView().setLayoutParams(llp);
            }
        }
    }

    /**
     * Records the flag even before any view exists, so primaryTextListener can reapply it once the
     * text layout is created.
     */
    private void setSecondaryIconShown(boolean shown) {
        secondaryIconShown = shown;
        if (secondaryIcon != null) {
            ViewUtil.setViewVisibility(secondaryIcon.getView(), secondaryIconShown ? VISIBLE : GONE);
        }
        if (textLayout != null) {
            final RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) textLayout.getView().getLayoutParams();
            int of;

            // Zero means "already correct". If the icon is shown and RIGHT_OF is already
            // secondary_icon, of is 0 and the params are left alone; otherwise RIGHT_OF is
            // switched to secondary_icon.
            if (secondaryIconShown) {
                of = llp.getRules()[RelativeLayout.RIGHT_OF] != R.id.secondary_icon ? R.id.secondary_icon : 0;
            } else {
                of = llp.getRules()[RelativeLayout.RIGHT_OF] != R.id.icon_switcher ? R.id.icon_switcher : 0;
            }

            if (of != 0) {
                llp.addRule(RelativeLayout.RIGHT_OF, of);
                textLayout.getView().setLayoutParams(llp);
            }
        }
    }

    /**
     * Listens for changes to the {@link NavListItem.Attributes#TYPE} attribute.
     */
    private final Model.ModelChangedListener typeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null TYPE leaves the current layout untouched.
            final NavListItem.Type type = (NavListItem.Type) model.getEnum(NavListItem.Attributes.TYPE);

            if (type != null) {

                final int NO_BUTTON_TOP_PADDING = topPadding;

                // This sets the switcher's default visibility. Most cases set it again, but
                // SUB_HEADER and SECOND_BUTTON keep the value set here, which is VISIBLE.
                ViewUtil.setViewVisibility(iconSwitcher, type == NavListItem.Type.TEXT_ONLY ? GONE : VISIBLE);

                switch (type) {
                case TEXT_ONLY:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    // The outer animator shows either the content container or the sub-header
                    // container; indexOfChild finds the content container's position among this
                    // view's children.
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // hide button animator container
                    ViewUtil.setViewVisibility(iconSwitcher, GONE);
                    break;

                case ICON:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // show button animator container
                    ViewUtil.setViewVisibility(iconSwitcher, VISIBLE);

                    // find/inflate/show icon layout
                    if (primaryIcon == null) {
                        primaryIcon = (NavImage) findOrInflateView(R.id.primary_icon);
                    }
                    // The primary icon must be a direct child of iconSwitcher for indexOfChild to
                    // find its position.
                    iconSwitcher.setDisplayedChild(iconSwitcher.indexOfChild(primaryIcon.getView()));
                    break;

                case RADIO_BUTTON:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // show button animator container
                    ViewUtil.setViewVisibility(iconSwitcher, VISIBLE);

                    // find/inflate/show radio button layout
                    if (radioButton == null) {
                        radioButton = (NavRadioButton) findPlainView(R.id.radio_button);
                    }
                    iconSwitcher.setDisplayedChild(iconSwitcher.indexOfChild(radioButton.getView()));
                    break;

                case DELETE_CHECKBOX:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // show button animator container
                    ViewUtil.setViewVisibility(iconSwitcher, VISIBLE);

                    // find/inflate/show delete checkbox layout
                    if (deleteCheckBox == null) {
                        deleteCheckBox = (NavCheckBox) findPlainView(R.id.delete_checkbox);
                    }
                    iconSwitcher.setDisplayedChild(iconSwitcher.indexOfChild(deleteCheckBox.getView()));
                    break;

                case TICK_CHECKBOX:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // show button animator container
                    ViewUtil.setViewVisibility(iconSwitcher, VISIBLE);

                    // find/inflate/show tick checkbox layout
                    if (tickCheckBox == null) {
                        tickCheckBox = (NavCheckBox) findPlainView(R.id.tick_checkbox);
                    }
                    iconSwitcher.setDisplayedChild(iconSwitcher.indexOfChild(tickCheckBox.getView()));
                    break;

                case SWITCH_BUTTON:
                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(contentContainer));

                    // hide button animator container but make sure it occupies the space
                    ViewUtil.setViewVisibility(iconSwitcher, INVISIBLE);

                    // find/inflate switch button
                    if (switchButton == null) {
                        switchButton = (NavSwitchButton) findPlainView(R.id.switch_button);
                    }

                    setLeftOfId(switchButton.getView().getId());

                    // show switch button view
                    ViewUtil.setViewVisibility(switchButton.getView(), VISIBLE);
                    break;

                case SUB_HEADER:
                    // A sub-header row has no vertical padding. Its label is created and bound to
                    // SUB_HEADER_TEXT on first use, and the sub-header container then replaces the
                    // content container as the shown child.
                    setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
                    if (subHeaderContainer == null) {
                        subHeaderContainer = (ViewGroup) findOrInflateView(R.id.sub_header_container);
                        subHeaderLabel = (NavLabel) subHeaderContainer.findViewById(R.id.sub_header_label);
                        subHeaderLabel.setModel(Model.filter(model,
                                Model.map(NavLabel.Attributes.TEXT, NavListItem.Attributes.SUB_HEADER_TEXT)));
                    }
                    StockListItem.this.setDisplayedChild(StockListItem.this.indexOfChild(subHeaderContainer));
                    break;

                // This case changes neither the outer animator's displayed child nor the switcher,
                // apart from the default visibility set above.
                case SECOND_BUTTON:

                    setPadding(getPaddingLeft(), NO_BUTTON_TOP_PADDING, getPaddingRight(), bottomPadding);

                    // find/inflate second button
                    if (secondButton == null) {
                        secondButton = (NavButton) findOrInflateView(R.id.second_button);

                        // Maps the button's CLICK_LISTENER onto SECOND_BUTTON_LISTENER in the row
                        // model, so setting that attribute on the row wires the button.
                        final FilterModel<NavButton.Attributes, NavListItem.Attributes> filterModel = new FilterModel<NavButton.Attributes, NavListItem.Attributes>(
                                model, NavButton.Attributes.class);

                        filterModel.addFilter(
                                NavButton.Attributes.CLICK_LISTENER,
                                NavListItem.Attributes.SECOND_BUTTON_LISTENER);

                        secondButton.setModel(filterModel);
                    }

                    // show second button view
                    ViewUtil.setViewVisibility(secondButton.getView(), VISIBLE);

                    break;
                }

                // Pushes the current check state into the control just selected, so a newly
                // created control matches CHECKED at once. isChecked returns false while CHECKED
                // is unset.
                setTypeChecked(type, isChecked());
            }
        }
    };

    /**
     * Applies the check state to the control that belongs to the given type.
     */
    private void setTypeChecked(NavListItem.Type type, boolean checked) {
        // Needs the control for this type to exist already. The TYPE listener creates it, so for a
        // checkable type this must run after that listener has handled the same type. A true value
        // selects RIGHT on a switch button, and false selects LEFT.
        switch (type) {
        case RADIO_BUTTON:
            radioButton.getModel().putBoolean(NavRadioButton.Attributes.CHECKED, checked);
            break;
        case DELETE_CHECKBOX:
            deleteCheckBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, checked);
            break;
        case TICK_CHECKBOX:
            tickCheckBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, checked);
            break;
        case SWITCH_BUTTON:
            switchButton.getModel().putEnum(NavSwitchButton.Attributes.SELECTED,
                    checked ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT);
            break;
        default:
            break;
        }
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    /**
     * Listens for changes to the {@link NavListItem.Attributes#ENABLED} attribute.
     */
    private final Model.ModelChangedListener enabledListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null ENABLED value keeps the previous enabled state.
            final Boolean enabled = model.getBoolean(NavListItem.Attributes.ENABLED);
            if (enabled != null) {
                setEnabled(enabled);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#CHECKED} attribute.
     */
    private final Model.ModelChangedListener checkedListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Both values are needed: without a type there is no control to update, and a null
            // CHECKED is ignored.
            Boolean checked = model.getBoolean(NavListItem.Attributes.CHECKED);
            NavListItem.Type type = (NavListItem.Type) model.getEnum(NavListItem.Attributes.TYPE);
            if (type != null && checked != null) {
                setTypeChecked(type, checked);
            }

        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the row is disabled it intercepts every touch, so no child receives one.
        return isEnabled() ? super.onInterceptTouchEvent(ev) : true; // disabled items consume touches
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the children into one layer with disabledAlpha fades the whole row evenly; a
        // value of 127 shows it at about half opacity. When enabled, the row draws normally with
        // no extra layer.
        if (!isEnabled()) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), disabledAlpha, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the four types that have a check control store CHECKED. Other types, and a null
        // type, ignore the call. The stored value reaches the control through checkedListener.
        final NavListItem.Type type = (NavListItem.Type) getModel().getEnum(NavListItem.Attributes.TYPE);
        if (type != null) {
            switch (type) {
            case RADIO_BUTTON:
            case DELETE_CHECKBOX:
            case TICK_CHECKBOX:
            case SWITCH_BUTTON:
                getModel().putBoolean(NavListItem.Attributes.CHECKED, checked);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean isChecked() {
        // Returns true only when CHECKED is true and the type is one of the four checkable types.
        // A missing value or any other type gives false.
        final Boolean checked = getModel().getBoolean(NavListItem.Attributes.CHECKED);
        final NavListItem.Type type = (NavListItem.Type) getModel().getEnum(NavListItem.Attributes.TYPE);
        boolean result = false;
        if (type != null && checked != null) {
            switch (type) {
            case RADIO_BUTTON:
            case DELETE_CHECKBOX:
            case TICK_CHECKBOX:
            case SWITCH_BUTTON:
                result = checked;
                break;
            default:
                break;
            }
        }
        return result;
    }

    @Override
    public void toggle() {
        Boolean checked = getModel().getBoolean(NavListItem.Attributes.CHECKED);
        NavListItem.Type type = (NavListItem.Type) getModel().getEnum(NavListItem.Attributes.TYPE);
        // Does nothing until both the type and CHECKED are set. The new state is stored in CHECKED
        // through setChecked() and reaches the control through the CHECKED listener.
        if (type != null && checked != null) {
            setChecked(!checked);
        }
    }

    /**
     * Listens for changes to the {@link NavListItem.Attributes#PRIMARY_ICON_DRAWABLE} attribute.
     */
    private final Model.ModelChangedListener primaryIconDrawableListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null drawable is passed through and clears the icon. The icon is created even when
            // the type is not ICON, but the switcher only shows it for ICON.
            final Drawable d = (Drawable) model.getObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE);

            // find/inflate primary icon layout
            if (primaryIcon == null) {
                primaryIcon = (NavImage) findOrInflateView(R.id.primary_icon);
            }
            primaryIcon.setImageDrawable(d);
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#PRIMARY_ICON_COLOR} attribute.
     */
    private final Model.ModelChangedListener primaryIconColorListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null color leaves the filter unchanged, because applyIconColor ignores null.
            final Integer c = model.getInt(NavListItem.Attributes.PRIMARY_ICON_COLOR);

            // find/inflate primary icon layout
            if (primaryIcon == null) {
                primaryIcon = (NavImage) findOrInflateView(R.id.primary_icon);
            }
            applyIconColor(primaryIcon, c);
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#SECONDARY_ICON_DRAWABLE} attribute.
     */
    private final Model.ModelChangedListener secondaryIconDrawableListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final Drawable d = (Drawable) model.getObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE);

            // find/inflate secondary icon layout
            if (secondaryIcon == null) {
                secondaryIcon = (NavImage) findOrInflateView(R.id.secondary_icon);
            }
            secondaryIcon.setImageDrawable(d);

            // Visibility follows the drawable: a non-null drawable shows the icon and anchors the
            // text right of it, and null hides it and anchors the text right of the icon switcher.
            setSecondaryIconShown(d != null);
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#SECONDARY_ICON_COLOR} attribute.
     */
    private final Model.ModelChangedListener secondaryIconColorListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final Integer c = model.getInt(NavListItem.Attributes.SECONDARY_ICON_COLOR);

            // find/inflate secondary icon layout
            if (secondaryIcon == null) {
                secondaryIcon = (NavImage) findOrInflateView(R.id.secondary_icon);
            }
            applyIconColor(secondaryIcon, c);
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#TERTIARY_ICON_DRAWABLE} attribute.
     */
    private final Model.ModelChangedListener tertiaryIconDrawableListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final Drawable d = (Drawable) model.getObject(NavListItem.Attributes.TERTIARY_ICON_DRAWABLE);

            // find/inflate tertiary icon layout
            if (tertiaryIcon == null) {
                tertiaryIcon = (NavImage) findOrInflateView(R.id.tertiary_icon);
            }
            tertiaryIcon.setImageDrawable(d);
            // A tertiary icon without a drawable is set to GONE, so it takes no space.
            ViewUtil.setViewVisibility(tertiaryIcon.getView(), d != null ? VISIBLE : GONE);
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#ACTIVE_TEXT} attribute.
     */
    private final Model.ModelChangedListener activeTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final CharSequence s = model.getCharSequence(NavListItem.Attributes.ACTIVE_TEXT);

            // find/inflate active label layout
            if (ComparisonUtil.isNotEmpty(s)) {
                if (activeLabel == null) {
                    activeLabel = bindLabel(R.id.active_label, NavListItem.Attributes.ACTIVE_TEXT);
                }
                ViewUtil.setViewVisibility(activeLabel.getView(), VISIBLE);
                setLeftOfId(activeLabel.getView().getId());

            } else if (activeLabel != null) {
                ViewUtil.setViewVisibility(activeLabel.getView(), GONE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#PRIMARY_TEXT} attribute.
     */
    private final Model.ModelChangedListener primaryTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final CharSequence s = model.getCharSequence(NavListItem.Attributes.PRIMARY_TEXT);

            // find/inflate primary label layout
            if (ComparisonUtil.isNotEmpty(s)) {
                if (primaryLabel == null) {
                    // The text layout is created first so the call to setSecondaryIconShown below
                    // finds it non-null and can set the RIGHT_OF rule that was only recorded
                    // earlier.
                    ensureTextLayout();
                    primaryLabel = bindLabel(R.id.primary_label, NavListItem.Attributes.PRIMARY_TEXT);
                    setSecondaryIconShown(secondaryIconShown);
                }
                ViewUtil.setViewVisibility(primaryLabel.getView(), VISIBLE);

            } else if (primaryLabel != null) {
                ViewUtil.setViewVisibility(primaryLabel.getView(), GONE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#PRIMARY_TEXT_MAX_LINES} attribute.
     */
    private final Model.ModelChangedListener primaryTextMaxLinesListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null value resets the label to unlimited lines. A non-null value creates the label
            // even when PRIMARY_TEXT is still empty, but does not change its visibility.
            final Integer maxLines = model.getInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES);

            // find/inflate primary label layout
            if (maxLines != null) {
                if (primaryLabel == null) {
                    ensureTextLayout();
                    primaryLabel = bindLabel(R.id.primary_label, NavListItem.Attributes.PRIMARY_TEXT);
                    setSecondaryIconShown(secondaryIconShown);
                }
                primaryLabel.setMaxLines(maxLines);

            } else if (primaryLabel != null) {
                primaryLabel.setMaxLines(Integer.MAX_VALUE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#SECONDARY_TEXT} attribute.
     */
    private final Model.ModelChangedListener secondaryTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final CharSequence s = model.getCharSequence(NavListItem.Attributes.SECONDARY_TEXT);

            // find/inflate secondary label layout
            if (ComparisonUtil.isNotEmpty(s)) {
                if (secondaryLabel == null) {
                    secondaryLabel = bindLabel(R.id.secondary_label, NavListItem.Attributes.SECONDARY_TEXT);
                }
                ViewUtil.setViewVisibility(secondaryLabel.getView(), VISIBLE);

            } else if (secondaryLabel != null) {
                ViewUtil.setViewVisibility(secondaryLabel.getView(), GONE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#TERTIARY_TEXT} attribute.
     */
    private final Model.ModelChangedListener tertiaryTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final CharSequence s = model.getCharSequence(NavListItem.Attributes.TERTIARY_TEXT);

            // find/inflate tertiary label layout
            if (ComparisonUtil.isNotEmpty(s)) {
                if (tertiaryLabel == null) {
                    tertiaryLabel = bindLabel(R.id.tertiary_label, NavListItem.Attributes.TERTIARY_TEXT);
                }
                ViewUtil.setViewVisibility(tertiaryLabel.getView(), VISIBLE);

            } else if (tertiaryLabel != null) {
                ViewUtil.setViewVisibility(tertiaryLabel.getView(), GONE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#SUB_TEXT_VALUE} and
     * {@link NavListItem.Attributes#SUB_TEXT_UNIT} attributes.
     */
    private final Model.ModelChangedListener subTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final String subTextValue = model.getString(NavListItem.Attributes.SUB_TEXT_VALUE);
            final String subTextUnit = model.getString(NavListItem.Attributes.SUB_TEXT_UNIT);

            // The quantity is shown when either part is non-empty. For example, a value of "12"
            // with an empty unit is still shown. Each time it is shown, it becomes the LEFT_OF
            // anchor again.
            if (ComparisonUtil.isNotEmpty(subTextValue) || ComparisonUtil.isNotEmpty(subTextUnit)) {
                if (subTextQuantity == null) {
                    subTextQuantity = (NavQuantity) findOrInflateView(R.id.sub_text_quantity);
                    subTextQuantity.setModel(Model.filter(model,
                            Model.map(NavQuantity.Attributes.UNIT, NavListItem.Attributes.SUB_TEXT_UNIT),
                            Model.map(NavQuantity.Attributes.VALUE, NavListItem.Attributes.SUB_TEXT_VALUE)));
                }
                setLeftOfId(subTextQuantity.getView().getId());
                ViewUtil.setViewVisibility(subTextQuantity.getView(), VISIBLE);

            } else if (subTextQuantity != null) {
                ViewUtil.setViewVisibility(subTextQuantity.getView(), GONE);
            }
        }
    };

    /**
     * Listens for changes to the {@link NavListItem.Attributes#MODIFY_BUTTON_TEXT} attribute.
     */
    private final Model.ModelChangedListener modifyButtonTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Any change to MODIFY_BUTTON_TEXT, including an empty value, creates the button if
            // needed and shows it; this listener never hides it.
            if (modifyButton == null) {
                ensureTextLayout();

                NavButton btn = (NavButton) findOrInflateView(R.id.modify_button);
                // The button's text and click listener both come from the row model, through
                // MODIFY_BUTTON_TEXT and MODIFY_BUTTON_CLICK_LISTENER.
                btn.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT,
                        NavListItem.Attributes.MODIFY_BUTTON_TEXT), Model.map(NavButton.Attributes.CLICK_LISTENER,
                        NavListItem.Attributes.MODIFY_BUTTON_CLICK_LISTENER)));

                modifyButton = btn;
            }
            ViewUtil.setViewVisibility(modifyButton.getView(), VISIBLE);
        }
    };

    /**
     * Applies the color to the image view. If the color is null, nothing changes. If the color is transparent, the
     * color filter is removed. Otherwise, the color is applied.
     * @param iv The image view.
     * @param color The color.
     */
    static void applyIconColor(NavImage iv, Integer color) {
        // The color is unboxed for the comparison. Only 0 (Color.TRANSPARENT) removes the filter,
        // so a color with zero alpha but non-zero RGB still gets a MULTIPLY filter, which
        // multiplies it into the image.
        if (iv != null && color != null) {
            if (color == Color.TRANSPARENT) {
                iv.setImageColorFilter(null);
            } else {
                final PorterDuffColorFilter filter = new PorterDuffColorFilter(color,
                        PorterDuff.Mode.MULTIPLY);
                iv.setImageColorFilter(filter);
            }
        }
    }

}
