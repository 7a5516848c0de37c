/*
 * Shows an animated spinner with a numeric progress label and a postfix label, driven by a model
 * of NavSpinnerProgressBar$Attributes. setModel subscribes two listeners. One checks
 * PROGRESS_VALUE against the range 0–100 and copies it and POSTFIX into the labels' own models.
 * The other shows or hides the progress label according to DISPLAY_TEXT_PROGRESS. After each
 * measure pass the view reports itself to the MEASURE_CALLBACK callbacks held in the model.
 * Instance state wraps the parent's state and every model attribute in one Bundle, and the
 * animation toggles go straight to the spinner.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSpinnerProgressBar$Attributes;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.viewkit.NavAnimatedSpinner;
import com.obsatro.navui.viewkit.NavSpinnerProgressBar;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

public class MobileSpinnerProgressBar extends RelativeLayout
        implements NavSpinnerProgressBar {
    private ViewContext viewContext;

    @Override public ViewContext getViewContext() {
        return viewContext;
    }

    private NavAnimatedSpinner spinner;

    /**
     * Package-private and found by id in the constructor; the progress listener writes the display
     * text into their models.
     */
    NavLabel progressLabel;
    NavLabel postfixLabel;

    public MobileSpinnerProgressBar(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileSpinnerProgressBar(final ViewContext viewContext, final Context context,
            final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileSpinnerProgressBar(final ViewContext viewContext, final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        // Only context and attrs reach the parent; the defStyleAttr argument is not forwarded.
        super(context, attrs);
        this.viewContext = viewContext;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout's views children of this bar before the lookups
        // below.
        inflater.inflate(R.layout.mobile_spinner_progress_bar, this, true);

        // Plain findViewById with casts; each id must resolve to a view that implements the cast
        // interface.
        spinner = (NavAnimatedSpinner)findViewById(R.id.mobile_spinner_progress_bar_spinner);
        progressLabel = (NavLabel)findViewById(R.id.mobile_spinner_progress_bar_progress);
        postfixLabel = (NavLabel)findViewById(R.id.mobile_spinner_progress_bar_postfix);
    }

    private Model<NavSpinnerProgressBar$Attributes> model;

    @Override public Model<NavSpinnerProgressBar$Attributes> getModel() {
        // A model created here passes through setModel, so its listeners are registered the same
        // way as for a supplied model.
        if (model == null) {
            setModel(new BaseModel<NavSpinnerProgressBar$Attributes>(
                    NavSpinnerProgressBar$Attributes.class));
        }
        return model;
    }

    @Override public View getView() {
        return this;
    }

    @Override public void setModel(final Model<NavSpinnerProgressBar$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // PROGRESS_VALUE and POSTFIX share one listener, so a change to either refreshes both
            // labels together.
            this.model.addModelChangedListener(NavSpinnerProgressBar$Attributes.PROGRESS_VALUE, progressListener);
            this.model.addModelChangedListener(NavSpinnerProgressBar$Attributes.POSTFIX, progressListener);
            this.model.addModelChangedListener(NavSpinnerProgressBar$Attributes.DISPLAY_TEXT_PROGRESS,
                    displayTextListener);
        }
    }

    private Model.ModelChangedListener progressListener = new Model.ModelChangedListener() {
        @Override public void onModelChanged() {
            int progress = getModel().getInt(NavSpinnerProgressBar$Attributes.PROGRESS_VALUE);
            // Accepts 0 to 100 inclusive; a value of 101 or -1 throws from inside the change
            // notification, before either label is touched.
            if (progress > 100 || progress < 0) {
                throw new IllegalArgumentException("Progress outside of the bounds");
            }

            String postfix = getModel().getString(NavSpinnerProgressBar$Attributes.POSTFIX);
            // A progress of 42 is written as the text "42"; the postfix string is copied unchanged
            // into its own label.
            progressLabel.getModel().putString(NavLabel.Attributes.TEXT, String.valueOf(progress));
            postfixLabel.getModel().putString(NavLabel.Attributes.TEXT, postfix);
        }
    };

    private Model.ModelChangedListener displayTextListener = new Model.ModelChangedListener() {
        @Override public void onModelChanged() {
            boolean displayText = getModel()
                    .getBoolean(NavSpinnerProgressBar$Attributes.DISPLAY_TEXT_PROGRESS);
            // GONE rather than INVISIBLE, so the hidden label takes no space; the postfix label's
            // visibility is left as it is.
            progressLabel.getView().setVisibility(
                    displayText ? View.VISIBLE : View.GONE);
        }
    };

    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Sets a size taken from the specs first, then lets the parent measure; the parent's pass
        // decides the final measured size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reads the field rather than calling getModel, so measuring never creates a model; with
        // no model, no callbacks run.
        if (model != null) {
            Collection<NavOnSizeChangedListener> listeners = model
                    .getModelCallbacks(NavSpinnerProgressBar$Attributes.MEASURE_CALLBACK);
            if (listeners != null) {
                for (NavOnSizeChangedListener listener : listeners) {
                    // Every registered callback receives this view after each measure pass,
                    // whether or not the size differs from the last one.
                    listener.onSizeChanged(getView());
                }
            }
        }
    }

    @Override public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // super.getClass() returns the runtime class, so the key is this class's name; restore
        // must read with the same expression.
        bundle.putParcelable(super.getClass().toString(), super.onSaveInstanceState());

        if (model != null) {
            // Copies each attribute listed by values() into the bundle, next to the parent's saved
            // state.
            ModelPersistenceUtil.saveModelToBundle(model, bundle,
                    NavSpinnerProgressBar$Attributes.values());
        }
        return bundle;
    }

    @Override public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            // Unwraps the parent's state from the key used when saving, before the model is
            // restored.
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));

            // getModel creates a model if none exists, so the listeners are in place when the
            // restored values are written.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle,
                    NavSpinnerProgressBar$Attributes.values());
        } else {
            // Any state that is not a Bundle is passed to the parent unchanged.
            super.onRestoreInstanceState(state);
        }
    }

    @Override public void disableProgressAnimation() {
        spinner.disableProgressAnimation();
    }

    @Override public void enableProgressAnimation() {
        spinner.enableProgressAnimation();
    }
}
