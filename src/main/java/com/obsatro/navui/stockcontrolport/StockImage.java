/*
 * Displays a foreground and a background drawable while keeping the caller's originals apart from
 * what ImageView actually draws, so color filters and a disabled alpha can be applied to tinted
 * copies. Setting a drawable or resource clears any cached filtered copy and reapplies the stored
 * filter, which hands either the copy or the original to the superclass. Enabling or disabling
 * rescales the drawables' alpha by a styled factor. At draw time, vertically repeating bitmaps are
 * stretched to the view height, animation drawables are started, and the canvas is mirrored when
 * an explicit flip and RTL mirroring disagree. The flip flag survives instance-state saving
 * through StockImageSavedState.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavImage$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.ViewUtil;

import java.util.Set;

/**
 * Stock control implementation of {@link NavImage}. Supports changing its image source and
 * flipping itself horizontally.
 */
public class StockImage extends ImageView implements NavImage {

    private ControlContext controlContext;
    /**
     * Created lazily by getModel while still null; setModel may replace it at any time.
     */
    private Model<NavImage$Attributes> model = null;
    /**
     * Holds the id last loaded through setImageResource; setImageDrawable resets it to zero, so a
     * drawable set directly reports no resource.
     */
    private int imageResource;
    private int backgroundImageResource;
    /**
     * The caller's unfiltered drawable. When a filter is active, filteredImageDrawable is the
     * mutated, tinted copy that ImageView really shows.
     */
    private Drawable imageDrawable;
    private Drawable backgroundImageDrawable;
    private Drawable filteredImageDrawable;
    private Drawable filteredBackgroundDrawable;
    private boolean flipped;
    /**
     * Built on the first flipped draw and reused after that.
     */
    private Matrix flipMatrix;
    private ColorFilter imageColorFilter;
    private ColorFilter backgroundColorFilter;
    private boolean performanceLogging = false;
    private boolean logFirstDraw = false;
    /**
     * Share of full opacity used while disabled. It defaults to 1, so by default a disabled image
     * stays fully opaque.
     */
    private float disabledAlphaFactor;
    /**
     * Holds the last arguments to setImagePorterDuffColorFilter. Any other filter call sets them
     * back to null, so the next PorterDuff call always rebuilds.
     */
    private Integer imagePorterDuffColor;
    private PorterDuff.Mode imagePorterDuffMode;
    private Integer backgroundPorterDuffColor;
    private PorterDuff.Mode backgroundPorterDuffMode;
    private boolean mirrorInRtl;
    private boolean adjustMarginsInRtl;

    public StockImage(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    public StockImage(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, 0);
    }

    public StockImage(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        // Values are read from the styled attributes and the array is recycled only after the last
        // read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ex, defStyle,
                0);
        this.disabledAlphaFactor = a.getFloat(R.styleable.ey, 1);
        if (!isEnabled()) {
            setImageColorFilter(this.imageColorFilter);
            setBackgroundImageColorFilter(this.backgroundColorFilter);
        }
        final int src = a.getResourceId(R.styleable.ez, 0);
        // A zero id means no source was given, so the image is left unset.
        if (src != 0) {
            this.setImageResource(src);
        }

        final int stateListStates = a.getInteger(R.styleable.eA, 0);
        final Set<Integer> states = AccentColorUtils.createSetOfStateListStates(stateListStates);
        final int bg = a.getResourceId(R.styleable.eB, 0);
        if (bg != 0) {
            // Goes through the overridden setBackgroundDrawable, so the state-list drawable
            // becomes backgroundImageDrawable and picks up the background filter.
            this.setBackgroundDrawable(AccentColorUtils.createAccentedStateListDrawableFromTypedArray(context, getResources(), bg, states));
        }
        
        this.mirrorInRtl = a.getBoolean(R.styleable.eD, false);
        this.adjustMarginsInRtl = a.getBoolean(R.styleable.eC, false);
        
        // Called after the drawables are in place.
        ViewUtil.setLayerTypeToSoftwareIfNeeded(getView());
        
