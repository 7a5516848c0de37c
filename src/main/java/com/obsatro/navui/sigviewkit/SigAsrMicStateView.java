/*
 * Shows a microphone image whose three-level drawable is switched by the SPEECH_STATUS in the
 * model. The constructor reads the style: an accent color, an array of three mic drawables that
 * becomes a LevelListDrawable, and an optional accented background for the image. setModel moves
 * this object's status listener from the old model to the new one. onModelChanged runs run() at
 * once on the main thread, or posts it to a Handler from other threads. run() picks the level for
 * the status and, for LISTENING, tints the current drawable with the accent color.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Attributes;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.AccentStateListDrawable;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Set;

/**
 * Default SignatureView implementation for the NavAsrMicStateView interface.
 */
public class SigAsrMicStateView extends SigView<NavAsrMicStateView$Attributes>
implements Model.ModelChangedListener, NavAsrMicStateView, Runnable
{
    private static final String TAG = "SigAsrMicStateView";

    private final NavImage micImage;
    /**
     * Holds the drawable at array index 1, the listening level; assigned only when a mic drawable
     * array is configured.
     */
    private LayerDrawable layerDrawable;
    /**
     * -1 stands for no accent color; it is getColor's default below and is checked against in
     * run().
     */
    private int accentColor = -1;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view;
     * onModelChanged posts run() to it.
     */
    private final Handler handler = new Handler();

    private AccentStateListDrawable accentDrawable = null;

    /**
     * Creates a new instance of SigAsrMicStateView.
     * 
     * @param context
     *            The view context.
     * @param androidContext
     *            The Android context.
     * @param attrs
     *            The attributes that belong to the tag in the XML file.
     * @param defStyle
     *            The default style to apply to this view.
     */
    public SigAsrMicStateView(final ViewContext context, final Context androidContext,
            final AttributeSet attrs, final int defStyle) {
        super(context, androidContext, NavAsrMicStateView$Attributes.class);

        createView(FrameLayout.class, attrs, defStyle, R.attr.navui_sigAsrMicStateViewStyle, 0);
        Resources r = this.context.getResources();
        // run() later reads this image back as child 0 of rootView, so it is the only child added
        // below.
        micImage = viewContext.getControlContext().newControl(NavImage.class, this.context, null);

        // read the style attributes
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.navui_SigAsrMicStateView, defStyleAttr, 0);
        accentColor = array.getColor(R.styleable.navui_SigAsrMicStateView_navui_accentColor, -1);

        int drawableResourceId = array.getResourceId(R.styleable.navui_SigAsrMicStateView_navui_micDrawables, 0);

        // Without a drawables array the image gets no LevelListDrawable, and run() then returns
        // early on every status.
        if (drawableResourceId != 0) {
            TypedArray sourceDrawables = r.obtainTypedArray(drawableResourceId);
            // levels: 0 = busy, 1 = listening, 2 = talking
            LevelListDrawable d = new LevelListDrawable();
            // The array needs at least three entries, and entry 1 must be a LayerDrawable or the
            // cast fails. Each level spans a single value, so setLevel(n) selects exactly item n.
            d.addLevel(0, 0, sourceDrawables.getDrawable(0));
            layerDrawable = (LayerDrawable) sourceDrawables.getDrawable(1);
            d.addLevel(1, 1, layerDrawable);
            d.addLevel(2, 2, sourceDrawables.getDrawable(2));
            sourceDrawables.recycle();
            micImage.setImageDrawable(d);
        }

        // Padding is captured before a background is set, because setting a background drawable
        // can replace the view's padding with the drawable's own; it is put back below.
        int r1 = micImage.getView().getPaddingRight();
        int l = micImage.getView().getPaddingLeft();
        int t = micImage.getView().getPaddingTop();
        int b = micImage.getView().getPaddingBottom();

        Set<Integer> stateListStates = AccentColorUtils.createSetOfStateListStates(array.getInteger(R.styleable.navui_SigAsrMicStateView_navui_backgroundStates, 0) | 0x10);

        // A background is built only when a resource is configured; the same accent color fills
        // both color arguments.
        int bg = array.getResourceId(R.styleable.navui_SigAsrMicStateView_navui_background, 0);
        if (bg != 0) {
            accentDrawable = AccentColorUtils.createAccentedStateListDrawableFromTypedArray(androidContext, androidContext.getResources(), bg, stateListStates, accentColor, accentColor);
            setBackgroundDrawable(accentDrawable);
            micImage.getView().setPadding(l, t, r1, b);
        }

        // Recycled only after every style attribute above has been read.
        array.recycle();
        if (Prof.timingEnabled) {
            micImage.enablePerformanceLogging();
        }
        rootView.addView(micImage.getView());
    }

    @Override
    public void setModel(final Model<NavAsrMicStateView$Attributes> newModel) {
        // Detaching from the old model first means a replaced model no longer drives this view;
        // passing null just clears the model.
        if (model != null) {
            model.removeModelChangedListener(NavAsrMicStateView$Attributes.SPEECH_STATUS, this);
        }
        model = newModel;
        if (model != null) {
            model.addModelChangedListener(NavAsrMicStateView$Attributes.SPEECH_STATUS, this);
        }
    }

    @Override
    public void onModelChanged() {
        NavAsrMicStateView$Status status = (NavAsrMicStateView$Status)model.getObject(NavAsrMicStateView$Attributes.SPEECH_STATUS);
        // A null status is ignored. Off the main thread, run() is posted so the drawable changes
        // happen on the handler's thread.
        if(status != null) {
            boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (onMainThread){
                run();
            } else {
                handler.post(this);
            }
            if(Log.verboseEnabled) {
                StringBuilder buffer = new StringBuilder();
                buffer.append("Message posted with status = ").append(status);
            }
        }
    }

    @Override
    public void run() {
        // The image is looked up again through rootView instead of the micImage field, and a
        // first-draw log is requested each time the status changes.
        final NavImage childImage = (NavImage) ViewUtil.getInterface(rootView.getChildAt(0));
        childImage.setLogFirstDraw();
        final LevelListDrawable levelDrawable = (LevelListDrawable) childImage.getImageDrawable();
        final NavAsrMicStateView$Status status = (NavAsrMicStateView$Status)model.getObject(NavAsrMicStateView$Attributes.SPEECH_STATUS);
        // Returns when no drawable array was configured or the status was cleared after a post.
        if (levelDrawable == null || status == null) {
            return;
        }
        switch (status) {
        case BUSY:
            levelDrawable.setLevel(0);
            if (Prof.timingEnabled) {
                Prof.timestamp(TAG, "ASRKPI: UI_EVENT Microphone status changed to BUSY");
            }
            break;
        case LISTENING:
            levelDrawable.setLevel(1);
            // The accent is applied only for LISTENING. For example, with an accent set, status
            // LISTENING selects level 1, the LayerDrawable from array index 1, and layer 0 of it
            // gets the color; a non-layer drawable would be tinted whole.
            if (accentColor != -1) {
                Drawable d = levelDrawable.getCurrent();
                if (d instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) d;
                    AccentColorUtils.applyAccentToLayerOfDrawable(context, layerDrawable, 0, accentColor);
                } else {
                    AccentColorUtils.applyAccentToDrawable(context, d, accentColor);
                }
            }
            if (Prof.timingEnabled) {
                Prof.timestamp(TAG, "ASRKPI: UI_EVENT Microphone status changed to LISTENING");
            }
            break;
        case TALKING:
            levelDrawable.setLevel(2);
            if (Prof.timingEnabled) {
                Prof.timestamp(TAG, "ASRKPI: UI_EVENT Microphone status changed to TALKING");
            }
            break;
        // Any other status leaves the current level unchanged.
        default:
            break;
        }

    }

    /**
     * The background goes on the mic image's view, not on the root layout, matching the padding
     * handling in the constructor.
     */
    public void setBackgroundDrawable(final Drawable drawable) {
        micImage.getView().setBackgroundDrawable(drawable);
    }
}
