/*
 * Shows a speed camera reporting banner in the route bar, whose STATE attribute switches it
 * between reporting, succeeded and cancelled looks. When a model is set, a listener on STATE sends
 * each change through applyState, which sets the label text, icon levels and button visibility.
 * Any state other than SUCCEEDED or CANCELLED also starts a five-second animation that grows the
 * animated view from its collapsed height to its expanded height. Those heights are read by a task
 * posted from the constructor and stay 0 until it runs. When the grow animation ends, the
 * TIMEOUT_LISTENER callbacks run, and the cancel button runs the CANCEL_CLICK_LISTENER callbacks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSpeedCameraReportingView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.SigBaseRouteBarView$WideRouteBar;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnTimerListener;
import com.obsatro.navui.viewkit.NavSpeedCameraReportingView;
import com.obsatro.navui.viewkit.NavSpeedCameraReportingView$SpeedCameraReportingState;
import com.obsatro.navui.viewkit.ViewContext;

public class SigSpeedCameraReportingView extends SigBaseRouteBarView<NavSpeedCameraReportingView$Attributes> implements AnimationListener, SigBaseRouteBarView$WideRouteBar, NavSpeedCameraReportingView
{
    private final NavLabel     reportingLabel;
    private final NavImage     successIcon;
    private final NavButton    corridorRouteButton;
    /**
     * Level 0 is the reporting look, and its current drawable must be an AnimationDrawable or the
     * cast in startReportingAnimation throws; applyState uses level 1 for succeeded and level 2
     * for cancelled.
     */
    private final LevelListDrawable levelIcon;
    private final NavImage successReportingIcon;
    final View headerView;
    final View animatedView;
    final View dividerView;
    /**
     * These pixel heights are written only by the task posted from the constructor, so they are 0
     * until after the first layout pass.
     */
    int collapsedHeight;
    int expandedHeight;
    int separatorHeight;

    /**
     * Grows the animated view from the collapsed to the expanded height.
     */
    private static final class AnimationExtension extends Animation
    {
        private final SigSpeedCameraReportingView view;

        public AnimationExtension(SigSpeedCameraReportingView t)
        {
            this.view = t;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Linear growth: with collapsed 40, expanded 120 and interpolatedTime 0.5, the height
            // is 40 + 80 * 0.5 = 80; at exactly 1 the expanded height is used as is.
            int newHeight = (interpolatedTime == 1f) 
                    ? view.expandedHeight 
                    : (int) (view.collapsedHeight + (view.expandedHeight - view.collapsedHeight) * interpolatedTime);
            
            // On the last frame the animation cancels and detaches itself, but the expanded height
            // is still written to the layout params below.
            if (interpolatedTime == 1f)
            {
                this.cancel();
                view.animatedView.clearAnimation();
            }
            view.animatedView.getLayoutParams().height = newHeight;
            view.animatedView.requestLayout();
        }

        @Override
        public boolean willChangeBounds()
        {
            return true;
        }
    };

    /**
     * Each run starts from collapsedHeight and makes the view visible first, so a repeated call
     * grows from the collapsed size again. The listener is this view, so onAnimationEnd fires the
     * timeout callbacks after the 5000 ms run, and setFillAfter keeps the last frame applied.
     */
    public void startReportingAnimation()
    {
        levelIcon.setLevel(0);
        AnimationDrawable reportingIconAinm = (AnimationDrawable) levelIcon.getCurrent();

        if (reportingIconAinm != null)
        {
            reportingIconAinm.start();
        }
        animatedView.getLayoutParams().height = collapsedHeight;
        animatedView.setVisibility(View.VISIBLE);
        Animation an = new AnimationExtension(this);
        an.setAnimationListener(this);
        an.setDuration(5000);
        an.setFillAfter(true);
        animatedView.startAnimation(an);
    }
    
    public SigSpeedCameraReportingView(ViewContext context, Context baseContext, AttributeSet attrs, int defStyle)
    {
        super(context, baseContext, NavSpeedCameraReportingView$Attributes.class);

        createView(SigLinearLayout.class, attrs, defStyle, R.attr.vb, R.layout.aW);
        ((SigLinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);

        reportingLabel = (NavLabel) findInterface(R.id.lN);
        successIcon = (NavImage) findInterface(R.id.lP);
        corridorRouteButton = (NavButton) findInterface(R.id.lL);
        levelIcon = (LevelListDrawable) ((NavImage)findInterface(R.id.lK)).getImageDrawable();
        headerView = rootView.findViewById(R.id.lJ);
        animatedView = rootView.findViewById(R.id.lQ);
        dividerView = rootView.findViewById(R.id.lM);

        if (corridorRouteButton != null)
        {
            corridorRouteButton.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each click runs every registered CANCEL_CLICK_LISTENER callback with the
                    // root view; emptyIfNull turns a model with no callbacks into a no-op loop.
                    for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnClickListener>getModelCallbacks(NavSpeedCameraReportingView$Attributes.CANCEL_CLICK_LISTENER)))
                    {
                        listener.onClick(rootView);
                    }
                }
            });
        }

        successReportingIcon = (NavImage) findInterface(R.id.lO);

        // narrowSize and wideSize default to 0 px when the attributes are absent, and they are set
        // before updateRequestedSize is called at the end.
        TypedArray ta = baseContext.obtainStyledAttributes(attrs, R.styleable.ob, defStyleAttr, 0);
        this.narrowSize = ta.getDimensionPixelSize(R.styleable.oc, 0);
        this.wideSize = ta.getDimensionPixelSize(R.styleable.od, 0);
        ta.recycle();
        
        // Heights are only known after layout, so they are read in a posted task. The expanded
        // height is the header plus two dividers: for example, a header of 100 and a divider of 2
        // give 104.
        rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                headerView.measure(-1, -1);
                animatedView.measure(-1, -1);
                separatorHeight = dividerView.getHeight();
                collapsedHeight = animatedView.getHeight();
                expandedHeight = headerView.getHeight()+2*separatorHeight;
            }
        });
        
        updateRequestedSize();
    }

    /**
     * Any running grow animation is dropped first, and then the label, icons and button are set
     * for the state. Both texts are re-read from the model on every call, so changed texts appear
     * at the next state change.
     */
    private void applyState(NavSpeedCameraReportingView$SpeedCameraReportingState state)
    {
        String reportingText = model.getString(NavSpeedCameraReportingView$Attributes.REPORTING_LABEL_TEXT);
        String succeededText = model.getString(NavSpeedCameraReportingView$Attributes.SUCCEEDED_LABEL_TEXT);
        
        // This second animated icon is stopped in the succeeded and cancelled cases and restarted
        // in the default case.
        AnimationDrawable reportingIconAinm = (AnimationDrawable) successReportingIcon.getImageDrawable();
        // A running grow animation is dropped without its end event, so only a full run fires
        // the TIMEOUT_LISTENER callbacks.
        Animation growAnimation = animatedView.getAnimation();
        if (growAnimation != null)
        {
            growAnimation.setAnimationListener(null);
            growAnimation.cancel();
            animatedView.clearAnimation();
        }
        switch(state)
        {
        case SUCCEEDED:
            reportingLabel.getModel().putString(NavLabel.Attributes.TEXT, succeededText);
            successIcon.getView().setVisibility(View.VISIBLE);
            levelIcon.setLevel(1);
            corridorRouteButton.getView().setVisibility(View.GONE);
            successReportingIcon.getView().setVisibility(View.GONE);
            if (reportingIconAinm != null)
            {
                reportingIconAinm.stop();
            }
            
            break;
        case CANCELLED:
            // Cancelled shows an empty label and hides both the button and the animated icon,
            // leaving only the level 2 icon.
            reportingLabel.getModel().putString(NavLabel.Attributes.TEXT, "");
            successIcon.getView().setVisibility(View.GONE);
            levelIcon.setLevel(2);
            corridorRouteButton.getView().setVisibility(View.GONE);
            successReportingIcon.getView().setVisibility(View.GONE);

            if (reportingIconAinm != null)
            {
                reportingIconAinm.stop();
            }
            break;
        // Every state other than SUCCEEDED and CANCELLED lands here, so it restarts the grow
        // animation from the collapsed height.
        default:
            reportingLabel.getModel().putString(NavLabel.Attributes.TEXT, reportingText);
            successIcon.getView().setVisibility(View.GONE);
            levelIcon.setLevel(0);
            corridorRouteButton.getView().setVisibility(View.VISIBLE);
            successReportingIcon.getView().setVisibility(View.VISIBLE);
            startReportingAnimation();

            if (reportingIconAinm != null)
            {
                reportingIconAinm.start();
            }
            break;
        }
    }

    @Override
    public void setModel(Model<NavSpeedCameraReportingView$Attributes> newModel)
    {
        super.setModel(newModel);

        // A new STATE listener is added to each model set here. The view then shows the cancelled
        // look until the first STATE change, whatever STATE the model already holds.
        if(model != null)
        {
            model.addModelChangedListener(NavSpeedCameraReportingView$Attributes.STATE, new ModelChangedListener()
            {
                @Override
                public void onModelChanged()
                {
                    NavSpeedCameraReportingView$SpeedCameraReportingState state = (NavSpeedCameraReportingView$SpeedCameraReportingState) model.getEnum(NavSpeedCameraReportingView$Attributes.STATE);                   
                    applyState(state);
                }
            });
            applyState(NavSpeedCameraReportingView$SpeedCameraReportingState.CANCELLED);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Only the grow animation from startReportingAnimation is given this listener, and
        // applyState removes the listener before cancelling, so this runs only after a full run;
        // each callback gets the root view.
        for (NavOnTimerListener listener : ComparisonUtil.emptyIfNull(getModel().<NavOnTimerListener>getModelCallbacks(NavSpeedCameraReportingView$Attributes.TIMEOUT_LISTENER)))
        {
            listener.onTimer(rootView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
      // implementation not needed.
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
      // implementation not needed.
    }
}
