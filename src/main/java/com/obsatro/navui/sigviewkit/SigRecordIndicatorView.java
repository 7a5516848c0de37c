/*
 * A frame layout holding one record image whose on-screen state follows the model's VISIBILITY
 * attribute. Visible starts an IndicatorHandler blink cycle, while invisible and gone hide both
 * the view and the image. Blink timing, step limit and starting phase come from styled attributes
 * read once in the constructor. Losing window focus hides the whole view, and regaining it replays
 * the visibility listener, so blinking restarts from the model's current value.
 */
package com.obsatro.navui.sigviewkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavRecordIndicatorView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Concrete implementation of {@link NavRecordIndicatorView}.
 *
 */

@SuppressLint("ViewConstructor")
public class SigRecordIndicatorView extends FrameLayout implements NavRecordIndicatorView {

    ViewContext viewContext;
    Model<Attributes> model;
    NavImage recordImage;
    IndicatorHandler blinkHandler;

    /**
     * Constructs a {@link SigRecordIndicatorView} with the specified view
     * context.
     * 
     * @param viewContext The view context.
     * @param context The Android context.
     */
    public SigRecordIndicatorView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Constructs a {@link SigRecordIndicatorView} with the specified view
     * context and attribute set.
     * 
     * @param viewContext The view context.
     * @param context The Android context.
     * @param attrs View attribute set.
     */
    public SigRecordIndicatorView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, R.attr.recordIndicatorViewStyle);
    }

    public SigRecordIndicatorView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        this.viewContext = viewContext;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SigRecordIndicatorView, defStyle, 0);

        // The drawable, interval and limit fall back to null, 0 and 0 when unset; the limit is
        // clamped to at least 0, and startVisible picks the first blink phase, e.g. true makes the
        // cycle begin by showing the image.
        Drawable recordImageResId = ta.getDrawable(R.styleable.SigRecordIndicatorView_recordImage);
        long blinkIntervalMs = ta.getInt(R.styleable.SigRecordIndicatorView_blinkInterval, 0);
        int blinkLimit = Math.max(0, ta.getInt(R.styleable.SigRecordIndicatorView_blinkLimit, 0));
        com.obsatro.navui.viewkit.Visibility blinkDefaultVis = ta.getBoolean(R.styleable.SigRecordIndicatorView_startVisible, false)
                ? com.obsatro.navui.viewkit.Visibility.VISIBLE : com.obsatro.navui.viewkit.Visibility.INVISIBLE;
        ta.recycle();

        // The handler is built before recordImage is assigned; it only touches the image when its
        // messages run, which is after construction.
        blinkHandler = new IndicatorHandler(this, blinkIntervalMs, blinkLimit, blinkDefaultVis);

        // Inflating with attachToRoot true adds the layout's children directly to this frame, so
        // findViewById can find the image id.
        LayoutInflater.from(context).inflate(R.layout.sig_record_indicator_view, this, true);
        recordImage = (NavImage) findViewById(R.id.recordIndicatorImage);
        recordImage.setBackgroundImageDrawable(recordImageResId);
    }

    @Override
    public void setModel(Model<NavRecordIndicatorView.Attributes> model) {
        // Only VISIBILITY changes are observed; a null model is stored without a listener, and the
        // next getModel call replaces it with a fresh one.
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavRecordIndicatorView.Attributes.VISIBILITY,
                    visibilityListener);
        }
    }

    @Override
    public Model<NavRecordIndicatorView.Attributes> getModel() {
        // Lazily creates a model on first access and registers the listener through setModel.
        if (this.model == null) {
            setModel(Model.getModel(NavRecordIndicatorView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for down and up consumes the tap, so it is not passed to views beneath
        // the indicator; other actions go to FrameLayout's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                break;
            }
            default: {
                return super.onTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (Log.debugEnabled) {
            new StringBuilder("onWindowFocusChanged()[").append(hasWindowFocus).append("]");
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Posting at the front of the handler's queue runs the replay before any blink
            // messages already waiting there.
            blinkHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    visibilityListener.onModelChanged();
                }
            });
        } else {
            setVisibility(INVISIBLE);
        }
    }

    final ModelChangedListener visibilityListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            com.obsatro.navui.viewkit.Visibility visibility = (com.obsatro.navui.viewkit.Visibility) model
                    .getEnum(NavRecordIndicatorView.Attributes.VISIBILITY);
            if (Log.debugEnabled) {
                new StringBuilder("VISIBILITY changed listener[").append(visibility).append("]");
            }

            // Stopping first clears pending steps and queues a hide-and-reset message. For
            // VISIBLE, startBlinking then queues its first step behind that message, or, with
            // animation off, clears the queue again and shows the image at once.
            blinkHandler.stopBlinking();

            switch (visibility) {
                case VISIBLE: {
                    setVisibility(VISIBLE);
                    blinkHandler.startBlinking();
                    break;
                }
                case INVISIBLE: {
                    setVisibility(INVISIBLE);
                    // The image is hidden directly as well, so it is hidden even before the queued
                    // stop message runs.
                    recordImage.getView().setVisibility(INVISIBLE);
                    break;
                }
                case GONE: {
                    setVisibility(GONE);
                    recordImage.getView().setVisibility(INVISIBLE);
                    break;
                }
            }
        }
    };

}
