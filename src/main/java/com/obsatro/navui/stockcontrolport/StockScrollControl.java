package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ViewUtil;

import java.util.Collection;

/**
 * Stock Scroll control implementation based on a ScrollView.
 * 
 */
public class StockScrollControl extends ScrollView implements NavScrollControl {
    private Model<NavScrollControl.Attributes> model;
    private ControlContext controlContext;

    /**
     * @param controlContext
     *            The context that has the stock control port.
     * @param context
     *            The context this view is associated to.
     */
    public StockScrollControl(ControlContext controlContext, Context context) {
        this(controlContext, context, null);
    }

    /**
     * @param controlContext
     *            The context that has the stock control port.
     * @param context
     *            The context this view is associated to.
     * @param attrs
     *            the attributes set by XML
     */
    public StockScrollControl(ControlContext controlContext, Context context, AttributeSet attrs) {
        this(controlContext, context, attrs, R.attr.stockScrollControlStyle);
    }

    /**
     * @param controlContext
     *            The context that has the stock control port.
     * @param context
     *            The context this view is associated to.
     * @param attrs
     *            the attributes set by XML
     * @param defStyle
     *            the base style for the scrollcontrol
     */
    public StockScrollControl(ControlContext controlContext, Context context, AttributeSet attrs, int defStyle) {
        // Unlike StockRadioGroup, defStyle is passed to the ScrollView.
        super(context, attrs, defStyle);
        this.controlContext = controlContext;
        /*
         * Show the vertical scrollbar (on the left for right-to-left layouts),
         * enable smooth scrolling and the vertical fading edge.
         */
        setVerticalScrollBarEnabled(true);
        // setVerticalScrollbarPosition exists only from API 11. Older devices keep the default
        // scrollbar side.
        if (Build.VERSION.SDK_INT >= 11) {
            // Direction is checked once, at construction. A later layout-direction change does not
            // move the scrollbar.
            if (ViewUtil.isRtl(this)) {
                setVerticalScrollbarPosition(SCROLLBAR_POSITION_LEFT);
            }
        }

        setSmoothScrollingEnabled(true);
        setVerticalFadingEdgeEnabled(true);
    }

    @Override
    public Model<Attributes> getModel() {
        if (this.model == null) {
            this.setModel(Model.getModel(NavScrollControl.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavScrollControl.Attributes> model) {
        this.model = model;
    }

    @Override
    public ControlContext getControlContext() {
        return this.controlContext;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Without a model nothing is reported, and super.onScrollChanged is not called either.
        if (this.model != null) {
            Collection<NavOnScrollControlListener> listeners = this.model
                    .getModelCallbacks(NavScrollControl.Attributes.SCROLL_LISTENER);

            // A null callback collection means no events at all.
            if (listeners != null) {

                // The bottom is reached when the height of the last child equals the visible height plus the
                // scroll offset.
                if (getChildAt(getChildCount() - 1).getHeight() - (getHeight() + t) == 0) {
                    for (NavOnScrollControlListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                        listener.onReachedBottom();
                    }
                } else if (t == 0) {
                    for (NavOnScrollControlListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                        listener.onReachedTop();
                    }
                } else {
                    for (NavOnScrollControlListener listener : ComparisonUtil.emptyIfNull(listeners)) {
                        listener.onScroll();
                    }
                }
            }
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void scrollUp() {
        // Same as a D-pad up press: focus moves to the next focusable in that direction or the
        // view scrolls.
        arrowScroll(FOCUS_UP);
    }

    @Override
    public void scrollDown() {
        arrowScroll(FOCUS_DOWN);
    }

    /**
     * Only the first child is measured. The result is false before layout (height 0), with no
     * child, or when the child is not taller: view 800 with child 1200 is true, child 800 is
     * false.
     */
    @Override
    public boolean isScrollable() {
        boolean scrollable = false;
        int viewHeight = getHeight();
        View view = getChildAt(0);
        if (view != null) {
            int viewChildHeight = view.getHeight();
            if ((viewHeight != 0) && (viewChildHeight > viewHeight)) {
                scrollable = true;
            }
        }
        return scrollable;
    }
}
