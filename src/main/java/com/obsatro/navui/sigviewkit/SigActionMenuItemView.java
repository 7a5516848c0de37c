/*
 * Shows one action menu item as an icon with a label, and a Model of attributes drives how it
 * looks. setModel registers one listener per attribute. Each listener copies its value into a
 * field (type, state, edit mode, partial visibility, focus) or into a layer of the three-layer
 * icon drawable, and most then call refreshState. refreshState turns those fields into the
 * background, tint, alpha and label visibility. Touch events produce the press, the click and a
 * delayed long click, and on its first MOVE_SELECTED pass refreshState inflates two priority
 * buttons from view stubs. The constructor reads the orientation once to choose portrait or
 * landscape layout values, and recycle resets the model so the view can be reused.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.controlport.NavBadgedImage$Attributes;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavActionMenuItemView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The drawn state lives in the state field. While an edit mode is active, a DISABLED state is held
 * in pendingState and the item is shown as NORMAL until the edit mode ends.
 */
public class SigActionMenuItemView
    extends FrameLayout
    implements NavActionMenuItemView
{
    /**
     * Layer ids for iconLayers. The icon listeners and refreshState find and replace layers by
     * these ids, not by index.
     */
    private static final int BASE_DRAWABLE_ID = 100;

    private static final int COLOR_DRAWABLE_ID = 101;

    private static final int MARKER_DRAWABLE_ID = 102;

    /** Layout value that leaves the current one unchanged. */
    static final int KEEP = Integer.MIN_VALUE + 1;

    /**
     * Gets padding while the priority buttons are shown, so the content sits inside the inset
     * background.
     */
    private ViewGroup contentContainer;

    /**
     * Null until setModel or getModel runs; getModel creates a default model on first use.
     */
    Model<NavActionMenuItemView.Attributes> model = null;

    private ViewContext viewContext = null;

    NavLabel label = null;

    NavBadgedImage badgedImage = null;

    /**
     * Null until MOVE_SELECTED is first refreshed. Both priority buttons are inflated together, so
     * a check on this one stands for both.
     */
    NavButton increasePriorityButton = null;

    /**
     * Cached from the model so that buttons inflated later start with the right enabled state; the
     * decrease flag below works the same way.
     */
    boolean increasePriorityEnabled = true;

    NavButton decreasePriorityButton = null;

    boolean decreasePriorityEnabled = true;

    /**
     * Icon handed to badgedImage, with base, color and marker layers drawn in that order. Its
     * overall alpha encodes pressed, disabled and partial visibility.
     */
    LayerDrawable iconLayers = null;

    /**
     * Single-layer wrapper around the styled overlay, tinted by applyPressedTint. Being a
     * LayerDrawable lets setOverspillVisible inset it.
     */
    private LayerDrawable pressedBackground = null;

    /**
     * Single-layer wrapper around the orientation-specific background. applyBackgroundColor
     * recolors it, and setOverspillVisible insets it.
     */
    private LayerDrawable normalBackground = null;

    /**
     * Multiply tint for the color layer. A value of zero also makes the pressed text color fall
     * back to the normal one.
     */
    int iconTintColor = 0;

    private int normalColor = 0xffffffff;

    private int pressedColor = 0x00000000;

    /**
     * Fractions from the style, turned into 0..255 by alphaFromFraction. partialAlpha multiplies
     * pressedAlpha when a pressed item is only partly visible.
     */
    private float pressedAlpha = 0.0f;

    private float disabledAlpha = 0.0f;

    private float partialAlpha = 0.0f;

    private int normalTextColor = 0;

    private int pressedTextColor = 0;

    /**
     * Landscape only: the bottom margin the label gets when it shows a single line.
     */
    private int singleLineMargin = 0;

    /**
     * Landscape only: the label box height and width from the style. Both stay zero in portrait.
     */
    private int contentHeight = 0;

    private int contentWidth = 0;

    /**
     * Padding around the content while the priority buttons show. Portrait reads top, right and
     * bottom and leaves left at zero; landscape reads left, right and bottom and leaves top at
     * zero.
     */
    private int paddingLeft = 0;

    private int paddingTop = 0;

    private int paddingRight = 0;

    private int paddingBottom = 0;

    /**
     * Milliseconds before longPressRunnable fires; the style default is 1000.
     */
    private int longPressDelay;

    /**
     * Set when the long click fires, on a cancel, or on entering focus mode. ACTION_UP skips the
     * click while it is true, and ACTION_DOWN clears it.
     */
    boolean longPressTriggered = false;

    /**
     * Mirrors PARTIALLY_VISIBLE. A partly visible item shows no press feedback but still clicks on
     * release.
     */
    boolean partiallyVisible = false;

    /**
     * The state refreshState draws. setPressed, setEnabled and stateListener write it, and
     * refreshState may swap it with pendingState.
     */
    ItemState state = ItemState.NORMAL;

    /**
     * Non-null only while an edit mode holds a state back. refreshState restores it when the item
     * leaves edit mode, turning PRESSED into NORMAL.
     */
    ItemState pendingState = null;

    /**
     * State at touch down, restored by setPressed(false). Null means no press started by this view
     * is in progress.
     */
    private ItemState stateBeforePress = null;

    ItemType type = ItemType.PRIMARY;

    /**
     * Starts as DISABLED, which refreshState handles the same way as NONE.
     */
    EditMode editMode = EditMode.DISABLED;

    private int moveSelectedBackgroundColor;

    private int editBackgroundColor;

    private int pressedBackgroundColor;

    /**
     * Whole-child alpha in 0..255 used by dispatchDraw. At 255 the children draw without an
     * offscreen layer.
     */
    private int alpha = 255;

    /**
     * Orientation as read once in the constructor; it picks the portrait or landscape values
     * everywhere else.
     */
    private boolean portrait = true;

    /**
     * -1 matches no real line count, so the first landscape measure always sizes the label.
     */
    private int lastLineCount = -1;

    private boolean rtlAdjust;

    public SigActionMenuItemView(ViewContext viewContext, Context context)
    {
        this(viewContext, context, null);
    }

    public SigActionMenuItemView(ViewContext viewContext, Context context, AttributeSet attrs)
    {
        this(viewContext, context, attrs, R.attr.f);
    }

    /**
     * Inflates the item layout into this view, builds the icon layers, then reads the styled
     * attributes, taking either the portrait or the landscape set. Every attribute is read before
     * a.recycle(), since a recycled TypedArray must not be used again.
     */
    public SigActionMenuItemView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle)
    {
        // defStyle goes only to obtainStyledAttributes below, not to the superclass.
        super(context, attrs);

        this.viewContext = viewContext;

        inflate(context, R.layout.f, this);
        label = (NavLabel) ViewUtil.findInterfaceById(this, R.id.k);
        badgedImage = (NavBadgedImage) ViewUtil.findInterfaceById(this, R.id.j);
        contentContainer = (ViewGroup) findViewById(R.id.bj);

        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Placeholder layers keep all three ids resolvable, so refreshState can call
        // findDrawableByLayerId on them before any icon arrives. A BitmapDrawable with no bitmap
        // draws nothing.
        Drawable dummy1 = new BitmapDrawable(getResources());
        Drawable dummy2 = new BitmapDrawable(getResources());
        Drawable dummy3 = new BitmapDrawable(getResources());
        iconLayers = new LayerDrawable(new Drawable[] { dummy1, dummy2, dummy3 });
        iconLayers.setId(0, BASE_DRAWABLE_ID);
        iconLayers.setId(1, COLOR_DRAWABLE_ID);
        iconLayers.setId(2, MARKER_DRAWABLE_ID);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H, defStyle, 0);

        iconTintColor = a.getColor(R.styleable.P, 0);
        normalColor = a.getColor(R.styleable.M, 0xffffffff);
        pressedColor = a.getColor(R.styleable.N, 0xffffffff);
        pressedAlpha = a.getFloat(R.styleable.ao, 0.0f);
        disabledAlpha = a.getFloat(R.styleable.I, 0.0f);
        partialAlpha = a.getFloat(R.styleable.ae, 0.0f);

        View labelView = label.getView();
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
        View iconView = badgedImage.getView();

        if (portrait)
        {
            paddingTop = a.getDimensionPixelSize(R.styleable.an, 0);
            paddingRight = a.getDimensionPixelSize(R.styleable.am, 0);
            paddingBottom = a.getDimensionPixelSize(R.styleable.al, 0);

            // Layout dimensions may come back as MATCH_PARENT or WRAP_CONTENT rather than pixels.
            // The line count defaults to Integer.MAX_VALUE, which means no limit.
            int labelHeight = a.getLayoutDimension(R.styleable.ai, LayoutParams.WRAP_CONTENT);
            int labelWidth = a.getLayoutDimension(R.styleable.ak, LayoutParams.WRAP_CONTENT);
            int labelLines = a.getInteger(R.styleable.aj, Integer.MAX_VALUE);

            int iconPaddingLeft = a.getDimensionPixelSize(R.styleable.ag, 0);
            int iconPaddingRight = a.getDimensionPixelSize(R.styleable.ah, 0);
            iconView.setPadding(iconPaddingLeft, 0, iconPaddingRight, 0);

            label.setMaxLines(labelLines);
            // Text aligns to the start side, which is the right edge in right-to-left layouts.
            label.setGravity(((ViewUtil.isRtl(this)) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);

            labelParams.width = labelWidth;
            labelParams.height = labelHeight;
            labelView.setLayoutParams(labelParams);

            // Portrait items span the parent's width. If the view has no layout params yet,
            // setLayoutSize leaves it alone.
            setLayoutSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        else // use landscape values
        {
            paddingLeft = a.getDimensionPixelSize(R.styleable.aa, 0);
            paddingRight = a.getDimensionPixelSize(R.styleable.ab, 0);
            paddingBottom = a.getDimensionPixelSize(R.styleable.Z, 0);
            singleLineMargin = a.getDimensionPixelSize(R.styleable.ac, 0);

            float aspectRatio = Theme.getFloat(getContext(), R.attr.mx, 0.0f);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Compares the short screen side divided by the long one with the themed threshold. A
            // 1200 by 1920 screen gives 0.625, so a threshold of 0.6 picks the first height and
            // 0.7 picks the second.
            final boolean isTablet = ((float) Math.min(dm.widthPixels, dm.heightPixels) / Math.max(dm.widthPixels, dm.heightPixels) >= aspectRatio);
            contentHeight = isTablet ? a.getLayoutDimension(R.styleable.W, LayoutParams.WRAP_CONTENT) : a.getLayoutDimension(R.styleable.V, LayoutParams.WRAP_CONTENT);
            contentWidth = a.getLayoutDimension(R.styleable.Y, LayoutParams.WRAP_CONTENT);
            int labelLines = a.getInteger(R.styleable.X, Integer.MAX_VALUE);

            int iconPaddingLeft = a.getDimensionPixelSize(R.styleable.S, 0);
            int iconPaddingRight = a.getDimensionPixelSize(R.styleable.T, 0);
            int iconPaddingTop = a.getDimensionPixelSize(R.styleable.U, 0);
            int iconPaddingBottom = a.getDimensionPixelSize(R.styleable.R, 0);

            label.setMaxLines(labelLines);
            // In landscape the label sits under the icon, centered horizontally and pinned to the
            // bottom of its fixed box.
            label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            labelParams.width = contentWidth;
            labelParams.height = contentHeight;

            labelView.setLayoutParams(labelParams);
            iconView.setPadding(iconPaddingLeft, iconPaddingTop, iconPaddingRight, iconPaddingBottom);

            setLayoutSize(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        Drawable overlay = a.getDrawable(R.styleable.O);
        pressedBackground = new LayerDrawable(new Drawable[] { overlay });
        // The model is still null here, so applyPressedTint always installs pressedBackground,
        // tinted with normalColor, as the first background.
        applyPressedTint(normalColor);

        moveSelectedBackgroundColor = a.getColor(R.styleable.ad, 0);
        editBackgroundColor = a.getColor(R.styleable.J, 0);
        pressedBackgroundColor = a.getColor(R.styleable.L, 0);

        Drawable background = portrait ? a.getDrawable(R.styleable.af) : a.getDrawable(R.styleable.Q);
        normalBackground = new LayerDrawable(new Drawable[] { background });

        longPressDelay = a.getInt(R.styleable.K, 1000);

        rtlAdjust = a.getBoolean(R.styleable.ap, false);

        a.recycle();

        normalTextColor = label.getTextColor();
        // With no tint (0), or a tint equal to the text color, pressing keeps the text color;
        // otherwise pressed text takes the tint color.
        pressedTextColor = ((iconTintColor == 0) || iconTintColor == normalTextColor) ? normalTextColor : iconTintColor;

        if (Build.VERSION.SDK_INT >= 11)
        {
            // Hardware layers are only available from API 11, hence the version check.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * The RTL adjustments are undone before the superclass lays out the children and applied again
     * afterwards. Each pass therefore starts from unadjusted positions instead of stacking shifts.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (rtlAdjust)
        {
            ViewUtil.rtlResetAdjustContent(contentContainer);
            ViewUtil.rtlResetAdjustContent(this);
        }

        super.onLayout(changed, left, top, right, bottom);

        if (rtlAdjust)
        {
            ViewUtil.rtlAdjustContent(contentContainer, true, null);
            ViewUtil.rtlAdjustContent(this, true, null);
        }
    }

    /**
     * Creates and installs a default model on the first call, so callers never get null.
     */
    @Override
    public Model<Attributes> getModel()
    {
        if (model == null)
        {
            setModel(Model.getModel(Attributes.class));
        }

        return model;
    }

    /**
     * Registers a listener for each attribute this view reacts to, then gives the label and the
     * badged image filtered models that expose only the keys they need. A null model is stored but
     * nothing is registered.
     */
    @Override
    public void setModel(final Model<Attributes> newModel)
    {
        model = newModel;
        
        if (model != null)
        {
            model.addModelChangedListener(Attributes.BASE_ICON, baseIconListener);
            model.addModelChangedListener(Attributes.COLOR_ICON, colorIconListener);
            model.addModelChangedListener(Attributes.MARKER_ICON, markerIconListener);
            model.addModelChangedListener(Attributes.TYPE, typeListener);
            model.addModelChangedListener(Attributes.STATE, stateListener);
            model.addModelChangedListener(Attributes.PARTIALLY_VISIBLE, partiallyVisibleListener);
            model.addModelChangedListener(Attributes.FOCUS_MODE, focusModeListener);
            model.addModelChangedListener(Attributes.EDIT_MODE, editModeListener);
            model.addModelChangedListener(Attributes.INCREASE_PRIORITY_ENABLED, increasePriorityListener);
            model.addModelChangedListener(Attributes.DECREASE_PRIORITY_ENABLED, decreasePriorityListener);

            // Each Model.map pairs a child key with this model's key; for example, the label's
            // TEXT is read from this item's TEXT.
            label.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, Attributes.TEXT)));
            badgedImage.setModel(Model.filter(model,
                Model.map(NavBadgedImage$Attributes.BADGE_TEXT, Attributes.BADGE_TEXT),
                Model.map(NavBadgedImage$Attributes.BADGE_CONTENTS_ICON, Attributes.BADGE_CONTENTS_ICON),
                Model.map(NavBadgedImage$Attributes.BADGE_BACKGROUND_COLOR, Attributes.BADGE_BACKGROUND_COLOR),
                Model.map(NavBadgedImage$Attributes.BADGE_HORIZONTAL_POSITION, Attributes.BADGE_HORIZONTAL_POSITION),
                Model.map(NavBadgedImage$Attributes.BADGE_VERTICAL_POSITION, Attributes.BADGE_VERTICAL_POSITION),
                Model.map(NavBadgedImage$Attributes.BADGE_VISIBILITY, Attributes.BADGE_VISIBILITY)
                ));
        }
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }

    /**
     * Changes only the sizes not passed as KEEP, and calls setLayoutParams only when a value
     * differs, so an unchanged size does not request a layout. Null layout params leave the view
     * alone, and non-null params must be MarginLayoutParams. Example: (label, KEEP, 104) keeps the
     * width and sets the height to 104.
     */
    static void setLayoutSize(View v, int width, int height)
    {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
        if (layoutParams != null)
        {
            boolean changed = false;

            if ((width != KEEP) && (layoutParams.width != width))
            {
                layoutParams.width = width;
                changed = true;
            }

            if ((height != KEEP) && (layoutParams.height != height))
            {
                layoutParams.height = height;
                changed = true;
            }

            if (changed)
            {
                v.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the flag before performLongClick so that the ACTION_UP that follows skips the normal
     * click.
     */
    final Runnable longPressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            longPressTriggered = true;
            removeCallbacks(longPressRunnable);
            performLongClick();
        }
    };

    /**
     * Handles down, up and cancel itself and returns true for them, so the rest of the gesture
     * keeps coming here. Every other action goes to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;

                // Only enabled, fully visible items show press feedback. stateBeforePress records
                // what setPressed(false) must restore.
                if ((state != ItemState.DISABLED) && !partiallyVisible)
                {
                    stateBeforePress = state;
                    setPressed(true);
                }

                // register pending long click
                if (!partiallyVisible
                    && (type == NavActionMenuItemView.ItemType.PRIMARY)
                    && NavActionMenuItemView.EditMode.NONE.equals(model.getEnum(Attributes.EDIT_MODE)))
                {
                    // Only a fully visible PRIMARY item whose EDIT_MODE is exactly NONE schedules
                    // a long click. EditMode.DISABLED or a null mode does not match.
                    postDelayed(longPressRunnable, longPressDelay);
                }
                break;

            case MotionEvent.ACTION_UP:

                // Once a long click has fired or the gesture was cancelled, the release performs
                // no click.
                if (!longPressTriggered)
                {
                    // A partly visible item clicks even when DISABLED; a fully visible disabled
                    // item does not.
                    if ((state != ItemState.DISABLED) || partiallyVisible)
                    {
                        performClick();
                    }

                    removeCallbacks(longPressRunnable);
                }

                if ((state != ItemState.DISABLED) && !partiallyVisible)
                {
                    // stateBeforePress is set only by a press that started on this view, so a
                    // release without one leaves the state unchanged.
                    if (stateBeforePress != null)
                    {
                        setPressed(false);
                        stateBeforePress = null;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Marks the gesture as spent, so a late ACTION_UP would not click.
                longPressTriggered = true;

                if ((state != ItemState.DISABLED) && !partiallyVisible)
                {
                    if (stateBeforePress != null)
                    {
                        setPressed(false);
                        stateBeforePress = null;
                    }
                }

                // remove pending long click
                removeCallbacks(longPressRunnable);
                break;

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Wraps the superclass state in a Bundle under the class name string (super.getClass() still
     * returns the runtime class) and stores the model's attribute values next to it. Without a
     * model, only the view state is saved.
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(super.getClass().toString(),
                super.onSaveInstanceState());

        if (model != null)
        {
            ModelPersistenceUtil.saveModelToBundle(model, bundle, NavActionMenuItemView.Attributes.values());
        }

        return bundle;
    }

    /**
     * getModel creates a model when none is set, so saved attributes are always restored. A state
     * that is not a Bundle goes straight to the superclass.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable(super.getClass().toString());
            super.onRestoreInstanceState(superState);

            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavActionMenuItemView.Attributes.values());
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Below full opacity, the children draw into an offscreen layer that is composited with alpha,
     * so overlapping children fade as one image. restoreToCount undoes saveLayerAlpha and any
     * saves left open.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (alpha < 255)
        {
            int count = canvas.getSaveCount();
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(count);
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Converts the fraction to 0..255 and invalidates only when the stored value changes.
     */
    private void applyAlpha(float f)
    {
        int alpha = alphaFromFraction(f);
        if (this.alpha != alpha)
        {
            this.alpha = alpha;
            invalidate();
        }
    }

    /**
     * In landscape, each change in the label's line count resizes the label before measuring. With
     * contentHeight 120 and singleLineMargin 16, one line gives height 104 and a bottom margin of
     * 16; two lines give 120 and no margin. The count comes from the label's last layout, and a
     * label measured wider than contentWidth is skipped.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (!portrait)
        {
            // adjust the label height and bottom margin to the current line count
            int lineCount = label.getLineCount();
            View labelView = label.getView();

            if ((lastLineCount != lineCount) && (labelView.getMeasuredWidth() <= contentWidth))
            {
                lastLineCount = lineCount;

                int margin = (lastLineCount == 1) ? singleLineMargin : 0;
                setLayoutSize(labelView, KEEP, contentHeight - margin);
                ViewUtil.setLayoutMargin(labelView, KEEP, KEEP, KEEP, margin);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns both priority button views once they are inflated, and null before that.
     */
    @Override
    public View[] getOverspillViews()
    {
       return (increasePriorityButton != null) ? new View[] { increasePriorityButton.getView(), decreasePriorityButton.getView() } : null;
    }

    /**
     * The content is shifted by the left and top padding only while the priority buttons are
     * visible; otherwise it sits at 0,0.
     */
    @Override
    public Point getContentOffset()
    {
        if ((increasePriorityButton != null) && (increasePriorityButton.getView().getVisibility() == View.VISIBLE))
        {
            // buttons are shown
            return new Point(paddingLeft, paddingTop);
        }

        return new Point(0, 0);
    }

    /**
     * Shows or hides both priority buttons. It insets the background layers and the content by the
     * padding when they show, and removes the insets when they hide. Does nothing until the
     * buttons exist.
     */
    private void setOverspillVisible(boolean visible)
    {
        if (increasePriorityButton != null)
        {
            ViewUtil.setViewVisibility(increasePriorityButton.getView(), visible ? View.VISIBLE : View.GONE);
            ViewUtil.setViewVisibility(decreasePriorityButton.getView(), visible ? View.VISIBLE : View.GONE);

            if (visible)
            {
                pressedBackground.setLayerInset(0, paddingLeft, paddingTop, paddingRight, paddingBottom);
                normalBackground.setLayerInset(0, paddingLeft, paddingTop, paddingRight, paddingBottom);
                contentContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            else
            {
                pressedBackground.setLayerInset(0, 0, 0, 0, 0);
                normalBackground.setLayerInset(0, 0, 0, 0, 0);
                contentContainer.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Tints the overlay by multiplying with the color and installs it as the background, but only
     * when there is no model yet or FOCUS_MODE is true. Otherwise the background chosen earlier
     * stays. After a long click or on entering focus mode it also restores the normal text color.
     */
    private void applyPressedTint(int color)
    {
        if ((model == null) || Boolean.TRUE.equals(model.getBoolean(Attributes.FOCUS_MODE)))
        {
            pressedBackground.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            setBackgroundDrawable(pressedBackground);

            if (longPressTriggered)
            {
                applyTextColor(normalTextColor);
            }
        }
    }

    /**
     * Recolors the first layer only when it is a GradientDrawable; any other drawable is installed
     * unchanged.
     */
    private void applyBackgroundColor(int color)
    {
        if (normalBackground.getDrawable(0) instanceof GradientDrawable)
        {
            ((GradientDrawable) normalBackground.getDrawable(0)).setColor(color);
        }

        setBackgroundDrawable(normalBackground);
    }

    /**
     * Skips setTextColor when the label already has the color.
     */
    private void applyTextColor(int color)
    {
        if (label.getTextColor() != color)
        {
            label.setTextColor(color);
        }
    }

    /**
     * Maps enabled to NORMAL and disabled to DISABLED, replacing any pressed state, then redraws.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        state = enabled ? ItemState.NORMAL : ItemState.DISABLED;
        refreshState();
    }

    /**
     * A release restores the state from touch down, or NORMAL if there is none. refreshState may
     * then swap in a held pending state.
     */
    @Override
    public void setPressed(boolean pressed)
    {   
        super.setPressed(pressed);
        
        state = pressed ? ItemState.PRESSED : (stateBeforePress == null) ? ItemState.NORMAL : stateBeforePress;
        refreshState();
    }
    
    /**
     * Puts the new base icon into its layer and sets iconLayers on the image again so it is picked
     * up. A null icon keeps the previous layer.
     */
    private final ModelChangedListener baseIconListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            Drawable displayDrawable = (Drawable) model.getObject(Attributes.BASE_ICON);
            if (displayDrawable != null)
            {
                // mutate gives the drawable its own state, so the filters and alpha set later do
                // not reach other drawables that share it.
                displayDrawable.mutate();
                iconLayers.setDrawableByLayerId(BASE_DRAWABLE_ID, displayDrawable);
                // Matching bounds make the new layer draw in the same area as the other layers,
                // and the callback routes its invalidations through iconLayers.
                displayDrawable.setBounds(iconLayers.getBounds());
                displayDrawable.setCallback(iconLayers);
            }
            badgedImage.setImageDrawable(iconLayers);
        }        
    };

    private final ModelChangedListener colorIconListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            Drawable displayDrawable = (Drawable) model.getObject(Attributes.COLOR_ICON);
            if (displayDrawable != null)
            {
                displayDrawable.mutate();
                iconLayers.setDrawableByLayerId(COLOR_DRAWABLE_ID, displayDrawable);
                displayDrawable.setBounds(iconLayers.getBounds());
                displayDrawable.setCallback(iconLayers);
            }

            // A new color icon is tinted right away unless the item is DISABLED; in that state
            // refreshState clears this filter instead.
            if ((displayDrawable != null) && (state != ItemState.DISABLED))
            {
                displayDrawable.setColorFilter(iconTintColor, PorterDuff.Mode.MULTIPLY);
            }

            badgedImage.setImageDrawable(iconLayers);
        }
    };

    /**
     * Same swap as the base icon, but for the topmost marker layer.
     */
    private final ModelChangedListener markerIconListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            Drawable displayDrawable = (Drawable) model.getObject(Attributes.MARKER_ICON);
            if (displayDrawable != null)
            {
                displayDrawable.mutate();
                iconLayers.setDrawableByLayerId(MARKER_DRAWABLE_ID, displayDrawable);
                displayDrawable.setBounds(iconLayers.getBounds());
                displayDrawable.setCallback(iconLayers);
            }
            badgedImage.setImageDrawable(iconLayers);
        }
    };

    /**
     * SECONDARY items hide the label and the badge and wrap their content; PRIMARY items show the
     * label, image and badge. refreshState then applies the look for the new type.
     */
    private final ModelChangedListener typeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            type = (ItemType) model.getEnum(Attributes.TYPE);
            if (type == ItemType.SECONDARY)
            {
                ViewUtil.setViewVisibility(label.getView(), View.GONE);

                Boolean focusMode = model.getBoolean(Attributes.FOCUS_MODE);
                // In focus mode with equal left, right and bottom padding, the top padding is set
                // to match; for example, 8,0,8,8 becomes 8 on every side. Otherwise all padding is
                // removed.
                if ((focusMode != null ? focusMode : false)
                        && 
                        badgedImage.getView().getPaddingLeft() == badgedImage.getView().getPaddingRight()
                        && badgedImage.getView().getPaddingRight() == badgedImage.getView().getPaddingBottom())
                {
                    int padding = badgedImage.getView().getPaddingBottom();
                    badgedImage.getView().setPadding(padding, padding, padding, padding);
                }
                else
                {
                    badgedImage.getView().setPadding(0,0,0,0);
                }

                badgedImage.getModel().putEnum(NavBadgedImage$Attributes.BADGE_VISIBILITY, com.obsatro.navui.controlport.Visibility.GONE);
                setLayoutSize(SigActionMenuItemView.this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            else
            {
                ViewUtil.setViewVisibility(label.getView(), View.VISIBLE);
                ViewUtil.setViewVisibility(badgedImage.getView(), View.VISIBLE);
                badgedImage.getModel().putEnum(NavBadgedImage$Attributes.BADGE_VISIBILITY, com.obsatro.navui.controlport.Visibility.VISIBLE);
            }

            refreshState();
        }        
    };

    /**
     * While refreshState holds a state back for an edit mode, a new state only replaces the held
     * one, and it takes effect when the edit mode ends.
     */
    private final ModelChangedListener stateListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            ItemState newState = (ItemState) model.getEnum(Attributes.STATE);
            if (pendingState != null)
            {
                pendingState = newState;
            }
            else
            {
                state = newState;
                refreshState();
            }
        }        
    };

    private final ModelChangedListener partiallyVisibleListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            // A null value counts as false.
            partiallyVisible = Boolean.TRUE.equals(model.getBoolean(Attributes.PARTIALLY_VISIBLE));
            refreshState();
        }        
    };

    /**
     * A null value counts as false, and DISABLED items are never made focusable. Entering focus
     * mode sets longPressTriggered, which makes applyPressedTint restore the normal text color.
     */
    private final ModelChangedListener focusModeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            Boolean focusMode = model.getBoolean(Attributes.FOCUS_MODE);
            if (focusMode == null)
            {
                focusMode = false;
            }

            // disabled items are non-focusable
            if (state == ItemState.DISABLED)
            {
                focusMode = false;
            }

            if (focusMode)
            {
                longPressTriggered = true;
            }

            setFocusable(focusMode);
            refreshState();
        }        
    };

    private final ModelChangedListener editModeListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            editMode = (EditMode) model.getEnum(Attributes.EDIT_MODE);
            refreshState();
        }        
    };

    /**
     * Stores the value for buttons that are inflated later and applies it at once to an existing
     * button; null counts as false. The decrease listener below works the same way.
     */
    private final ModelChangedListener increasePriorityListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            increasePriorityEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.INCREASE_PRIORITY_ENABLED));
            if (increasePriorityButton != null)
            {
                increasePriorityButton.getView().setEnabled(increasePriorityEnabled);
            }
        }        
    };

    private final ModelChangedListener decreasePriorityListener = new Model.ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            decreasePriorityEnabled = Boolean.TRUE.equals(model.getBoolean(Attributes.DECREASE_PRIORITY_ENABLED));
            if (decreasePriorityButton != null)
            {
                decreasePriorityButton.getView().setEnabled(decreasePriorityEnabled);
            }
        }        
    };
    
    /**
     * Clamps to 0..255 and truncates: 0.5 gives 127, 1.2 gives 255, and -0.1 gives 0.
     */
    private static int alphaFromFraction(final float alpha)
    {
        if (alpha <= 0.0f)
        {
            return 0;
        }
        else if (alpha >= 1.0f)
        {
            return 255;
        }
        else
        {
            return (int) (255.0f * alpha);
        }
    }

    /**
     * First sets the edit-mode background and priority buttons, then the state-specific tint, icon
     * alpha, label visibility and child alpha. Later steps can replace the background an earlier
     * step set. Only a fully visible PRIMARY item uses the edit mode; any other item gets the same
     * reset as having no edit mode.
     */
    final void refreshState()
    {
        if ((type == ItemType.PRIMARY) && !partiallyVisible)
        {
            switch (editMode)
            {
                case EDIT:
                case MOVE_UNSELECTED:
                    // Edit modes show DISABLED items as NORMAL and hold DISABLED in pendingState
                    // until the edit mode ends.
                    if (state == ItemState.DISABLED)
                    {
                        pendingState = state;
                        state = ItemState.NORMAL;
                    }
                    setOverspillVisible(false);
                    applyBackgroundColor(editBackgroundColor);
                    break;

                case MOVE_SELECTED:
                    if (state == ItemState.DISABLED)
                    {
                        pendingState = state;
                        state = ItemState.NORMAL;
                    }

                    if (increasePriorityButton == null)
                    {
                        // Inflates both priority buttons from their stubs on first use and wires
                        // their click listeners to this model's priority listener keys. A ViewStub
                        // can inflate only once, which is what the null check guards.
                        View increaseView = ((ViewStub) findViewById(R.id.fB)).inflate();
                        increasePriorityButton = (NavButton) ViewUtil.getInterface(increaseView);
                        increasePriorityButton.setModel(Model.filter(model,
                            Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.INCREASE_PRIORITY_LISTENER)
                            ));
                        increasePriorityButton.getView().setEnabled(increasePriorityEnabled);

                        View decreaseView = ((ViewStub) findViewById(R.id.cj)).inflate();
                        decreasePriorityButton = (NavButton) ViewUtil.getInterface(decreaseView);
                        decreasePriorityButton.setModel(Model.filter(model,
                            Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.DECREASE_PRIORITY_LISTENER)
                            ));
                        decreasePriorityButton.getView().setEnabled(decreasePriorityEnabled);

                        pressedBackground.setLayerInset(0, paddingLeft, paddingTop, paddingRight, paddingBottom);
                        normalBackground.setLayerInset(0, paddingLeft, paddingTop, paddingRight, paddingBottom);
                        contentContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                    setOverspillVisible(true);
                    applyBackgroundColor(moveSelectedBackgroundColor);
                    break;

                // Covers NONE and DISABLED: no buttons and no background, and any held state comes
                // back, with PRESSED turned into NORMAL.
                default:
                    setOverspillVisible(false);
                    setBackgroundDrawable(null);

                    if (pendingState != null)
                    {
                        if (pendingState == ItemState.PRESSED)
                        {
                            pendingState = ItemState.NORMAL;
                        }
                        state = pendingState;
                        pendingState = null;
                    }
                    break;
            }
        }
        else
        {
            // Secondary or partly visible items get the same reset as the no-edit-mode case.
            setOverspillVisible(false);
            setBackgroundDrawable(null);

            if (pendingState != null)
            {
                if (pendingState == ItemState.PRESSED)
                {
                    pendingState = ItemState.NORMAL;
                }

                state = pendingState;
                pendingState = null;
            }
        }

        switch (state)
        {
            case PRESSED:

                applyPressedTint(pressedColor);

                if (type == ItemType.PRIMARY)
                {
                    // Without an edit mode, pressing dims the icon. pressedAlpha 0.6 with
                    // partialAlpha 0.5 gives 0.3, which is icon alpha 76, and a partly visible
                    // item also drops its background.
                    if ((editMode == EditMode.DISABLED) || (editMode == EditMode.NONE))
                    {
                        if (partiallyVisible)
                        {
                            setBackgroundDrawable(null);
                        }

                        float alpha = partiallyVisible
                            ? pressedAlpha * partialAlpha
                            : pressedAlpha;
                        iconLayers.setAlpha(alphaFromFraction(alpha));

                        applyTextColor(pressedTextColor);
                    }
                    else
                    {
                        // In an edit mode, pressing keeps the icon at full or partial alpha and
                        // shows the pressed background color instead.
                        float alpha = partiallyVisible
                            ? partialAlpha
                            : 1.0f;
                        iconLayers.setAlpha(alphaFromFraction(alpha));

                        applyTextColor(normalTextColor);
                        applyBackgroundColor(pressedBackgroundColor);
                    }

                    // Partly visible items keep the label's space but hide its text.
                    ViewUtil.setViewVisibility(label.getView(), partiallyVisible ? View.INVISIBLE : View.VISIBLE);
                    applyAlpha(1.0f);
                }
                else
                {
                    float alpha = partiallyVisible
                        ? pressedAlpha * partialAlpha
                        : pressedAlpha;
                    iconLayers.setAlpha(alphaFromFraction(alpha));

                    ViewUtil.setViewVisibility(label.getView(), View.GONE);
                    applyAlpha(1.0f);
                }
                break;

            case DISABLED:

                // The color layer loses its tint. The lighting filter multiplies the base layer's
                // RGB by zero and adds full white, so the base icon draws white while keeping its
                // own alpha.
                iconLayers.findDrawableByLayerId(COLOR_DRAWABLE_ID).clearColorFilter();
                iconLayers.findDrawableByLayerId(BASE_DRAWABLE_ID).setColorFilter(new LightingColorFilter(0xFF000000, 0x00FFFFFF));

                float alpha = partiallyVisible
                    ? partialAlpha
                    : 1.0f;
                iconLayers.setAlpha(alphaFromFraction(alpha));

                if (type == ItemType.PRIMARY)
                {
                    if (partiallyVisible)
                    {
                        setBackgroundDrawable(null);
                    }
                    else if (editMode == EditMode.MOVE_SELECTED)
                    {
                        applyBackgroundColor(moveSelectedBackgroundColor);
                    }
                    else if ((editMode == EditMode.EDIT)
                        || (editMode == EditMode.MOVE_UNSELECTED))
                    {
                        applyBackgroundColor(editBackgroundColor);
                    }

                    applyTextColor(normalTextColor);

                    ViewUtil.setViewVisibility(label.getView(), partiallyVisible ? View.INVISIBLE : View.VISIBLE);
                }
                else
                {
                    ViewUtil.setViewVisibility(label.getView(), View.GONE);
                }

                // The children fade to disabledAlpha through dispatchDraw; the background the view
                // draws itself is not inside that layer.
                applyAlpha(disabledAlpha);
                break;

            default:

                // NORMAL and any other state tint the color layer, clear the base filter and reset
                // the overlay tint to normalColor.
                iconLayers.findDrawableByLayerId(COLOR_DRAWABLE_ID).setColorFilter(iconTintColor, PorterDuff.Mode.MULTIPLY);
                iconLayers.findDrawableByLayerId(BASE_DRAWABLE_ID).clearColorFilter();

                float alpha2 = partiallyVisible
                    ? partialAlpha
                    : 1.0f;
                iconLayers.setAlpha(alphaFromFraction(alpha2));

                applyPressedTint(normalColor);

                if (type == ItemType.PRIMARY)
                {
                    if (partiallyVisible)
                    {
                        setBackgroundDrawable(null);
                    }
                    else if (editMode == EditMode.MOVE_SELECTED)
                    {
                        applyBackgroundColor(moveSelectedBackgroundColor);
                    }
                    else if ((editMode == EditMode.EDIT)
                            || (editMode == EditMode.MOVE_UNSELECTED))
                    {
                        applyBackgroundColor(editBackgroundColor);
                    }

                    applyTextColor(normalTextColor);
                    ViewUtil.setViewVisibility(label.getView(), partiallyVisible ? View.INVISIBLE : View.VISIBLE);
                    applyAlpha(1.0f);
                }
                else
                {
                    ViewUtil.setViewVisibility(label.getView(), View.GONE);
                    applyAlpha(1.0f);
                }
                break;
        }
    }

    /**
     * Passes a release to every child, but passes a press only to children that are neither
     * clickable nor long-clickable, so clickable children keep their own press state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (!pressed
                || (!child.isClickable() && !child.isLongClickable()))
            {
                child.setPressed(pressed);
            }
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // A long click still queued would otherwise run after the view has left the window.
        removeCallbacks(longPressRunnable);
    }

    /**
     * Removes every priority click callback and resets the flags and edit mode on the model, which
     * fires the listeners and redraws. It then detaches the view from its parent so it can be
     * reused. getModel creates a model first if none was set.
     */
    @Override
    public void recycle()
    {
        for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(getModel().
                <NavOnClickListener>getModelCallbacks(NavActionMenuItemView.Attributes.INCREASE_PRIORITY_LISTENER)))
        {
            getModel().removeModelCallback(NavActionMenuItemView.Attributes.INCREASE_PRIORITY_LISTENER, listener);
        }
        for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(getModel().
                <NavOnClickListener>getModelCallbacks(NavActionMenuItemView.Attributes.DECREASE_PRIORITY_LISTENER)))
        {
            getModel().removeModelCallback(NavActionMenuItemView.Attributes.DECREASE_PRIORITY_LISTENER, listener);
        }
        getModel().putBoolean(NavActionMenuItemView.Attributes.PARTIALLY_VISIBLE, false);
        getModel().putBoolean(NavActionMenuItemView.Attributes.FOCUS_MODE, false);
        getModel().putEnum(NavActionMenuItemView.Attributes.EDIT_MODE, EditMode.NONE);
        getModel().putBoolean(NavActionMenuItemView.Attributes.INCREASE_PRIORITY_ENABLED, false);
        getModel().putBoolean(NavActionMenuItemView.Attributes.DECREASE_PRIORITY_ENABLED, false);

        // With no parent there is nothing to detach from.
        ViewGroup parent = (ViewGroup) getView().getParent();
        if (parent != null)
        {
            parent.removeView(getView());
        }
    }
}
