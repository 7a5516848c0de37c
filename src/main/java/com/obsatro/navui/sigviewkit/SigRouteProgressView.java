/*
 * Builds a route-planning progress bar from an inflated layout containing an icon, a progress bar,
 * a quantity and two labels. The constructor reads the icon resource and two sizes from styled
 * attributes and records the quantity's original bottom and right margins. setModel registers
 * listeners for quantity visibility and icon type, and gives each child a filtered model that maps
 * its own attribute onto a route-progress attribute. onMeasure shifts the quantity so its text
 * baseline, not its bottom edge, keeps the recorded margin. refreshLayout switches the quantity
 * between right-aligned and centred according to wideMode.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavRouteProgressView$Attributes;
import com.obsatro.navui.viewkit.NavRouteProgressView$IconType;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavProgressBar;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavRouteProgressView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigRouteProgressView extends SigBaseRouteBarView<NavRouteProgressView$Attributes> implements SigBaseRouteBarView$WideRouteBar, NavRouteProgressView {

    /**
     * onMeasure rewrites the live bottom margin on every pass, so this untouched layout value is
     * its fixed reference; reading the live margin instead would compound each adjustment.
     */
    private int baseBottomMargin = 0; // We should only set it once!
    /**
     * Right margin from the layout, restored in narrow mode because wide mode sets it to zero.
     */
    private final int defaultMargin;
    private NavProgressBar progressBar = null;
    private NavLabel progressLabel = null;
    private NavLabel secondaryLabel = null;
    /**
     * Zero when the style gives no icon resource.
     */
    final int iconResourceId;
    NavImage icon = null;
    NavQuantity quantity = null;

    /**
     * Constructor.
     * 
     * @param context the {@link ViewContext}
     * @param xmlContext the context used to obtain the styled attributes
     * @param attrs attributes
     * @param styleDefRes the default style
     */
    public SigRouteProgressView(ViewContext context, android.content.Context xmlContext,
                android.util.AttributeSet attrs, int styleDefRes) {
        super(context, xmlContext, NavRouteProgressView$Attributes.class);
        createView(SigRelativeLayout.class, attrs, styleDefRes, R.attr.tR, R.layout.ax);
        TypedArray a = xmlContext.obtainStyledAttributes(attrs, R.styleable.lW, defStyleAttr, 0);
        iconResourceId = a.getResourceId(R.styleable.lX, 0);
        // Both sizes are stored before updateRequestedSize is called at the end of the
        // constructor.
        narrowSize = a.getDimensionPixelSize(R.styleable.lY, 0);
        wideSize = a.getDimensionPixelSize(R.styleable.lZ, 0);
        a.recycle();

        icon = (NavImage) findInterface(R.id.jU);
        progressBar = (NavProgressBar) findInterface(R.id.jT);
        quantity = (NavQuantity) findInterface(R.id.jW);
        progressLabel = (NavLabel) findInterface(R.id.jV);
        secondaryLabel = (NavLabel) findInterface(R.id.jX);
        // Read here, before any measure pass has changed the quantity's margins.
        baseBottomMargin = ((ViewGroup.MarginLayoutParams) quantity.getView().getLayoutParams()).bottomMargin;
        defaultMargin = ((ViewGroup.MarginLayoutParams) quantity.getView().getLayoutParams()).rightMargin;

        updateRequestedSize();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View v = quantity.getView();
        int baseline = v.getBaseline();

        // A baseline of -1 means the view reports none, so the margin is left unchanged.
        if (baseline != -1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The descent (height minus baseline) is taken off the base margin, e.g. base 10,
            // height 40, baseline 32 gives 10 - 8 = 2; a descent larger than the base gives a
            // negative margin.
            int desiredMargin = baseBottomMargin - (v.getMeasuredHeight() - baseline);
            // setLayoutParams requests another layout, so it is only called when the margin
            // actually differs; otherwise every measure would schedule a new one.
            if(params.bottomMargin != desiredMargin) {
                params.bottomMargin = desiredMargin;
                v.setLayoutParams(params);
            }
        }
    }

    private final ModelChangedListener quantityVisibilityListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // GONE rather than INVISIBLE, so the hidden quantity takes no space in the layout.
            ViewUtil.setViewVisibility(quantity.getView(), model.getBoolean(NavRouteProgressView$Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY) ? View.VISIBLE : View.GONE);
        }
    };

    private final ModelChangedListener iconListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            NavRouteProgressView$IconType iconType = (NavRouteProgressView$IconType) model.getEnum(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_ICON);
            // A null icon type leaves the icon's current visibility as it is.
            if(iconType != null) {
                switch (iconType) {
                    case NAVCLOUD_ROUTE:
                        // Shows the resource read from the style in the constructor.
                        icon.setImageResource(iconResourceId);
                        icon.getView().setVisibility(View.VISIBLE);
                        break;
                    case NONE:
                        icon.getView().setVisibility(View.GONE);
                        break;
                    default:
                        if(Log.errorEnabled) {
                            new StringBuilder("Unhandled ICON: ").append(iconType);
                        }
                        // Any icon type other than the two handled ones hides the icon.
                        icon.getView().setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    @Override
    public void setModel(Model<NavRouteProgressView$Attributes> model) {
        super.setModel(model);
        // With a null model, no listeners are added and the children keep their previous models.
        if (this.model != null) {
            this.model.addModelChangedListener(NavRouteProgressView$Attributes.SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY, quantityVisibilityListener);
            this.model.addModelChangedListener(NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_ICON, iconListener);

            // The progress bar and the quantity both read ROUTE_PLANNING_PROGRESS_VALUE, so one
            // update drives both.
            progressBar.setModel(Model.filter(this.model,
                    Model.map(NavProgressBar.Attributes.PROGRESS_VALUE, NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_VALUE)));
            progressLabel.setModel(Model.filter(this.model, 
                    Model.map(NavLabel.Attributes.TEXT, NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_LABEL)));
            secondaryLabel.setModel(Model.filter(this.model, 
                    Model.map(NavLabel.Attributes.TEXT, NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL)));
            // The quantity's filtered model maps two attributes, value and unit.
            quantity.setModel(Model.filter(this.model, 
                    Model.map(NavQuantity.Attributes.VALUE, NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavRouteProgressView$Attributes.ROUTE_PLANNING_PROGRESS_UNIT)));
        }
    }

    @Override
    protected final void refreshLayout() {
        super.refreshLayout();
        RelativeLayout.LayoutParams quantityParams = (RelativeLayout.LayoutParams) quantity.getView().getLayoutParams();

        // Both rules are set in each branch because RelativeLayout keeps earlier rules; passing 0
        // removes one, so the quantity is never both right-aligned and centred.
        if (wideMode) {
            quantityParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            quantityParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            quantityParams.rightMargin = 0;
        } else {
            quantityParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            quantityParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            quantityParams.rightMargin = defaultMargin;
        }
        // Reassigning the mutated params makes the view pick up the new rules and margin.
        quantity.getView().setLayoutParams(quantityParams);
    }
}
