package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavLinearLayout$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavLinearLayout;
import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

/**
 * Stock implementation of {@link NavLinearLayout} similar to Android's
 * {@link android.widget.LinearLayout}. Size changes are reported to the listeners registered under
 * {@link Attributes#SIZE_CHANGED_LISTENER}.
 */
public class StockLinearLayout extends LinearLayout implements NavLinearLayout {

    private ControlContext controlContext;
    private Model<NavLinearLayout$Attributes> model;
    /**
     * Mirrors the last disallow-intercept request so that isDisallowInterceptTouchEvent can report
     * it.
     */
    private boolean disallowInterceptFlag = false;
    private boolean rtlAdjustContent = false;

    /**
     * Creates a new instance of {@link StockLinearLayout}.
     *
     * @param controlContext The context in which the control was instantiated.
     * @param context        The context in which the {@code StockLinearLayout} is being created, e.g.
     *                       activity context.
     * @param attrs          Android attributes that may have been set within the layout file.
     */
    public StockLinearLayout(ControlContext controlContext, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controlContext = controlContext;
        // RTL
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fz, 0, 0);
        // When true, child positions are adjusted for right-to-left layout after every layout
        // pass.
        rtlAdjustContent = a.getBoolean(R.styleable.fA, false);
        a.recycle();
    }

    /**
     * See {@link #StockLinearLayout(ControlContext, Context, AttributeSet)}. This constructor is essentially the same,
     * but exists to be used directly in code without passing an AttributeSet.
     *
     * @param controlContext    The context in which the control was instantiated.
     * @param context           The context in which the StockLinearLayout is being created, e.g. activity context.
     */
    public StockLinearLayout(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    @Override
    public Model<NavLinearLayout$Attributes> getModel() {
        if (model == null) {
            setModel(Model.getModel(NavLinearLayout$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavLinearLayout$Attributes> model) {
        this.model = model;
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Listeners are notified only if a model already exists; this does not create one through
        // getModel.
        if (model != null) {
            for (NavOnSizeChangedListener sizeChangedListener : ComparisonUtil.emptyIfNull(model.<NavOnSizeChangedListener>getModelCallbacks(NavLinearLayout$Attributes.SIZE_CHANGED_LISTENER))) {
                sizeChangedListener.onSizeChanged(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Adjust if necessary
        if (rtlAdjustContent) {
            // Reset previous adjustments.
            ViewUtil.rtlResetAdjustContent(this);
        }
        
        super.onLayout(changed, l, t, r, b);
        
        if (rtlAdjustContent) {
            ViewUtil.rtlAdjustContent(this, false, null);
        }
    }
    
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptFlag = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean isDisallowInterceptTouchEvent() {
        return disallowInterceptFlag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The mask removes the pointer index bits, so the mask removes the pointer index bits, so
        // multi-touch variants of these actions are matched as well.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Matches ViewGroup, which drops a disallow-intercept request when a gesture starts,
            // ends or is cancelled.
            disallowInterceptFlag = false;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
