/*
 * Shows progress by clipping an accent-tinted foreground drawable and layering it over a
 * background drawable inside an image view, all driven by an attribute model. setModel writes
 * default progress values and registers four listeners. The foreground listener builds a
 * ClipDrawable whose orientation and gravity come from the progress type, sets its level from the
 * progress value, and rebuilds the layered drawable. The background listener only rebuilds. The
 * layered drawable exists only once both drawables are set, and an optional circle paint is drawn
 * on top of it. Model attributes are saved into, and restored from, the same Bundle as the base
 * view state.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.viewkit.NavImageProgressBar;
import com.obsatro.navui.viewkit.ViewContext;

import android.graphics.Canvas;

public class MobileImageProgressBar extends FrameLayout implements NavImageProgressBar {
    /**
     * Package-private so the static listener classes can read attributes straight from it.
     */
    Model<Attributes> model;
    private NavImage image;
    /**
     * Stays null until a non-null foreground drawable arrives; the value and type listeners do
     * nothing while it is null.
     */
    ClipDrawable progressClipDrawable;
    Drawable backgroundDrawable;
    Drawable foregroundDrawable;
    /**
     * Null until both drawables are present; applyCirclePaint is ignored before then.
     */
    private ProgressDrawable progressDrawable;
    private ViewContext viewContext;

    /**
     * Listener to notify changes in the progress value
     */
    
    
    private Model.ModelChangedListener progressValueListener = new ProgressValueListener(this);

    /**
     * Listener to notify changes in the progress type
     */
    private Model.ModelChangedListener progressTypeListener = new ProgressTypeListener(this);
    /**
     * Listener to notify changes in the foreground drawable
     */
    private Model.ModelChangedListener foregroundDrawableListener = new ForegroundDrawableListener(this);

    /**
     * Listener to notify changes in the background drawable
     */
    private Model.ModelChangedListener backgroundDrawableListener = new BackgroundDrawableListener(this);

    /**
     * Creates a new instance of this class.
     * 
     * @param context
     *            The context in which this class is running.
     */
    public MobileImageProgressBar(final ViewContext navUicontext, final Context context)
    {
        // Delegates with a null attribute set; the three-argument constructor in turn adds style
        // 0.
        this(navUicontext,context, null);
    }

    /**
     * Creates a new instance of this class.
     * 
     * @param context
     *            The context in which this class is running.
     * @param attributeSet
     *            The attribute set to use for initializing this view.
     */
    public MobileImageProgressBar(final ViewContext navContext, final Context context, final AttributeSet attributeSet)
    {
        this(navContext, context, attributeSet, 0);
        
    }

    /**
     * Creates a new instance of this class.
     * 
     * @param context
     *            The context in which this class is running.
     * @param attributeSet
     *            The attribute set to use for initializing this view.
     * @param style
     *            The style (not used).
     */
    public MobileImageProgressBar(final ViewContext navContext, final Context context, final AttributeSet attributeSet,
            final int style)
    {
        // Only context and attributes reach FrameLayout; the style argument is not forwarded.
        super(context, attributeSet);
        this.viewContext = navContext;
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so progressImage becomes a descendant of this view and
        // can be found below.
        factory.inflate(R.layout.mobile_imageprogressbar, this, true);
        image = (NavImage) findViewById(R.id.progressImage);
    }

    @Override
    public Model<NavImageProgressBar.Attributes> getModel()
    {
        if (null == this.model)
        {
            // Creates an empty model on first access. Going through setModel means defaults are
            // written and listeners attached before the model is returned.
            setModel(new BaseModel<NavImageProgressBar.Attributes>(NavImageProgressBar.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavImageProgressBar.Attributes> model)
    {
        this.model = model;
        if (null != this.model)
        {
            // getInt and getEnum can return null for unset attributes; the puts below replace
            // those nulls with 0 and the default progress type.
            final Integer progress = model.getInt(Attributes.PROGRESS_VALUE);
            final ProgressType progressType = model.getEnum(Attributes.PROGRESS_TYPE);

            // Write back defaults for a missing progress value or type.
            model.putInt(Attributes.PROGRESS_VALUE, progress == null ? 0 : progress);
            model.putEnum(Attributes.PROGRESS_TYPE, progressType == null
                    ? NavImageProgressBar.defaultProgressType : progressType);

            // Listeners are added after the defaults are written, so writing those defaults does
            // not reach them in this call.
            this.model.addModelChangedListener(Attributes.PROGRESS_VALUE, progressValueListener);
            this.model.addModelChangedListener(Attributes.PROGRESS_TYPE, progressTypeListener);
            this.model.addModelChangedListener(Attributes.FOREGROUND_DRAWABLE, foregroundDrawableListener);
            this.model.addModelChangedListener(Attributes.BACKGROUND_DRAWABLE, backgroundDrawableListener);
        }
    }

    final ClipDrawable createClipDrawable(final Drawable drawable)
    {
        // Reads PROGRESS_TYPE through getModel, so a model is created if none exists yet.
        final ProgressType mode = getModel().getEnum(Attributes.PROGRESS_TYPE);
        final int orientation;
        // Left/right modes clip across the width; every other mode clips across the height.
        if (mode == ProgressType.LEFT_TO_RIGHT || mode == ProgressType.RIGHT_TO_LEFT)
        {
            orientation = ClipDrawable.HORIZONTAL;
        }
        else
        {
            orientation = ClipDrawable.VERTICAL;
        }
        final int gravity;
        // Gravity picks the edge the visible part grows from. For example, BOTTOM_TO_TOP at 30%
        // keeps the bottom 30% of the drawable. Any mode not listed falls back to the bottom edge.
        switch (mode)
        {
        case TOP_TO_BOTTOM:
            gravity = Gravity.TOP;
            break;
        case BOTTOM_TO_TOP:
            gravity = Gravity.BOTTOM;
            break;
        case LEFT_TO_RIGHT:
            gravity = Gravity.LEFT;
            break;
        case RIGHT_TO_LEFT:
            gravity = Gravity.RIGHT;
            break;
        default:
            gravity = Gravity.BOTTOM;
            break;
        }

        // The accent is applied to the drawable passed in before it is wrapped, so the clipped
        // layer shows the accented image.
        AccentColorUtils.applyAccentToDrawable(getContext(), drawable);

        return new ClipDrawable(drawable, gravity, orientation);
    }

    /**
     * Builds the layered drawable, only when both drawables exist. The background sits below the
     * clip layer. Later calls rebuild it with the current drawables and keep any circle paint.
     */
    final void updateProgressDrawable()
    {
        // Only the foreground listener sets foregroundDrawable to a non-null value, and it creates
        // progressClipDrawable in the same step. So when this check passes, the clip layer used
        // below is non-null too.
        if (foregroundDrawable != null && backgroundDrawable != null)
        {
            final ProgressDrawable previous = progressDrawable;
            progressDrawable = new ProgressDrawable(new Drawable[]
            { backgroundDrawable, progressClipDrawable });
            if (previous != null)
            {
                // Without this copy, a rebuild triggered by a type or drawable change would drop a
                // circle applied earlier through applyCirclePaint.
                progressDrawable.setCirclePaint(previous.circlePaint, previous.circleRadius);
            }
            image.setImageDrawable(progressDrawable);
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return viewContext;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        Parcelable baseState = super.onSaveInstanceState();
        // The key is the runtime class name, built the same way on restore, so the base state can
        // be found again under the same key.
        bundle.putParcelable(super.getClass().toString(), baseState);
        if (null != model)
        {
            // Saves every attribute of the model into the same bundle; nothing is saved for the
            // model when none exists yet.
            ModelPersistenceUtil.saveModelToBundle(model, bundle, NavImageProgressBar.Attributes.values());
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            Parcelable baseState = bundle.getParcelable(super.getClass().toString());
            super.onRestoreInstanceState(baseState);
            // Restoring through getModel creates a model first if the view has none, so the saved
            // values always have somewhere to go.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavImageProgressBar.Attributes.values());
        }
        else
        {
            // States that are not Bundles did not come from onSaveInstanceState here, so they are
            // passed straight to the base class.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void applyCirclePaint(final Paint paint, final int radius)
    {
        // Before both drawables exist, the paint is dropped and not stored, so the call has to be
        // repeated after the layered drawable is built.
        if (progressDrawable != null)
        {
            // Switches the image view to a software layer before the circle is set, so later
            // frames draw it with software rendering.
            image.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            progressDrawable.setCirclePaint(paint, radius);
        }
    }

    static class ProgressValueListener implements Model.ModelChangedListener {

        final MobileImageProgressBar progressBar;
        
        ProgressValueListener(final MobileImageProgressBar imageProgressBar)
        {
            progressBar = imageProgressBar;
        }
        
        @Override
        public void onModelChanged()
        {
            final ClipDrawable drawable = progressBar.progressClipDrawable;
            // Value changes that arrive before any foreground drawable are ignored. The drawable
            // listeners call this method again once a clip exists, so the stored value is applied
            // then.
            if (drawable != null)
            {
                // Unboxes the stored Integer; valid values run from 0 to 100, and anything else
                // throws.
                final int progress = progressBar.getModel().getInt(Attributes.PROGRESS_VALUE);
                if (progress > 100 || progress < 0)
                {
                    throw new IllegalArgumentException("Progress outside of the bounds");
                }
                // Drawable levels run from 0 to 10000, so multiplying by 100 maps percent onto
                // that scale. For example, 45 becomes level 4500, which shows 45% of the
                // foreground.
                drawable.setLevel(progress * 100);
            }
        }
    }
    
    static class ProgressTypeListener implements Model.ModelChangedListener {

        final MobileImageProgressBar progressBar;
        
        ProgressTypeListener(final MobileImageProgressBar imageProgressBar)
        {
            progressBar = imageProgressBar;
        }
        
        @Override
        public void onModelChanged()
        {
            // Only rebuilds if a foreground is already in place; otherwise the new type is picked
            // up when the foreground arrives.
            if (progressBar.progressClipDrawable != null)
            {
                progressBar.progressClipDrawable = progressBar.createClipDrawable(progressBar.foregroundDrawable);
                // A newly built ClipDrawable starts at level 0, so the stored progress has to be
                // applied again before the layered drawable is rebuilt around it.
                progressBar.progressValueListener.onModelChanged();
                progressBar.updateProgressDrawable();
            }
        }
    }
    
    static class ForegroundDrawableListener implements Model.ModelChangedListener {

        final MobileImageProgressBar progressBar;
        
        ForegroundDrawableListener(final MobileImageProgressBar imageProgressBar)
        {
            progressBar = imageProgressBar;
        }
        
        @Override
        public void onModelChanged()
        {
            // A null value still clears the field. That stops updateProgressDrawable from
            // rebuilding, but the image already shown stays as it is.
            progressBar.foregroundDrawable = (Drawable) progressBar.model
                    .getObject(Attributes.FOREGROUND_DRAWABLE);
            if (progressBar.foregroundDrawable != null)
            {
                progressBar.progressClipDrawable = progressBar.createClipDrawable(progressBar.foregroundDrawable);
                progressBar.progressValueListener.onModelChanged();
                progressBar.updateProgressDrawable();
            }
        }
    }
    
    static class BackgroundDrawableListener implements Model.ModelChangedListener {

        final MobileImageProgressBar progressBar;
        
        BackgroundDrawableListener(final MobileImageProgressBar imageProgressBar)
        {
            progressBar = imageProgressBar;
        }
        
        @Override
        public void onModelChanged()
        {
            progressBar.backgroundDrawable = (Drawable) progressBar.model
                    .getObject(Attributes.BACKGROUND_DRAWABLE);
            // A background alone only rebuilds the layered drawable; the clip layer needs a
            // foreground first, which updateProgressDrawable checks.
            if (progressBar.backgroundDrawable != null)
            {
                progressBar.updateProgressDrawable();
            }
        }
    }
    
    /**
     * A LayerDrawable that draws its layers first and then, if a paint is set, a circle on top of
     * them.
     */
    static class ProgressDrawable extends LayerDrawable {

        private Paint circlePaint;
        private int circleRadius;
        public ProgressDrawable(final Drawable[] layers)
        {
            super(layers);
        }

        @Override
        public void draw(final Canvas canvas)
        {
            super.draw(canvas);
            if (circlePaint != null)
            {
                // The centre is half the bounds' width and height. For example, 200x100 bounds put
                // the circle at (100, 50) with the given radius.
                canvas.drawCircle(getBounds().width()/2f, getBounds().height()/2f, circleRadius, circlePaint);
            }
        }

        public void setCirclePaint(final Paint circlePaint, final int circleRadius)
        {
            this.circlePaint = circlePaint;
            this.circleRadius = circleRadius;
        }
    }
}
