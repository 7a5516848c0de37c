/*
 * Renders a notification dialog as a FrameLayout whose content is driven by a Model of
 * NavNotificationDialog attributes. The constructor picks a default style by screen width,
 * inflates a vertical or horizontal layout from a styled flag, and looks up the child controls,
 * padding, button spacing, accent color and RTL flag. setModel registers one listener per
 * attribute to show or hide the matching part, and gives each child control a filtered model that
 * maps its own attributes onto the dialog's. Listeners for the three button texts also redo
 * margins across the whole button bar, and getModel creates and wires a model on first use if none
 * was set.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCheckBox;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavView;

import java.util.List;

public class StockNotificationDialog extends FrameLayout implements NavNotificationDialog {

    /**
     * Supplies newControl for the multi-icon images and isSmallWidthScreen for choosing the style.
     */
    ControlContext controlContext;
    /**
     * Every listener below reads this field rather than a captured model, so it sees whatever
     * model setModel stored last.
     */
    Model<NavNotificationDialog.Attributes> model;

    LinearLayout contentContainer;
    LinearLayout multiIconsContainer;
    NavList list;
    NavSpinner progressSpinner;
    NavLabel titleLabel;
    /**
     * Chooses the layout that is inflated, and whether button margins are set on the left/right
     * edges (false) or the top/bottom edges (true).
     */
    boolean vertical;
    NavLabel messageLabel;
    LinearLayout buttonBar;
    private NavLabel dontShowAgainLabel;
    private NavCheckBox dontShowAgainCheckBox;
    LinearLayout dontShowAgainContainer;
    /**
     * Background color of the title label for every dialog type except NORMAL.
     */
    int accentColor;
    NavImage icon;
    Context context;
    /**
     * Last CONTENT_VIEW value; null while no custom content is shown.
     */
    NavView contentView;
    /**
     * Pixel gap put before each visible button after the first one in the button bar.
     */
    int spacing;

    private NavButton negativeButton;
    private NavButton neutralButton;
    private NavButton positiveButton;

    /**
     * When set, onLayout brackets each layout pass with ViewUtil RTL reset and adjust calls.
     */
    private boolean adjustForRtl;

    /**
     * Passes null attributes, so only the default style chosen in the next constructor supplies
     * the styled values.
     */
    public StockNotificationDialog(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockNotificationDialog(ControlContext controlContext, Context context, AttributeSet attrs) {
        super(context, attrs);

        // Small-width screens resolve the styleable entries through a different default style, so
        // spacing, padding, accent and orientation can differ by screen class.
        final int defStyle = controlContext.isSmallWidthScreen(context) ? R.attr.mD
                : R.attr.mE;

        this.controlContext = controlContext;
        this.context = context;
        // The TypedArray is held until every value has been read and is recycled at the end of the
        // constructor.
        final TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.jP, defStyle, 0);

        final int vertical = attrArray.getInt(R.styleable.jT, 0);

        // Any nonzero integer selects the vertical layout; the default 0 selects the horizontal
        // one.
        this.vertical = (vertical != 0);

        if (this.vertical) {
            inflate(context, R.layout.bH, this);
        } else {
            inflate(context, R.layout.bG, this);
        }

        // These lookups run the same way after either inflate, so both layouts provide these ids
        // and the matching control types for the casts.
        titleLabel = (NavLabel) findViewById(R.id.iu);
        multiIconsContainer = (LinearLayout) findViewById(R.id.io);
        list = (NavList) findViewById(R.id.iA);
        icon = (NavImage) findViewById(R.id.in);
        progressSpinner = (NavSpinner) findViewById(R.id.it);
        messageLabel = (NavLabel) findViewById(R.id.ip);
        buttonBar = (LinearLayout) findViewById(R.id.ii);
        negativeButton = (NavButton) findViewById(R.id.iq);
        neutralButton = (NavButton) findViewById(R.id.ir);
        positiveButton = (NavButton) findViewById(R.id.is);
        dontShowAgainContainer = (LinearLayout) findViewById(R.id.il);
        dontShowAgainLabel = (NavLabel) findViewById(R.id.im);
        dontShowAgainCheckBox = (NavCheckBox) findViewById(R.id.ik);
        contentContainer = (LinearLayout) findViewById(R.id.ij);

        // A horizontal padding of 0 leaves the existing left and right padding as is; any other
        // value replaces both sides and keeps top and bottom.
        int hPad = attrArray.getDimensionPixelSize(R.styleable.jS, 0);
        if (hPad != 0) {
            setPadding(hPad, getPaddingTop(), hPad, getPaddingBottom());
        }
        // With the default of 0, visible buttons get no gap between them.
        spacing = attrArray.getDimensionPixelSize(R.styleable.jQ, 0);

        // Defaults to color int 0, which is fully transparent, so non-NORMAL titles show no tint
        // unless the style sets a color.
        accentColor = attrArray.getColor(R.styleable.jR, 0);

        adjustForRtl = attrArray.getBoolean(R.styleable.jU, false);

        // An inner view of the list is found by id and set to WRAP_CONTENT height, so the list
        // takes only the height its rows need.
        View listLayout = ((View) list).findViewById(R.id.ga);
        ViewGroup.LayoutParams layoutParams = listLayout.getLayoutParams();

        layoutParams.height = LayoutParams.WRAP_CONTENT;

        listLayout.setLayoutParams(layoutParams);

        // Recycled only after the last attribute read above; reading from the array after this
        // point is not allowed.
        attrArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // For this view and the icon row, the RTL reset runs before the normal child layout and
        // the RTL adjust runs after it, so each pass adjusts the positions it has just computed.
        if (adjustForRtl) {
            ViewUtil.rtlResetAdjustContent(this);
            ViewUtil.rtlResetAdjustContent(multiIconsContainer);
        }
        super.onLayout(changed, left, top, right, bottom);
        if (adjustForRtl) {
            ViewUtil.rtlAdjustContent(this, true, null);
            ViewUtil.rtlAdjustContent(multiIconsContainer, true, null);
        }
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // A null model is stored without registering anything, and the child controls keep their
        // previous models.
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(Attributes.SHOW_PROGRESS, showProgressListener);
            this.model.addModelChangedListener(Attributes.TITLE, titleListener);
            this.model.addModelChangedListener(Attributes.TYPE, typeListener);
            this.model.addModelChangedListener(Attributes.MULTI_ICONS, multiIconsListener);
            this.model.addModelChangedListener(Attributes.LIST_ADAPTER, listAdapterListener);
            this.model.addModelChangedListener(Attributes.ICON, iconListener);
            this.model.addModelChangedListener(Attributes.MESSAGE, messageListener);
            // Each button gets its own listener instance bound to that button and its text
            // attribute; a second setModel call creates new instances.
            this.model.addModelChangedListener(Attributes.NEGATIVE_BUTTON_TEXT,
                    new ButtonTextAttributeListener(negativeButton, Attributes.NEGATIVE_BUTTON_TEXT));
            this.model.addModelChangedListener(Attributes.NEUTRAL_BUTTON_TEXT,
                    new ButtonTextAttributeListener(neutralButton, Attributes.NEUTRAL_BUTTON_TEXT));
            this.model.addModelChangedListener(Attributes.POSITIVE_BUTTON_TEXT,
                    new ButtonTextAttributeListener(positiveButton, Attributes.POSITIVE_BUTTON_TEXT));
            this.model.addModelChangedListener(Attributes.DONT_SHOW_AGAIN_TEXT, dontShowAgainTextListener);
            this.model.addModelChangedListener(Attributes.CONTENT_VIEW, contentViewListener);

            // Each child control gets a filtered view of this model in which its own key (such as
            // NavLabel TEXT) reads the dialog attribute (such as TITLE), so the child shows the
            // value and the listeners above only decide visibility.
            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, Attributes.TITLE)));
            list.setModel(Model.filter(this.model,
                    Model.map(NavList.Attributes.LIST_ADAPTER, Attributes.LIST_ADAPTER)));
            messageLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.MESSAGE)));
            // A button's text and its click and long-click listeners all come from the same prefix
            // of dialog attributes (NEGATIVE, NEUTRAL or POSITIVE).
            negativeButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, Attributes.NEGATIVE_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.NEGATIVE_BUTTON_CLICK_LISTENER),
                    Model.map(NavButton.Attributes.LONG_CLICK_LISTENER,
                            Attributes.NEGATIVE_BUTTON_LONG_CLICK_LISTENER)));
            neutralButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, Attributes.NEUTRAL_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.NEUTRAL_BUTTON_CLICK_LISTENER),
                    Model.map(NavButton.Attributes.LONG_CLICK_LISTENER,
                            Attributes.NEUTRAL_BUTTON_LONG_CLICK_LISTENER)));
            positiveButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, Attributes.POSITIVE_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.POSITIVE_BUTTON_CLICK_LISTENER),
                    Model.map(NavButton.Attributes.LONG_CLICK_LISTENER,
                            Attributes.POSITIVE_BUTTON_LONG_CLICK_LISTENER)));
            dontShowAgainLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, Attributes.DONT_SHOW_AGAIN_TEXT)));
            // Only the checkbox's state-change listener is mapped; its checked state is not taken
            // from the dialog model.
            dontShowAgainCheckBox.setModel(Model.filter(this.model,
                    Model.map(NavCheckBox$Attributes.STATE_CHANGE_LISTENER, Attributes.DONT_SHOW_AGAIN_CLICK_LISTENER)));

        }
    }

    private final Model.ModelChangedListener showProgressListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // True shows the spinner; false uses GONE, so the spinner takes no space in the
            // layout.
            final int progressVisibility = model.getBoolean(Attributes.SHOW_PROGRESS).booleanValue() ? View.VISIBLE : View.GONE;
            ViewUtil.setViewVisibility(progressSpinner.getView(), progressVisibility);
        }
    };

    private final Model.ModelChangedListener titleListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null or empty title, as ComparisonUtil.isNotEmpty decides, removes the title label
            // from the layout.
            final int titleVisibility = ComparisonUtil.isNotEmpty(
                    model.getCharSequence(Attributes.TITLE)) ? View.VISIBLE : View.GONE;
            ViewUtil.setViewVisibility(titleLabel.getView(), titleVisibility);
        }
    };

    private final Model.ModelChangedListener typeListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final NavNotificationDialog.Type type = (NavNotificationDialog.Type) model
                    .getEnum(Attributes.TYPE);
            // Example: NORMAL gives background 0 (transparent), and any other type paints the
            // title with accentColor read in the constructor.
            final int color = type == NavNotificationDialog.Type.NORMAL ? 0 : accentColor;
            titleLabel.getView().setBackgroundColor(color);
        }
    };

    private final Model.ModelChangedListener multiIconsListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // The container is cleared first, so each change of MULTI_ICONS replaces the icons
            // already shown. Entries that are not Integer are
            // skipped, and a value that is not a List hides the row.
            multiIconsContainer.removeAllViews();
            final Object multiIcons = model.getObject(Attributes.MULTI_ICONS);
            if (multiIcons instanceof java.util.List) {
                final List<?> icons = (List<?>) multiIcons;
                boolean iconAdded = false;

                for (int index = 0; index < icons.size(); index++) {
                    final Object icon = icons.get(index);
                    if (icon instanceof Integer) {
                        final int iconId = ((Integer) icon).intValue();
                        // Each Integer entry is loaded as a drawable resource id.
                        final Drawable drawable = getResources().getDrawable(iconId);
                        // For layered icons, only the layer at index 1 gets the accent color, so
                        // such drawables need at least two layers.
                        if (drawable instanceof LayerDrawable) {
                            Drawable accentLayer = ((LayerDrawable) drawable).getDrawable(1);
                            AccentColorUtils.applyAccentToDrawable(context, accentLayer);
                        }

                        // A new NavImage is created for every icon on every change; the earlier
                        // ones were dropped by removeAllViews above.
                        final NavImage navImage = controlContext.newControl(
                                NavImage.class, context, null);

                        navImage.setBackgroundImageDrawable(drawable);
                        multiIconsContainer.addView(navImage.getView());
                        iconAdded = true;
                    }
                }

                // Example: [id, "x"] shows one icon and a visible row; ["x"] or an empty list adds
                // nothing and hides the row.
                if (iconAdded) {
                    ViewUtil.setViewVisibility(multiIconsContainer, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisibility(multiIconsContainer, View.GONE);
                }

            } else {
                ViewUtil.setViewVisibility(multiIconsContainer, View.GONE);
            }
        }
    };

    private final Model.ModelChangedListener listAdapterListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null adapter and an adapter with 0 items both hide the list.
            final ListAdapter adapter = (ListAdapter) model.getObject(Attributes.LIST_ADAPTER);
            if (adapter != null && adapter.getCount() > 0) {
                ViewUtil.setViewVisibility(list.getView(), View.VISIBLE);
            } else {
                ViewUtil.setViewVisibility(list.getView(), View.GONE);
            }
        }

    };

    private final Model.ModelChangedListener iconListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Both a missing value and 0 mean no icon and remove the icon view from the layout.
            final Integer iconId = model.getInt(Attributes.ICON);
            if (iconId == null || iconId == 0) {
                ViewUtil.setViewVisibility(icon.getView(), View.GONE);
            } else {
                // The image is set again only when the resource id differs from the one already
                // shown.
                if (icon.getImageResource() != iconId) {
                    icon.setBackgroundImageResource(iconId);
                }

                ViewUtil.setViewVisibility(icon.getView(), View.VISIBLE);
            }
        }
    };

    private final Model.ModelChangedListener messageListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            final int messageVisibility = ComparisonUtil.isNotEmpty(
                    model.getCharSequence(Attributes.MESSAGE)) ? View.VISIBLE : View.GONE;
            ViewUtil.setViewVisibility(messageLabel.getView(), messageVisibility);
        }
    };

    private final Model.ModelChangedListener contentViewListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // The container holds at most one content view: the previous one is removed before the
            // new one is added, and a null value just clears and hides it.
            contentView = (NavView) model.getObject(Attributes.CONTENT_VIEW);
            if (contentView != null) {
                contentContainer.removeAllViews();
                contentContainer.addView(contentView.getView());
                ViewUtil.setViewVisibility(contentContainer, View.VISIBLE);
            } else {
                contentContainer.removeAllViews();
                ViewUtil.setViewVisibility(contentContainer, View.GONE);
            }
        }
    };

    private final Model.ModelChangedListener dontShowAgainTextListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            CharSequence dontShowAgainText = model.getCharSequence(Attributes.DONT_SHOW_AGAIN_TEXT);
            // Only null hides this row; unlike title and message, an empty text still shows the
            // container.
            ViewUtil.setViewVisibility(dontShowAgainContainer, dontShowAgainText != null ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Shows a button only while its text is not empty, then recomputes the margins of the
     * buttons in the button bar and the bottom margin of the button bar.
     */
    private class ButtonTextAttributeListener implements Model.ModelChangedListener {
        /**
         * The button whose visibility this listener controls.
         */
        private final NavButton button;
        /**
         * The text attribute read to decide that button's visibility.
         */
        private final Attributes attribute;

        public ButtonTextAttributeListener(NavButton button, Attributes attribute) {
            this.button = button;
            this.attribute = attribute;
        }

        @Override
        public void onModelChanged() {
            final int buttonVisibility = ComparisonUtil.isNotEmpty(
                    model.getCharSequence(attribute)) ? View.VISIBLE : View.GONE;
            ViewUtil.setViewVisibility(button.getView(), buttonVisibility);
            // Set once the first visible child of the button bar has been handled; after that
            // every visible button gets the spacing as its leading margin.
            boolean done = false;
            // All buttons are recomputed, not only this one. Example (horizontal, spacing 8):
            // negative hidden, neutral and positive visible gives negative 0/0, neutral 0/0 as
            // first visible, positive left 8 and right 0.
            final int count = buttonBar.getChildCount();
            for (int i = 0; i < count; ++i) {
                final View child = buttonBar.getChildAt(i);
                final MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
                boolean needNewParams = false;
                if (!ViewUtil.isVisible(child)) {
                    // Hidden child: no margins.
                    if (!vertical) {
                        if (childParams.leftMargin != 0) {
                            childParams.leftMargin = 0;
                            needNewParams = true;
                        }
                        if (childParams.rightMargin != 0) {
                            childParams.rightMargin = 0;
                            needNewParams = true;
                        }
                    } else {
                        if (childParams.topMargin != 0) {
                            childParams.topMargin = 0;
                            needNewParams = true;
                        }
                        if (childParams.bottomMargin != 0) {
                            childParams.bottomMargin = 0;
                            needNewParams = true;
                        }
                    }
                } else if (done) {
                    // Visible child after the first one: spacing before it.
                    if (!vertical) {
                        if (childParams.leftMargin != spacing) {
                            childParams.leftMargin = spacing;
                            needNewParams = true;
                        }
                        if (childParams.rightMargin != 0) {
                            childParams.rightMargin = 0;
                            needNewParams = true;
                        }
                    } else {
                        if (childParams.topMargin != spacing) {
                            childParams.topMargin = spacing;
                            needNewParams = true;
                        }
                        if (childParams.bottomMargin != 0) {
                            childParams.bottomMargin = 0;
                            needNewParams = true;
                        }
                    }
                } else {
                    // Visible first child: no margins.
                    done = true;
                    if (!vertical) {
                        if (childParams.leftMargin != 0) {
                            childParams.leftMargin = 0;
                            needNewParams = true;
                        }
                        if (childParams.rightMargin != 0) {
                            childParams.rightMargin = 0;
                            needNewParams = true;
                        }
                    } else {
                        if (childParams.topMargin != 0) {
                            childParams.topMargin = 0;
                            needNewParams = true;
                        }
                        if (childParams.bottomMargin != 0) {
                            childParams.bottomMargin = 0;
                            needNewParams = true;
                        }
                    }
                }
                // Layout params are reapplied only when a margin changed, so an unchanged bar does
                // not get new params.
                if (needNewParams) {
                    child.setLayoutParams(childParams);
                }
            }
            // Keep a themed gap below the button bar while the list is visible.
            int emptySpaceNeeded = 0;
            // The list's visibility at the moment a button text changes decides the gap; a later
            // change of the list adapter alone does not recompute it.
            if (ViewUtil.isVisible(list.getView())) {
                // Themed gap in pixels, 0 when the theme does not define it.
                emptySpaceNeeded = Theme.getDimensionPixelSize(context,
                        R.attr.Z, 0);
            }
            final MarginLayoutParams layoutParams = (MarginLayoutParams) buttonBar.
                    getLayoutParams();
            if (layoutParams.bottomMargin != emptySpaceNeeded) {
                layoutParams.bottomMargin = emptySpaceNeeded;
                buttonBar.setLayoutParams(layoutParams);
            }
        } // onModelChanged method
    } // ButtonTextAttributeListener

    @Override
    public View getView() {
        // The dialog is its own view, so callers add this object directly to a hierarchy.
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public Model<Attributes> getModel() {
        // Creating the model through setModel also registers the listeners and wires the child
        // controls, so a caller that never set a model still gets a working dialog.
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

}
