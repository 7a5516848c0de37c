package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavOnSizeChangedListener;
import com.obsatro.navui.controlport.NavRelativeLayout;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

/**
 * Stock implementation for a relative layout.
 */
public class StockRelativeLayout extends RelativeLayout implements NavRelativeLayout {

    private Model<NavRelativeLayout.Attributes> model;
    private ControlContext controlContext;
    /**
     * Read from adjustContentForRtl. When true, every layout pass is wrapped in the RTL reset and
     * adjust calls.
     */
    private boolean adjustContentForRtl = false;
    
    /**
     * Creates a relative layout from an XML layout.
     * 
     * @param controlContext The context which holds the StockControlPort, which controls this view.
     * @param context The context this view is associated to.
     * @param attrs the attributes set by XML
     */
    public StockRelativeLayout(ControlContext controlContext, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controlContext  = controlContext;
        // No default style attribute or resource. Only attrs and the theme supply
        // adjustContentForRtl.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StockRelativeLayout, 0, 0);
        adjustContentForRtl = a.getBoolean(R.styleable.StockRelativeLayout_adjustContentForRtl, false);    
        a.recycle();
    }

    /**
     * Creates a relative layout from code.
     * 
     * @param controlContext The context which holds the StockControlPort, which controls this view.
     * @param context The context this view is associated to.
     */
    public StockRelativeLayout(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
        this.controlContext = controlContext;
    }

    @Override
    public void setModel(Model<NavRelativeLayout.Attributes> model) {
        this.model = model;
    }

    @Override
    public Model<NavRelativeLayout.Attributes> getModel() {
        // A model is created lazily. SIZE_CHANGED_LISTENER callbacks fire only once a model
        // exists.
        if (this.model == null) {
            this.setModel(Model.getModel(NavRelativeLayout.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }
    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        // The reset runs before super.onLayout and rtlAdjustContent after it. Both depend on the
        // same flag, so keep them paired and in this order.
        if (this.adjustContentForRtl) {
            ViewUtil.rtlResetAdjustContent(this);
        }
        super.onLayout(changed, left, top, right, bottom);
        if (this.adjustContentForRtl) {
            ViewUtil.rtlAdjustContent(this, false, null);
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Listeners receive this layout, not the sizes. A null callback collection is treated as
        // empty.
        if (this.model != null) {
            for (NavOnSizeChangedListener listener : ComparisonUtil.emptyIfNull(this.model.<NavOnSizeChangedListener>getModelCallbacks(
                                                    NavRelativeLayout.Attributes.SIZE_CHANGED_LISTENER))) {
                listener.onSizeChanged(this);
            }
        }
    }
}