        a.recycle();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Margins are adjusted only after the superclass has finished layout, and only when the
        // styled flag was set.
        if (adjustMarginsInRtl) {
            ViewUtil.rtlAdjustMargins(this);
        }
    }

    @Override
    public void setModel(Model<NavImage$Attributes> model) {
        this.model = model;
    }

    @Override
    public Model<NavImage$Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavImage$Attributes.class));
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

    @SuppressWarnings("checkstyle:javadocmethod")
    @Override
    public void setImageResources(int backgroundImageResid, int imageResid) {
        // The background is set before the foreground. Each call skips work when its id is nonzero
        // and unchanged.
        setBackgroundImageResource(backgroundImageResid);
        setImageResource(imageResid);
    }

    @SuppressWarnings("checkstyle:javadocmethod")
    @Override
    public void setImageResource(int resId) {
        // Reloads unless the same nonzero id is passed again. Zero always passes and clears the
        // image. The id is stored after setImageDrawable because that call resets it to zero: id 5
        // loads once, and a second 5 does nothing.
        if (this.imageResource != resId || resId == 0) {
            setImageDrawable((resId == 0) ? null : this.getResources().getDrawable(resId));
            this.imageResource = resId;
        }
    }

    @Override
    public int getImageResource() {
        return this.imageResource;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The check compares identity, so passing the current instance again skips the filter
        // rebuild.
        if (drawable != this.imageDrawable) {
            this.imageDrawable = drawable;
            this.imageResource = 0;
            //Clear any cached color filtered drawables that may exist
            this.filteredImageDrawable = null;
            // Reapplying the stored filter rebuilds the tinted copy from the new drawable and
            // gives the right drawable to ImageView.
            setImageColorFilter(this.imageColorFilter);
        }
    }

    @Override
    public void setBackgroundImageDrawable(Drawable drawable) {
        if (drawable != this.backgroundImageDrawable) {
            this.backgroundImageDrawable = drawable;
            this.backgroundImageResource = 0;
            this.filteredBackgroundDrawable = null;
            setBackgroundImageColorFilter(this.backgroundColorFilter);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Routing the framework's background setter here means inflated or externally set
        // backgrounds are tracked and filtered like the background image.
        setBackgroundImageDrawable(drawable);
    }
    
    @Override
    public Drawable getImageDrawable() {
        return this.imageDrawable;
    }

    @Override
    public Drawable getBackgroundImageDrawable() {
        return this.backgroundImageDrawable;
    }
    
    @Override
    public void setBackgroundImageResource(int resId) {
        // Same rule as setImageResource: an unchanged nonzero id is skipped, and zero clears the
        // background.
        if (this.backgroundImageResource != resId || resId == 0) {
            setBackgroundImageDrawable((resId == 0) ? null : this.getResources().getDrawable(resId));
            this.backgroundImageResource = resId;
        }
    }

    @Override
    public int getBackgroundImageResource() {
        return this.backgroundImageResource;
    }

    @SuppressWarnings("checkstyle:javadocmethod")
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

    @SuppressWarnings("checkstyle:javadocmethod")
    @Override
    public void clearAnimation() {
        super.clearAnimation();
    }

    @Override
    public void flipHorizontal(boolean flip) {
        // Only a redraw is requested, because draw reads the flag and layout is unaffected.
        this.flipped = flip;
        invalidate();
    }

    @Override
    public void setImageColorFilter(ColorFilter cf) {
    	//Rebuild the cached color filtered drawable, if any
        if (cf != null && imageDrawable != null) {
            // A fresh copy from the constant state is mutated before tinting, so the filter does
            // not reach the original in imageDrawable or other drawables that share that state.
            filteredImageDrawable = imageDrawable.getConstantState().newDrawable().mutate();
            filteredImageDrawable.setColorFilter(cf);
            //Need to call ImageView's setImageDrawable instead of our overridden
            //method since it changes the imageDrawable to filteredImageDrawable instead of the true one...
            super.setImageDrawable(filteredImageDrawable);
        } else {
            filteredImageDrawable = null;
            //Need to call ImageView's setImageDrawable instead of our overridden
            //method since it changes the imageDrawable to filteredImageDrawable instead of the true one...
            super.setImageDrawable(imageDrawable);
        }
        // While disabled, both the original and the copy get the reduced alpha, so either one
        // shows dimmed.
        if (!isEnabled()) {
            setDrawableAlpha(imageDrawable, getDisabledAlpha());
            setDrawableAlpha(filteredImageDrawable, getDisabledAlpha());
        }
        // The PorterDuff tracking is cleared because an arbitrary filter may not match the last
        // color and mode.
        this.imageColorFilter = cf;
        imagePorterDuffColor = null;
        imagePorterDuffMode = null;
    }
    
    @Override
    public void setImagePorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        // Because Integer.valueOf(color).equals(null) is false, the first call always applies,
        // while repeated calls with the same color and mode are skipped. The tracking fields are
        // set after setImageColorFilter because that call clears them.
        if (!Integer.valueOf(color).equals(imagePorterDuffColor) || mode != imagePorterDuffMode) {
            setImageColorFilter(new PorterDuffColorFilter(color, mode));
            imagePorterDuffColor = color;
            imagePorterDuffMode = mode;
        }
    }
    
    @Override
    public void setBackgroundImageColorFilter(ColorFilter cf) {
        //Rebuild the cached color filtered drawable, if any
        if (cf != null && backgroundImageDrawable != null) {
            // Same copy-then-mutate step as for the image, so tinting leaves the stored background
            // untouched.
            filteredBackgroundDrawable = backgroundImageDrawable.getConstantState().newDrawable().mutate();
            filteredBackgroundDrawable.setColorFilter(cf);
            //Need to call the superclass setBackgroundDrawable instead of our overridden
            //method since it changes the backgroundImageDrawable instead of the true one...
            super.setBackgroundDrawable(filteredBackgroundDrawable);
        } else {
            filteredBackgroundDrawable = null;
            super.setBackgroundDrawable(backgroundImageDrawable);
        }
        if (!isEnabled()) {
            setDrawableAlpha(backgroundImageDrawable, getDisabledAlpha());
            setDrawableAlpha(filteredBackgroundDrawable, getDisabledAlpha());
        }
        this.backgroundColorFilter = cf;
        backgroundPorterDuffColor = null;
        backgroundPorterDuffMode = null;
    }
    @Override
    public void setBackgroundImagePorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        // Same skip rule as setImagePorterDuffColorFilter, with the tracking fields written after
        // the call that clears them.
        if (!Integer.valueOf(color).equals(backgroundPorterDuffColor) || mode != backgroundPorterDuffMode) {
            setBackgroundImageColorFilter(new PorterDuffColorFilter(color, mode));
            backgroundPorterDuffColor = color;
            backgroundPorterDuffMode = mode;
        }
    }    

    @Override
    public ColorFilter getColorFilter() {
        // Returns the filter last given to setImageColorFilter, not one read back from ImageView.
        return imageColorFilter;
    }

    @Override
    public ColorFilter getBackgroundColorFilter() {
        return backgroundColorFilter;
    }

    @SuppressWarnings("checkstyle:javadocmethod")
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        
        int hgt = getHeight();
        
        // The background the superclass holds may be the filtered copy, not
        // backgroundImageDrawable.
        Drawable bg = super.getBackground();
        if (bg instanceof BitmapDrawable) {
            BitmapDrawable bmp = (BitmapDrawable) bg;
            if (bmp != null && bmp.getTileModeY() == Shader.TileMode.REPEAT) {
                // A vertically repeating bitmap has its bottom moved to top plus the view height
                // so the tile fills the full height. For example, a top of 0 and a height of 200
                // give a bottom of 200.
                bmp.setBounds(bmp.copyBounds().left, bmp.copyBounds().top,
                        bmp.copyBounds().right, bmp.copyBounds().top + hgt);
            }
        } else if (bg instanceof AnimationDrawable) {
            AnimationDrawable bmp = (AnimationDrawable) bg;
            // Animation drawables start on their first draw, so callers need no separate start
            // call.
            if (!bmp.isRunning()) {
                bmp.start();    
            }
        }
        
        Drawable img = super.getDrawable();
        if (img instanceof BitmapDrawable) {
            BitmapDrawable bmp = (BitmapDrawable) img;
            if (bmp != null && bmp.getTileModeY() == Shader.TileMode.REPEAT) {
                bmp.setBounds(bmp.copyBounds().left, bmp.copyBounds().top,
                        bmp.copyBounds().right, bmp.copyBounds().top + hgt);
            }
        } else if (img instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) img;
            if (!animation.isRunning()) {
                animation.start();    
            }
        }

        // An explicit flip and the RTL mirroring cancel each other out
        boolean doFlip = (mirrorInRtl && ViewUtil.isRtl(this)) ^ flipped;
        // RTL mirroring alone or an explicit flip alone mirrors the image, and both together
        // cancel out.
        if (doFlip) {
            if (flipMatrix == null) {
                flipMatrix = new Matrix();
                flipMatrix.preScale(-1, 1);
            }
            int saveCount = canvas.save();
            // The translate is followed by a -1 x-scale, so x maps to width minus x. With a width
            // of 100, a pixel at 10 lands at 90. Saving and restoring keeps the transform from
            // reaching later drawing.
            canvas.translate(getWidth(), 0);
            canvas.concat(flipMatrix);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }
        
        // Logs once: both enablePerformanceLogging and setLogFirstDraw must have been called, and
        // the flag is cleared after the first timed draw.
        if (Prof.timingEnabled && performanceLogging && logFirstDraw) {
            Prof.timestamp("StockImage", "ASRKPI: UI_EVENT image draw"); //$NON-NLS-1$
            logFirstDraw = false;
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the flip flag is stored on top of the superclass state.
        StockImageSavedState saved = new StockImageSavedState(superState);
        saved.flipped = this.flipped;
        return saved;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // early return
        if (!(state instanceof StockImageSavedState)) {
            // A state of another type goes straight to the superclass, and the flip flag is left
            // as it is.
            super.onRestoreInstanceState(state);
            return;
        }
        StockImageSavedState saved = (StockImageSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Restoring through flipHorizontal also requests a redraw.
        flipHorizontal(saved.flipped);
    }

    @Override
    public void enablePerformanceLogging() {
        performanceLogging  = true;
    }

    @Override
    public void setLogFirstDraw() {
        logFirstDraw = true;
    }
    
    private int getDisabledAlpha() {
        // Truncates factor times 255. For example, 0.5 gives 127.5, which becomes 127.
        return (int) (disabledAlphaFactor * 255f);
    }

    private static void setDrawableAlpha(Drawable drawable, int alpha) {
        if (drawable != null) {
            // Mutating first keeps the alpha from spreading to drawables that share the same
            // constant state. A null drawable is ignored.
            drawable.mutate().setAlpha(alpha);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Alphas change only on a real state change: 255 when enabling and the disabled alpha
        // otherwise. The superclass is called in every case.
        if (enabled != isEnabled()) {
            setDrawableAlpha(this.imageDrawable, enabled ? 255 : this.getDisabledAlpha());
            setDrawableAlpha(this.backgroundImageDrawable, enabled ? 255 : this.getDisabledAlpha());
            if (this.filteredImageDrawable != null) {
                // The filtered copies were mutated when they were created, so their alpha is set
                // directly.
                this.filteredImageDrawable.setAlpha(enabled ? 255 : this.getDisabledAlpha());
            }
            if (this.filteredBackgroundDrawable != null) {
                this.filteredBackgroundDrawable.setAlpha(enabled ? 255 : this.getDisabledAlpha());
            }
            invalidate();
        }
        
        super.setEnabled(enabled);
    }
}
