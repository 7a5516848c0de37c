/*
 * Shows a notification strip whose content is driven by a Model of NavNotificationToast
 * attributes. The constructor reads styled attributes, inflates either the compact or the full
 * layout, and hides the icon, spinner, cancel button and progress bar. setModel then registers one
 * listener per attribute; each listener shows or hides a child, recolours the background, or
 * rebuilds the label text. Touches on the inner touch area fire the model's click callbacks. Each
 * layout pass can mirror the content for right-to-left, and it rebuilds a TouchDelegate that
 * widens the cancel button's hit area.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavNotificationToast;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;

public class StockNotificationToast extends FrameLayout implements OnTouchListener, NavNotificationToast {

    private View contentLayout;
    private ControlContext controlContext;
    Model<NavNotificationToast.Attributes> model;

    /**
     * Filled from styled attributes in the constructor, with 0 when an attribute is missing;
     * cancelPadding is the cancel image's intrinsic width, used as horizontal padding on touchArea
     * while the toast is cancelable.
     */
    int criticalColor = 0;
    int normalColor = 0;
    int secondaryTextColor = 0;
    int cancelPadding = 0;

    /**
     * Set from a non-zero style value; it picks the inflated layout and stops the constructor and
     * the cancelable listener from changing padding.
     */
    boolean compact = false;

    View touchArea;
    NavImage icon;
    NavSpinner progressSpinner;
    NavLabel label;
    NavButton cancelButton;
    NavProgressBar progressBar;

    /**
     * When true, onLayout resets and then reapplies the right-to-left content adjustment around
     * each layout pass.
     */
    private boolean adjustContent;
    /**
     * Reused on every layout pass to build the cancel button's delegated hit rectangle.
     */
    private final Rect contentBounds = new Rect();

    public StockNotificationToast(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockNotificationToast(ControlContext controlContext, Context context, AttributeSet attrs) {
        // The default style attribute depends on whether the control context reports a small-width
        // screen.
        this(controlContext, context, attrs, controlContext.isSmallWidthScreen(context) ? R.attr.mF
                : R.attr.mK);
    }

    public StockNotificationToast(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.controlContext = controlContext;
        // Every read from styledAttrs must happen before the recycle call further down; reading
        // after it is not allowed.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.jV, defStyle, 0);

        compact = styledAttrs.getInt(R.styleable.jZ, 0) != 0;
        if (compact) {
            inflate(context, R.layout.bJ, this);
        } else {
            inflate(context, R.layout.bI, this);
        }

        touchArea = findViewById(R.id.ih);
        icon = (NavImage) findViewById(R.id.iw);
        // These children start hidden and become visible only when their model listeners see the
        // matching attributes set.
        icon.getView().setVisibility(GONE);
        progressSpinner = (NavSpinner) findViewById(R.id.iz);
        progressSpinner.getView().setVisibility(GONE);
        label = (NavLabel) findViewById(R.id.ix);
        cancelButton = (NavButton) findViewById(R.id.iv);
        cancelButton.getView().setVisibility(GONE);
        progressBar = (NavProgressBar) findViewById(R.id.iy);
        progressBar.getView().setVisibility(GONE);
        contentLayout = findViewById(R.id.ig);

        normalColor = styledAttrs.getColor(R.styleable.jW, 0);
        criticalColor = styledAttrs.getColor(R.styleable.jY, 0);
        // Passed to Drawable.setAlpha below, which expects a value from 0 (transparent) to 255
        // (opaque).
        int buttonAlpha = styledAttrs.getInteger(R.styleable.jX, 0);
        secondaryTextColor = styledAttrs.getColor(R.styleable.kb, 0);
        adjustContent = styledAttrs.getBoolean(R.styleable.ka, false);

        styledAttrs.recycle();

        // mutate() gives this button its own drawable state, so the alpha change does not reach
        // other drawables that share the same resource.
        Drawable cancelImageDrawable = cancelButton.getImageDrawable().mutate();
        cancelImageDrawable.setAlpha(buttonAlpha);
        cancelPadding = cancelImageDrawable.getIntrinsicWidth();

        touchArea.setOnTouchListener(this);
        // The background stays at the normal colour until the TYPE listener reports CRITICAL.
        setBackgroundColor(normalColor);

        final int left = Theme.getDimensionPixelSize(context, R.attr.H, 0);
        final int right = Theme.getDimensionPixelSize(context, R.attr.L, 0);
        if (!compact) {
            contentLayout.setPadding(left, 0, right, 0);
        }

    }

    @Override
    public void setModel(Model<NavNotificationToast.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavNotificationToast.Attributes.ICON, iconListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.CANCELABLE, cancelableListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.TYPE, typeListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.SHOW_PROGRESS, showProgressListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.SHOW_PROGRESS_BAR,
                    showProgressBarListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.MESSAGE, messageListener);
            this.model.addModelChangedListener(NavNotificationToast.Attributes.SECONDARY_MESSAGE, messageListener);
            cancelButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NavNotificationToast.Attributes.CANCEL_CLICK_LISTENER)));
            progressBar.setModel(Model.filter(this.model,
                    Model.map(NavProgressBar.Attributes.PROGRESS_VALUE, NavNotificationToast.Attributes.PROGRESS_VALUE)));
        }
    }

    @Override
    public Model<NavNotificationToast.Attributes> getModel() {
        // Creates a model on first access, so callers can always write attributes through
        // getModel.
        if (model == null) {
            setModel(Model.getModel(NavNotificationToast.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (model != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Collection<NavOnClickListener> callbacks = model.getModelCallbacks(
                        NavNotificationToast.Attributes.CLICK_LISTENER);
                if (callbacks != null && !callbacks.isEmpty()) {
                    AudioUtils.playClickSound(view);
                    for (NavOnClickListener callback : callbacks) {
                        callback.onClick(view);
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The adjustment is cleared before super.onLayout positions the children and reapplied
        // afterwards; in compact mode it also covers this view itself.
        if (adjustContent) {
            if (compact) {
                ViewUtil.rtlResetAdjustContent(this);
            }
            ViewUtil.rtlResetAdjustContent((ViewGroup) contentLayout);
            ViewUtil.rtlResetAdjustContent((ViewGroup) touchArea);
        }

        super.onLayout(changed, left, top, right, bottom);

        if (adjustContent) {
            if (compact) {
                ViewUtil.rtlAdjustContent(this, true, null);
            }
            ViewUtil.rtlAdjustContent((ViewGroup) contentLayout, true, null);
            ViewUtil.rtlAdjustContent((ViewGroup) touchArea, true, null);
        }

        // Widen the cancel button's touch area and delegate touches inside it to the button.
        final View hitView = cancelButton.getView();
        hitView.getHitRect(contentBounds);
        // The rectangle starts one button width to the left of the button and reaches the toast's
        // right edge over its full height. Example: a toast 400 by 60 with the button hit rect
        // from 350 to 390 gives left 310, right 400, top 0, bottom 60.
        contentBounds.left -= hitView.getWidth();
        contentBounds.right = getWidth();
        contentBounds.top = 0;
        contentBounds.bottom = getHeight();
        setTouchDelegate(new TouchDelegate(contentBounds, hitView));
    }

    private final ModelChangedListener iconListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // A null ICON clears the image and hides it, so an earlier icon does not stay on
            // screen.
            Integer iconId = model.getInt(NavNotificationToast.Attributes.ICON);
            if (iconId == null) {
                icon.setImageDrawable(null);
                icon.getView().setVisibility(GONE);
            } else {
                icon.setImageResource(iconId);
                icon.getView().setVisibility(View.VISIBLE);
            }
        }
    };

    private final ModelChangedListener cancelableListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean cancelable = model.getBoolean(NavNotificationToast.Attributes.CANCELABLE);
            // A missing CANCELABLE counts as false. Outside compact mode the padding on both sides
            // keeps the text clear of the cancel button.
            if (Boolean.TRUE.equals(cancelable)) {
                if (!compact) {
                    touchArea.setPadding(cancelPadding, touchArea.getPaddingTop(), cancelPadding,
                            touchArea.getPaddingBottom());
                }
                cancelButton.getView().setVisibility(View.VISIBLE);
            } else {
                if (!compact) {
                    touchArea.setPadding(0, touchArea.getPaddingTop(), 0, touchArea.getPaddingBottom());
                }
                cancelButton.getView().setVisibility(GONE);
            }
        }
    };

    private final ModelChangedListener typeListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            NavNotificationToast.Type type = (NavNotificationToast.Type) model
                    .getEnum(NavNotificationToast.Attributes.TYPE);
            // Any type other than CRITICAL, null included, uses the normal colour.
            if (NavNotificationToast.Type.CRITICAL.equals(type)) {
                setBackgroundColor(criticalColor);
            } else {
                setBackgroundColor(normalColor);
            }
        }
    };

    private final ModelChangedListener showProgressListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean progress = model.getBoolean(NavNotificationToast.Attributes.SHOW_PROGRESS);
            if (Boolean.TRUE.equals(progress)) {
                progressSpinner.getView().setVisibility(View.VISIBLE);
            } else {
                progressSpinner.getView().setVisibility(GONE);
            }
        }
    };

    private final ModelChangedListener showProgressBarListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean progress = model.getBoolean(NavNotificationToast.Attributes.SHOW_PROGRESS_BAR);
            if (Boolean.TRUE.equals(progress)) {
                progressBar.getView().setVisibility(View.VISIBLE);
            } else {
                progressBar.getView().setVisibility(GONE);
            }
        }
    };

    private final ModelChangedListener messageListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            CharSequence msg = model.getCharSequence(NavNotificationToast.Attributes.MESSAGE);
            CharSequence secondaryMsg = model.getCharSequence(NavNotificationToast.Attributes.SECONDARY_MESSAGE);

            // With a secondary message, the two parts are joined by two spaces, and the span
            // colours everything from the end of msg to the end of the text. Example: "Low stock"
            // (9 chars) and "3 left" give 17 chars, coloured from 9 to 17, spaces included.
            if (TextUtils.isEmpty(secondaryMsg)) {
                label.getModel().putCharSequence(NavLabel.Attributes.TEXT, msg);
            } else {
                String finalMsg = msg + "  " + secondaryMsg;
                SpannableString text = new SpannableString(finalMsg);
                text.setSpan(new ForegroundColorSpan(secondaryTextColor), msg.length(), text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                label.getModel().putCharSequence(NavLabel.Attributes.TEXT, text);
            }
        }
    };

}
