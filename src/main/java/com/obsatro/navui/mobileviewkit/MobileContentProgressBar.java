/*
 * Combines an image progress bar and a spinner progress bar, both inflated from one layout and
 * driven by a single model. setModel gives each child a FilterModel: both read the same
 * PROGRESS_VALUE, the image bar also gets its drawables and progress type, and the spinner gets
 * the postfix. When the spinner reports a new size, a clearing paint sized from its height is
 * handed to the image bar. The animation attribute is applied to the spinner's view, and enabling
 * or disabling animation is delegated to the spinner as well.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSpinnerProgressBar$Attributes;
import com.obsatro.navui.core.Model$ModelCallback;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavContentProgressBar;
import com.obsatro.navui.viewkit.NavImageProgressBar;
import com.obsatro.navui.viewkit.NavSpinnerProgressBar;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileContentProgressBar extends FrameLayout implements NavContentProgressBar {
    private ViewContext viewContext;
    NavImageProgressBar imageProgressBar;
    NavSpinnerProgressBar spinnerProgressBar;
    Model<NavContentProgressBar.Attributes> model;

    public MobileContentProgressBar(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileContentProgressBar(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileContentProgressBar(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.viewContext = viewContext;
        LayoutInflater.from(context).inflate(R.layout.P, this, true);

        // Both children are found by id and cast straight to their interfaces, so the layout must
        // supply views that implement them.
        imageProgressBar = (NavImageProgressBar) findViewById(R.id.V);
        spinnerProgressBar = (NavSpinnerProgressBar) findViewById(R.id.ae);

    }

    @Override
    public Model<Attributes> getModel() {
        // Creates an empty BaseModel on first access and wires it through setModel.
        if (model == null) {
            setModel(new BaseModel<Attributes>(Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<Attributes> model) {
        this.model = model;

        if (this.model != null) {
            FilterModel imageProgressBarAttributes = new FilterModel<>(model,
                    NavImageProgressBar.Attributes.class);
            // PROGRESS_VALUE is mapped into both children, so one update moves the image bar and
            // the spinner together.
            imageProgressBarAttributes.addFilter(NavImageProgressBar.Attributes.PROGRESS_VALUE,
                    NavContentProgressBar.Attributes.PROGRESS_VALUE);
            imageProgressBarAttributes.addFilter(NavImageProgressBar.Attributes.FOREGROUND_DRAWABLE,
                    NavContentProgressBar.Attributes.FOREGROUND_DRAWABLE);
            imageProgressBarAttributes.addFilter(NavImageProgressBar.Attributes.BACKGROUND_DRAWABLE,
                    NavContentProgressBar.Attributes.BACKGROUND_DRAWABLE);
            imageProgressBarAttributes.addFilter(NavImageProgressBar.Attributes.PROGRESS_TYPE,
                    NavContentProgressBar.Attributes.PROGRESS_TYPE);

            imageProgressBar.setModel(imageProgressBarAttributes);

            FilterModel spinnerProgressBarAttributes = new FilterModel<>(
                    model, NavSpinnerProgressBar$Attributes.class);
            spinnerProgressBarAttributes.addFilter(NavSpinnerProgressBar$Attributes.PROGRESS_VALUE,
                    NavContentProgressBar.Attributes.PROGRESS_VALUE);
            spinnerProgressBarAttributes
                    .addFilter(NavSpinnerProgressBar$Attributes.POSTFIX, NavContentProgressBar.Attributes.POSTFIX);
            // The callback is registered on the spinner's filtered model, so size changes the
            // spinner reports reach measureCallback.
            spinnerProgressBarAttributes.addModelCallback(NavSpinnerProgressBar$Attributes.MEASURE_CALLBACK,
                    measureCallback);

            spinnerProgressBar.setModel(spinnerProgressBarAttributes);

            this.model.addModelChangedListener(Attributes.PROGRESS_INIDICATOR_ANIMATION, animationListener);
        }
    }

    private Model.ModelChangedListener animationListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // The stored object is cast to Animation, and a null value is passed on to
            // setAnimation as it is.
            Animation animation = (Animation) model.getObject(Attributes.PROGRESS_INIDICATOR_ANIMATION);
            spinnerProgressBar.getView().setAnimation(animation);
        }
    };

    private Model$ModelCallback measureCallback = new NavOnSizeChangedListener() {

        @Override
        public void onSizeChanged(View view) {
            // Half the spinner's measured height: a height of 120 gives 60, and because integer
            // division drops the remainder, 121 also gives 60.
            final int imageSize = view.getMeasuredHeight() / 2;
            Paint paint = new Paint();
            // Fully transparent paint with the CLEAR transfer mode, which erases destination
            // pixels where it draws instead of painting a colour.
            paint.setARGB(0, 0, 0, 0);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            imageProgressBar.applyCirclePaint(paint, imageSize);
        }
    };

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public void disableProgressAnimation() {
        // Delegated to the spinner only; the image bar is not affected.
        spinnerProgressBar.disableProgressAnimation();
    }

    @Override
    public void enableProgressAnimation() {
        spinnerProgressBar.enableProgressAnimation();
    }
}
