/*
 * Implements a NavButton on top of Android's Button, driven by a Model of Attributes: setModel
 * registers listeners that push text, focus mode, next-focus, selection, background state and
 * visibility changes into the view. Construction reads styled attributes for colors, alpha, image,
 * accented state-list backgrounds, typeface, hit area and RTL options, and can build a popup of
 * image buttons. When a popup exists, a click toggles it, and picking an item writes
 * SELECTED_INDEX, whose listener copies that item's image onto this button and notifies selection
 * listeners; otherwise clicks go to model callbacks. Padding is tracked in fields so that RTL
 * swapping, background swaps and image-only centering during measurement can restore the base
 * values. Enabled state is reflected through background, image and text alpha.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavButton$ButtonBackgroundState;
import com.obsatro.navui.controlport.NavButton$ImageGravity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavExtendedHitAreaControl;
import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnFocusListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavOnSelectionChangedListener;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.controlport.NextFocusInfo;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AccentStateListDrawable;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;
import java.util.Set;

/**
 * Simple button control which extends Android's stock {@link Button}.
 */
public class StockButton extends Button implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnLongClickListener, PopupWindow.OnDismissListener, NavButton, NavExtendedHitAreaControl,
        ModelChangedListener

{
    /**
     * Which compound-drawable slot holds the image; the constructor and setImageGravity change it,
     * and setImageDrawableForGravity and getImageDrawable read it.
     */
    private NavButton$ImageGravity imageGravity = NavButton$ImageGravity.RIGHT;

    /**
     * Package-visible so VisibilityModelChangeListener can read it. It stays null until setModel
     * or getModel runs, and the click, long-click and focus handlers skip dispatch while it is
     * null.
     */
    Model<Attributes> model;

    private ControlContext controlContext;

    /**
     * Base paddings recorded by setPadding in logical, unswapped order; adjustPaddingForImage
     * restores them once image-only centering no longer applies.
     */
    private int paddingLeft;

    private int paddingRight;

    private int paddingTop;

    private int paddingBottom;

    /**
     * True only around the centering setPadding call, so the computed right padding is not
     * recorded as the base value.
     */
    private boolean paddingOverridden = false;

    /**
     * Cleared at the start of onMeasure and set by setPadding when a recorded base padding
     * changes, which triggers the second measure pass.
     */
    private boolean paddingChanged = false;

    /**
     * Extra pixels added below the button when onClick places the popup.
     */
    private int popupVerticalOffset;

    private NavTypeface navTypeface;

    private boolean accentImage;

    /**
     * A percent in the 0 to 100 range used by getEnabledAlpha; defaults to 100.
     */
    private float enabledAlphaPercent;

    private int imageAccentColor = -1;

    private int backgroundAccentColor = -1;

    /**
     * Percent used for the image alpha while disabled; when the attribute is absent it defaults to
     * enabledAlphaPercent.
     */
    private float disabledAlphaPercent;

    /**
     * Resource id of the current image, 0 for none; setImage compares against it to skip reloading
     * the same id.
     */
    private int imageResourceId;

    /**
     * Color applied while enabled; setTextColor derives disabledTextColor from it.
     */
    private int textColor;

    private int disabledTextColor;

    /**
     * Boxed because it is assigned from model.getBoolean. onModelChanged replaces null with false,
     * so the key handlers can unbox it.
     */
    private Boolean focusable = false;

    /**
     * Both stay null unless the popupImages attribute names an array. popupContainer's children
     * are the popup items in array order.
     */
    ViewGroup popupContainer;

    PopupWindow popupWindow;

    /**
     * Popup item currently shown as selected; it is kept pressed so it stands out when the popup
     * opens.
     */
    private View selectedView;

    /**
     * Screen x and y of this button, refreshed in onLayout and used to position the popup.
     */
    private final int[] screenLocation = new int[2];

    private int pressedAccentColor = -1;

    /**
     * Accented state-list backgrounds built from the background attribute: the normal one uses
     * backgroundAccentColor and the pressed one uses pressedAccentColor. Both stay null without
     * that attribute.
     */
    AccentStateListDrawable normalBackground = null;

    private AccentStateListDrawable pressedBackground = null;

    /**
     * Built on the first HIGHLIGHT_ANIMATION background state and reused afterwards.
     */
    TransitionDrawable highlightTransition = null;

    /**
     * Extra hit margins per side, filled from attributes and updated by setExtendedHitArea.
     */
    private final Rect extendedHitArea = new Rect();

    /**
     * Duration passed to highlightTransition.startTransition.
     */
    int transitionDuration;

    /**
     * When true, onLayout calls ViewUtil.rtlAdjustMargins after each layout.
     */
    private boolean rtlAdjustMargins = false;

    /**
     * When true, applyEnabledState never changes the background alpha.
     */
    private boolean backgroundAlphaFixed = false;

    /**
     * When true and the layout is RTL, left and right padding and the left and right image slots
     * are swapped.
     */
    private boolean rtlPaddingSwap = false;

    /**
     * When true and the layout is RTL, draw mirrors the whole button horizontally.
     */
    private boolean mirrorDrawingInRtl = false;

    /**
     * Created on the first mirrored draw and reused.
     */
    private Matrix mirrorMatrix;

    /**
     * Creates a new StockButton with the specified style attribute.
     * 
     * @param controlContext the {@link ControlContext}.
     * @param context the application context.
     * @param attrs the styled attributes.
     * @param defStyle the style attribute.
     */
    public StockButton(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        // Because setTypeface is overridden to do nothing, any typeface the superclass reads from
        // attrs here is ignored; the font comes from setNavTypeface in initFromAttributes.
        super(context, attrs, defStyle);
        initFromAttributes(controlContext, context, attrs, defStyle);
    }

    /**
     * Reads the StockButton styleable attributes in an order the setters depend on: alpha before
     * text color, rtlPaddingSwap before the image, the image before the backgrounds, and padding
     * captured before a background can replace it. The TypedArray is recycled at the end and must
     * not be read afterwards.
     */
    private void initFromAttributes(final ControlContext controlContext, final Context context, final AttributeSet attrs,
            final int defStyle) {
        this.controlContext = controlContext;

        // Registers this instance as its own click, long-click and focus listener; those handlers
        // forward events to model callbacks.
        setOnClickListener(this);
        setOnLongClickListener(this);
        setOnFocusChangeListener(this);

        getPaint().setAntiAlias(this.controlContext.isTextAntiAliased());

        getPaint().setSubpixelText(this.controlContext.isTextSubpixelRendered());

        // Values come from attrs first, then from the defStyle theme attribute; a defStyleRes of 0
        // means there is no fallback style resource.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockButton, defStyle, 0);

        this.backgroundAlphaFixed = a.getBoolean(R.styleable.StockButton_backgroundAlphaFixed, false);
        this.enabledAlphaPercent = a.getFloat(R.styleable.StockButton_enabledAlphaPercent, 100);
        this.disabledAlphaPercent = a.getFloat(R.styleable.StockButton_disabledAlphaPercent, this.enabledAlphaPercent);

        // An absent attribute yields RIGHT's index, so the default gravity stays RIGHT.
        this.imageGravity = NavButton$ImageGravity.getByIndex(a.getInteger(R.styleable.StockButton_imageGravity,
                NavButton$ImageGravity.RIGHT.getIndex()));
        // setTextColor derives the disabled color from enabledAlphaPercent, so that percent has to
        // be read first.
        this.setTextColor(a.getColor(R.styleable.StockButton_textColor, Color.WHITE));
        // A missing textSize attribute yields a size of 0 pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.StockButton_textSize, 0));
        this.setCompoundDrawablePadding(a.getDimensionPixelSize(R.styleable.StockButton_drawablePadding, 0));

        this.accentImage = a.getBoolean(R.styleable.StockButton_accentImage, false);
        this.imageAccentColor = a.getColor(R.styleable.StockButton_imageAccentColor, -1);
        // Read before setImage, which picks the compound slot by it.
        rtlPaddingSwap = a.getBoolean(R.styleable.StockButton_rtlPaddingSwap, false);
        final int imageResourceId = a.getResourceId(R.styleable.StockButton_image, 0);

        // An id of 0 means no image attribute. setImage also applies accent and alpha, so
        // accentImage and imageAccentColor are read before it.
        if (imageResourceId != 0) {
            setImage(imageResourceId);
        }

        this.backgroundAccentColor = a.getColor(R.styleable.StockButton_backgroundAccentColor, -1);
        this.pressedAccentColor = a.getColor(R.styleable.StockButton_pressedAccentColor, -1);

        // Captured before any background is set, because setting a background drawable can replace
        // the padding with the drawable's own; the values are restored right after the background
        // is applied.
        final int paddingRight = getPaddingRight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // The 0x10 bit is always added to the requested state flags before they become the set of
        // states for the accented state lists.
        Set<Integer> states = AccentColorUtils.createSetOfStateListStates(a.getInteger(R.styleable.StockButton_backgroundStates,
                0) | 0x10);
        int backgroundStateListDrawableId = a.getResourceId(R.styleable.StockButton_background, 0);
        if (backgroundStateListDrawableId != 0) {
            // Two copies of the same state list are accented differently. The pressed copy uses
            // pressedAccentColor as its background accent and is swapped in by the ENTER key
            // handlers.
            normalBackground = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, this.getResources(),
                    backgroundStateListDrawableId, states, imageAccentColor, backgroundAccentColor);
            pressedBackground = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, this.getResources(),
                    backgroundStateListDrawableId, states, imageAccentColor, pressedAccentColor);

            // Goes through the overridden setBackgroundDrawable, which also applies the enabled
            // alpha. setPadding then restores the captured padding and records it as the base.
            this.setBackgroundDrawable(normalBackground);
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            // set paddings from attributes.
            this.paddingRight = getPaddingRight();
            this.paddingLeft = getPaddingLeft();
            this.paddingTop = getPaddingTop();
            this.paddingBottom = getPaddingBottom();
        }

        // Applies alpha and text color for the initial enabled state, now that the background and
        // image exist.
        applyEnabledState(isEnabled());

        // If an array of images is provided, set up the popup menu
        int imagesResourceId = a.getResourceId(R.styleable.StockButton_popupImages, 0);
        if (imagesResourceId != 0) {
            final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupContainer = (ViewGroup) li.inflate(R.layout.stock_button_popup, null);

            // These four values are applied below as the layout margins of every popup item.
            final int popupButtonPaddingLeft = a.getDimensionPixelSize(R.styleable.StockButton_popupButtonMarginLeft, 0);
            final int popupButtonPaddingRight = a.getDimensionPixelSize(R.styleable.StockButton_popupButtonMarginRight, 0);
            final int popupButtonPaddingTop = a.getDimensionPixelSize(R.styleable.StockButton_popupButtonMarginTop, 0);
            final int popupButtonPaddingBottom = a.getDimensionPixelSize(R.styleable.StockButton_popupButtonMarginBottom, 0);
            popupVerticalOffset = a.getDimensionPixelSize(R.styleable.StockButton_popupVerticalOffset, 0);

            // Creates one popup item per entry in the resource array, in array order, so a child's
            // index equals its array index and becomes SELECTED_INDEX.
            final TypedArray images = getResources().obtainTypedArray(imagesResourceId);
            final int count = images.length();
            for (int i = 0; i < count; i++) {
                // Each item layout must inflate to a NavButton, otherwise the cast throws.
                final NavButton button = (NavButton) li.inflate(R.layout.stock_button_popup_item, null);
                button.setImage(images.getResourceId(i, 0));
                button.getView().setOnClickListener(popupItemClickListener);
                popupContainer.addView(button.getView());
                // The layout params are read after addView, which supplies defaults if the item
                // had none. The cast requires margin-capable params.
                final ViewGroup.MarginLayoutParams buttonLayoutParams =
                        (ViewGroup.MarginLayoutParams) button.getView().getLayoutParams();
                buttonLayoutParams.setMargins(popupButtonPaddingLeft, popupButtonPaddingTop,
                        popupButtonPaddingRight, popupButtonPaddingBottom);
            }
            // The array is recycled once all resource ids have been read.
            images.recycle();

            popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes key focus while shown. Outside touches, together with the
            // transparent background, let a touch elsewhere dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Dismissal is reported to onDismiss, which only logs the event.
            popupWindow.setOnDismissListener(this);
        }

        // The attribute is an ordinal into NavTypeface; the default 0 picks its first constant.
        this.navTypeface = NavTypeface.values()[a.getInteger(R.styleable.StockButton_typeface, 0)];
        // Applied before the text, so the locale is detected from whatever text the superclass
        // constructor set. onModelChanged reapplies it after each text change.
        setNavTypeface(navTypeface);

        final String text = a.getString(R.styleable.StockButton_text);
        if (text != null) {
            setText(text);
        }

        // Each side defaults to 0 extra pixels.
        extendedHitArea.set(a.getDimensionPixelOffset(R.styleable.StockButton_extendedHitAreaLeft, 0),
                a.getDimensionPixelOffset(R.styleable.StockButton_extendedHitAreaTop, 0),
                a.getDimensionPixelOffset(R.styleable.StockButton_extendedHitAreaRight, 0),
                a.getDimensionPixelOffset(R.styleable.StockButton_extendedHitAreaBottom, 0));

        rtlAdjustMargins = a.getBoolean(R.styleable.StockButton_rtlAdjustMargins, false);
        mirrorDrawingInRtl = a.getBoolean(R.styleable.StockButton_mirrorDrawingInRtl, false);

        transitionDuration = a.getInteger(R.styleable.StockButton_transitionDuration, 0);

        a.recycle();

        ViewUtil.setLayerTypeToSoftwareIfNeeded(getView());
    }

    /**
     * Constructs a new StockButton.
     * 
     * @param controlContext the {@link ControlContext}.
     * @param context the application context.
     */
    public StockButton(final ControlContext controlContext, final Context context) {
        // Delegates with no attributes, which ends up using the stockButtonStyle default.
        this(controlContext, context, null);
    }

    /**
     * Constructs a new StockButton.
     * 
     * @param controlContext the {@link ControlContext}.
     * @param context the application context.
     * @param attrs the styled attributes.
     */
    public StockButton(final ControlContext controlContext, final Context context, final AttributeSet attrs) {
        // Uses the stockButtonStyle theme attribute as the default style.
        this(controlContext, context, attrs, R.attr.stockButtonStyle);
    }

    @Override
    public void setNavTypeface(final NavTypeface navTypeface) {
        // The font locale is detected from the current text, so calling this before setText may
        // select a different font than calling it after.
        final NavFontLocale locale = NavFontLocale.detectBestFontLocale(this.getText());
        final Typeface typeface = controlContext.getTypeface(getContext(), navTypeface, locale);
        // Stored so that onModelChanged can reapply it when the text changes.
        this.navTypeface = navTypeface;
        // Calls super directly because this class's setTypeface ignores all calls.
        super.setTypeface(typeface);
    }

    @Override
    public NavTypeface getNavTypeface() {
        // Derived from the typeface actually set, not from the stored navTypeface field.
        final Typeface currentTypeface = super.getTypeface();
        return controlContext.getNavTypeface(currentTypeface);
    }

    @Override
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
        // Keeps the RGB part of the color and masks its alpha with the configured alpha.
        this.disabledTextColor = (this.getEnabledAlpha() << 24 | 0xffffff) & textColor;
        // Only the color matching the current enabled state is pushed to the view;
        // applyEnabledState switches between the two later.
        super.setTextColor(isEnabled() ? this.textColor : this.disabledTextColor);
    }

    @Override
    public int getTextColor() {
        // Returns the color currently shown. While the button is disabled that is the disabled
        // color, not the value last passed to setTextColor.
        return super.getTextColors().getDefaultColor();
    }

    @Override
    public void setTypeface(final Typeface tf) {
        // Do nothing. Setting a font should be done by setNavTypeface().
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public float getTextSize() {
        return super.getTextSize();
    }

    @Override
    public void setModel(final Model<Attributes> model) {
        // Each call registers a fresh set of listeners on the given model.
        this.model = model;
        // Listen for changes
        model.addModelChangedListener(Attributes.TEXT, this);
        this.model.addModelChangedListener(Attributes.FOCUS_MODE, this);
        // Applies the next-focus target to this view whenever the model provides one; a null value
        // leaves the focus wiring unchanged.
        model.addModelChangedListener(Attributes.NEXT_FOCUS, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                final NextFocusInfo nextFocusInfo = (NextFocusInfo) StockButton.this.model.getObject(Attributes.NEXT_FOCUS);
                if (nextFocusInfo != null) {
                    nextFocusInfo.setUpNextFocus(StockButton.this.getView());
                }
            }
        });
        // Selection changes go through updateSelectedItem, which updates the image and notifies
        // selection listeners.
        model.addModelChangedListener(Attributes.SELECTED_INDEX, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                updateSelectedItem();
            }
        });

        // Maps the background state onto backgrounds derived from normalBackground, so it relies
        // on the background attribute having been set at construction.
        model.addModelChangedListener(Attributes.BACKGROUND_STATE, new ModelChangedListener() {
            @Override
            public void onModelChanged() {
                final NavButton$ButtonBackgroundState buttonBackgroundState =
                        StockButton.this.model.getEnum(Attributes.BACKGROUND_STATE);
                switch (buttonBackgroundState) {
                // Shows a standalone copy of the pressed frame. Setting the state picks the frame,
                // and newDrawable().mutate() detaches it, so accenting it does not alter
                // normalBackground's own frame.
                case PRESSED:
                    normalBackground.setState(new int[] {
                        android.R.attr.state_pressed
                    });
                    final Drawable pressedBitmap = normalBackground.getCurrent().getConstantState()
                            .newDrawable().mutate();

                    AccentColorUtils.applyAccentToDrawable(getContext(), pressedBitmap, -1);
                    setBackgroundWithPadding(pressedBitmap);
                    break;
                // Built once. Layer 0 is a copy of the selected frame and layer 1 a copy of the
                // pressed frame, and the theme's buttonHighlightFilterColor is multiplied over
                // layer 1 only.
                case HIGHLIGHT_ANIMATION:
                    if (highlightTransition == null) {
                        normalBackground.setState(new int[] {
                            android.R.attr.state_pressed
                        });
                        final Drawable unSelectedBitmap = normalBackground.getCurrent()
                                .getConstantState()
                                .newDrawable().mutate();
                        normalBackground.setState(new int[] {
                            android.R.attr.state_selected
                        });
                        final Drawable selectedBitmap = normalBackground.getCurrent().getConstantState()
                                .newDrawable().mutate();
                        Drawable[] transitionLayers = new Drawable[2];
                        transitionLayers[0] = selectedBitmap;
                        transitionLayers[1] = unSelectedBitmap;

                        // Transparent is the fallback when the theme does not define the
                        // attribute.
                        int disabledFilterColor = Theme.getColor(getContext(),
                                R.attr.buttonHighlightFilterColor, Color.TRANSPARENT);
                        ColorFilter[] transitionFilters = new ColorFilter[2];
                        transitionFilters[0] = null;
                        transitionFilters[1] = new PorterDuffColorFilter(disabledFilterColor,
                                PorterDuff.Mode.MULTIPLY);

                        highlightTransition = new TransitionDrawable(transitionLayers, transitionFilters);
                        // When the animation finishes, the listener puts BACKGROUND_STATE back to
                        // NORMAL, which lands in the default branch.
                        highlightTransition.setAnimationFinishedListener(animationFinishedListener);
                    }

                    // Installed as the background before starting, so the transition animates as
                    // the visible background with auto-reverse enabled.
                    setBackgroundWithPadding(highlightTransition);
                    highlightTransition.setAutoReverse(true);
                    highlightTransition.startTransition(transitionDuration);
                    break;
                // Any other state, including NORMAL, shows normalBackground in its selected state,
                // with padding preserved by setBackgroundWithPadding.
                default:
                    normalBackground.setState(new int[] {
                        android.R.attr.state_selected
                    });
                    setBackgroundWithPadding(normalBackground);
                    break;
                }
            }
        });
        // Visibility mapping lives in a separate listener class that reads this button's model.
        model.addModelChangedListener(Attributes.VISIBILITY,
                new VisibilityModelChangeListener(this));
    }

    /* package */ final void updateSelectedItem() {
        // Syncs the button with the popup item at SELECTED_INDEX. It copies that item's image onto
        // this button, keeps the item pressed, and notifies selection listeners only when the
        // selected view actually changes. Reading through getModel creates a model if none exists
        // yet.
        final Integer index = getModel().getInt(Attributes.SELECTED_INDEX);
        if (index != null) {
            // getChildAt returns null for an index outside the children, so such an index changes
            // nothing. This step needs popupContainer, which exists only when popup images were
            // given.
            final View selectedItemView = popupContainer.getChildAt(index);
            if (selectedItemView != null && selectedItemView instanceof NavButton) {
                final NavButton selectedButton = (NavButton) selectedItemView;
                // The item's drawable goes into this button's slot for the current gravity.
                this.setImageDrawableForGravity(selectedButton.getImageDrawable().mutate());
                // Reselecting the same item only re-presses it, so listeners fire once per
                // distinct selection.
                if (selectedView == selectedButton.getView()) {
                    this.selectedView.setPressed(true);
                } else {
                    if (selectedView != null) {
                        selectedView.setPressed(false);
                    }

                    selectedView = selectedButton.getView();
                    selectedView.setPressed(true);

                    // This equals the model index, since the view came from getChildAt(index).
                    final int selectionIndex = popupContainer.indexOfChild(selectedButton.getView());

                    // A null callback collection is treated as empty.
                    for (NavOnSelectionChangedListener listener : ComparisonUtil
                            .emptyIfNull(model
                                    .<NavOnSelectionChangedListener>getModelCallbacks(Attributes.SELECTION_CHANGED_LISTENER))) {

                        listener.onSelectionChanged(selectionIndex);
                    }
                }
            }
        }
    }

    @Override
    public Model<Attributes> getModel() {
        // Creates a model on first use and registers all listeners through setModel, so callers
        // never get null.
        if (model == null) {
            setModel(Model.getModel(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Called when the model of the control has changed.
     */
    @Override
    public void onModelChanged() {
        // Update text
        setText(model.getStringNoHyphenation(Attributes.TEXT));
        // Reapplied after the text changes so the font locale is re-detected from the new text.
        setNavTypeface(navTypeface);
        // A missing FOCUS_MODE value counts as not focusable.
        focusable = model.getBoolean(Attributes.FOCUS_MODE);
        if (focusable == null) {
            focusable = false;
        }
        this.setFocusable(focusable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Mirrors around the vertical center. Translating by the width and then scaling x by -1
        // maps x to width - x, so on a 100-pixel-wide button x 0 draws at 100 and x 100 draws at
        // 0.
        if (mirrorDrawingInRtl && ViewUtil.isRtl(this)) {
            if (mirrorMatrix == null) {
                mirrorMatrix = new Matrix();
                mirrorMatrix.preScale(-1, 1);
            }
            // The saved count is restored after drawing so the transform does not affect drawing
            // outside this view.
            final int state = canvas.save();
            canvas.translate(getWidth(), 0);
            canvas.concat(mirrorMatrix);
            super.draw(canvas);
            canvas.restoreToCount(state);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (rtlAdjustMargins) {
            ViewUtil.rtlAdjustMargins(this);
        }
        // Cached after every layout because onClick positions the popup from it.
        this.getLocationOnScreen(screenLocation);
    }

    @Override
    public void onClick(final View v) {
        // With a popup, a click only toggles it and model click listeners are not called. Without
        // one, every CLICK_LISTENER callback runs.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (selectedView != null) {
                    // Re-presses the selected item so it appears highlighted when the popup opens.
                    selectedView.setPressed(true);
                }
                final PopupWindow popup = popupWindow;
                int width = popupContainer.getMeasuredWidth();
                // A popup that was never shown has width 0. Measuring with 0 specs, which Android
                // treats as UNSPECIFIED, gives its natural width.
                if (width == 0) {
                    popupContainer.measure(0, 0);
                    width = popupContainer.getMeasuredWidth();
                }
                // Centers the popup horizontally under the button. A button at x 100 that is 80
                // wide, with a 200-wide popup, gives x 100 + 40 - 100 = 40. The y position is the
                // button's top plus its height plus popupVerticalOffset.
                popup.showAtLocation(this, Gravity.NO_GRAVITY, screenLocation[0] + this.getMeasuredWidth() / 2
                        - width / 2, screenLocation[1] + this.getMeasuredHeight() + popupVerticalOffset);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.BUTTON_SELECTION_POPUP_SHOWN);
                }
            }
        } else {
            if (model != null) {
                for (final NavOnClickListener l : ComparisonUtil
                        .emptyIfNull(model.<NavOnClickListener>getModelCallbacks(Attributes.CLICK_LISTENER))) {
                    l.onClick(v);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The superclass handles the key first, and its result is returned unchanged.
        final boolean result = super.onKeyDown(keyCode, event);

        // ENTER on a focusable button swaps in pressedBackground while the key is held; onKeyUp
        // restores normalBackground.
        if (focusable && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            setBackgroundWithPadding(pressedBackground);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        final boolean result = super.onKeyUp(keyCode, event);

        if (focusable && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            setBackgroundWithPadding(normalBackground);
        }
        return result;
    }

    /**
     * Applies alpha and text color for the given state. A disabled background takes its alpha from
     * getEnabledAlpha, the image uses disabledAlphaPercent, and the enabled state resets both to
     * 255.
     */
    private void applyEnabledState(boolean enabled) {
        if (!backgroundAlphaFixed) {
            final Drawable background = getBackground();
            if (background != null) {
                // mutate keeps the alpha change on this view's drawable instead of spreading it to
                // others that share its state.
                background.mutate().setAlpha(enabled ? 255 : getEnabledAlpha());
            }
        }
        applyImageAlpha(enabled);
        super.setTextColor(enabled ? textColor : disabledTextColor);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        // Every new background, including those set by the state handlers, gets the alpha for the
        // current enabled state.
        applyEnabledState(isEnabled());
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The new state is applied before super.setEnabled, so it is passed explicitly instead of
        // read from isEnabled. An unchanged state skips the work.
        if (enabled != isEnabled()) {
            applyEnabledState(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        // In RTL with rtlPaddingSwap, left and right are exchanged on the view, but the fields
        // below keep the unswapped values, so callers work in logical left and right.
        if (rtlPaddingSwap && ViewUtil.isRtl(this)) {
            super.setPadding(right, top, left, bottom);
        } else {
            super.setPadding(left, top, right, bottom);
        }
        // Records only values that differ and sets paddingChanged, so onMeasure can tell that the
        // base padding moved.
        if (!paddingOverridden) {
            if (left != paddingLeft) {
                paddingLeft = left;
                paddingChanged = true;
            }

            if (top != paddingTop) {
                paddingTop = top;
                paddingChanged = true;
            }

            if (right != paddingRight) {
                paddingRight = right;
                paddingChanged = true;
            }
            if (bottom != paddingBottom) {
                paddingBottom = bottom;
                paddingChanged = true;
            }
        }
    }

    // When the button has an image but no text, add a right padding that centers the image.
    private void adjustPaddingForImage(Drawable imageDrawable, CharSequence text, int width) {
        // Example: a measured width of 100 and a 40-pixel image give a right padding of (100 - 40)
        // / 2 = 30, while left, top and bottom stay at their base values.
        if (imageDrawable != null && !ComparisonUtil.isNotEmpty(text)) {
            // The flag stops setPadding from recording 30 as the base right padding, so the else
            // branch can restore the original once text appears.
            paddingOverridden = true;
            setPadding(paddingLeft, paddingTop, (width - imageDrawable.getIntrinsicWidth()) / 2,
                    paddingBottom);
            paddingOverridden = false;
        } else {
            // Restores the recorded base paddings. Since these equal the fields, this call does
            // not set paddingChanged.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies the measured width that the centering padding is computed from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cleared so that only a change made during this measure counts.
        paddingChanged = false;
        adjustPaddingForImage(getImageDrawable(), getText(), getMeasuredWidth());
        // Measure the button again if the padding changed.
        if (paddingChanged) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            adjustPaddingForImage(getImageDrawable(), getText(), getMeasuredWidth());
        }
    }

    @Override
    public void setImageGravity(final NavButton$ImageGravity imageGravity) {
        // Moving an existing image clears the old slot first, then places the image in the slot
        // for the new gravity. Without an image, only the field changes.
        if (imageGravity != this.imageGravity) {
            final Drawable image = getImageDrawable();
            if (image != null) {
                // Remove the old drawable
                setImageDrawableForGravity(null);
                this.imageGravity = imageGravity;
                setImageDrawableForGravity(image);
            } else {
                this.imageGravity = imageGravity;
            }
        }
    }

    @Override
    public NavButton$ImageGravity getImageGravity() {
        return imageGravity;
    }

    @Override
    public void setImage(final int imageResId) {
        // The same id is ignored, so reapplying it does not reload or re-accent the image. An id
        // of 0 clears the image.
        if (imageResourceId != imageResId) {
            imageResourceId = imageResId;
            Drawable image = null;
            if (imageResId != 0) {
                image = getContext().getResources().getDrawable(imageResId);
            }
            if (image != null) {
                // Mutated before accenting so the tint does not reach other drawables loaded from
                // the same resource.
                image = image.mutate();
                if (accentImage) {
                    // For a LayerDrawable, only layer 0 is accented.
                    if (image instanceof LayerDrawable) {
                        AccentColorUtils.applyAccentToLayerOfDrawable(getContext(), (LayerDrawable) image,
                                0, imageAccentColor);
                    } else {
                        AccentColorUtils.applyAccentToDrawable(getContext(), image, imageAccentColor);
                    }
                }
            }
            setImageDrawableForGravity(image);
            // The new drawable gets the alpha for the current enabled state.
            applyImageAlpha(isEnabled());
        }
    }

    @Override
    public int getImage() {
        return imageResourceId;
    }

    @Override
    public Drawable getImageDrawable() {
        // getCompoundDrawables() returns the drawables in left, top, right, bottom order. It is
        // indexed by the gravity's index.
        // With rtlPaddingSwap in RTL, LEFT and RIGHT are read from the opposite compound slots.
        if (imageGravity != null && rtlPaddingSwap && ViewUtil.isRtl(this)
                && imageGravity != NavButton$ImageGravity.TOP && imageGravity != NavButton$ImageGravity.BOTTOM) {
            return getCompoundDrawables()[imageGravity == NavButton$ImageGravity.LEFT ? 2 : 0];
        }
        return imageGravity == null ? null : getCompoundDrawables()[imageGravity.getIndex()];
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returns true, consuming the long press, only when at least one LONG_CLICK_LISTENER
        // callback exists; each callback receives this button as the view.
        boolean hasListeners = false;
        if (model != null) {
            final Collection<NavOnLongClickListener> listeners = model
                    .getModelCallbacks(Attributes.LONG_CLICK_LISTENER);
            hasListeners = (listeners != null && !listeners.isEmpty());

            for (final NavOnLongClickListener l : ComparisonUtil.emptyIfNull(listeners)) {
                l.onLongClick(this);
            }
        }
        return hasListeners;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses an open popup when the button leaves its window, so the popup does not stay on
        // screen anchored to a detached view.
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shared by all popup items. It closes the popup and stores the clicked item's child index as
     * SELECTED_INDEX, which the listener registered in setModel turns into updateSelectedItem.
     */
    private final OnClickListener popupItemClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            popupWindow.dismiss();
            getModel().putInt(Attributes.SELECTED_INDEX, popupContainer.indexOfChild(view));
        }
    };

    /**
     * Swaps the background while keeping the current padding, which setting a drawable could
     * otherwise replace. In RTL with rtlPaddingSwap, the view's paddings are read back crossed so
     * that setPadding's own swap puts them where they were. For example, logical left 10 and right
     * 20 show as 20 and 10, are read as 10 and 20, and are swapped again to 20 and 10.
     */
    private void setBackgroundWithPadding(Drawable drawable) {

        final boolean swapped = rtlPaddingSwap && ViewUtil.isRtl(this);
        final int paddingRight = swapped ? getPaddingLeft() : getPaddingRight();
        final int paddingLeft = swapped ? getPaddingRight() : getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        setBackgroundDrawable(drawable);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Focus listeners are stored as FOCUS_MODE callbacks, the same attribute whose value
        // drives focusability.
        if (model != null) {
            for (final NavOnFocusListener l : ComparisonUtil
                    .emptyIfNull(model.<NavOnFocusListener>getModelCallbacks(Attributes.FOCUS_MODE))) {
                l.onFocusChange(v, hasFocus);
            }
        }
    }

    /**
     * Converts the percent to the 0 to 255 range, truncating: 100 gives 255, and 50 gives 127
     * (127.5 truncated).
     */
    private int getEnabledAlpha() {
        return (int) (enabledAlphaPercent * 255 / 100);
    }

    /**
     * Puts the drawable into one compound slot and clears the other three, so only one image shows
     * at a time. LEFT and the default case (any other gravity, such as RIGHT) swap slots in RTL
     * with rtlPaddingSwap; TOP and BOTTOM never swap.
     */
    private void setImageDrawableForGravity(Drawable drawable) {
        switch (imageGravity) {
        case LEFT:
            if (rtlPaddingSwap && ViewUtil.isRtl(this)) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            break;
        case TOP:
            this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            break;
        case BOTTOM:
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            break;
        default:
            if (rtlPaddingSwap && ViewUtil.isRtl(this)) {
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            break;
        }
    }

    /**
     * Sets the current image's alpha to 255 when enabled. Otherwise it uses disabledAlphaPercent
     * scaled to the 0 to 255 range, so 40 gives 102.
     */
    private void applyImageAlpha(boolean enabled) {
        final Drawable image = getImageDrawable();
        if (image != null) {
            image.mutate().setAlpha(
                    enabled ? 255 : (int) (disabledAlphaPercent * 255 / 100));
        }
    }

    @Override
    public void setExtendedHitArea(Rect area) {
        // A negative side keeps its current value, so a caller can update single sides: (-1, 8,
        // -1, -1) changes only the top.
        extendedHitArea.set(area.left >= 0 ? area.left : extendedHitArea.left, area.top >= 0 ? area.top
                : extendedHitArea.top, area.right >= 0 ? area.right : extendedHitArea.right,
                area.bottom >= 0 ? area.bottom : extendedHitArea.bottom);
    }

    @Override
    public Rect getExtendedHitArea() {
        // Returns a copy, so callers cannot change the stored area through it.
        return new Rect(extendedHitArea);
    }

    @Override
    public void onDismiss() {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.BUTTON_SELECTION_POPUP_DISMISSED);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-syncs the selected item whenever this window regains focus, such as after the
        // focusable popup closes.
        if (hasFocus) {
            updateSelectedItem();
        }
    }

    /**
     * Ends a highlight animation by resetting BACKGROUND_STATE to NORMAL through getModel, which
     * the background listener turns back into normalBackground.
     */
    final TransitionDrawable.OnAnimationFinishedListener animationFinishedListener =
             new TransitionDrawable.OnAnimationFinishedListener() {
         @Override
        public void onAnimationFinished() {
             getModel().putEnum(Attributes.BACKGROUND_STATE, NavButton$ButtonBackgroundState.NORMAL);
         }
    };

}
