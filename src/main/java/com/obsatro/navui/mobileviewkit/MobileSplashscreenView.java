package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSplashscreenView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.Gradients;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSplashscreenView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The Mobile implementation of a splashscreen view.
 */
public class MobileSplashscreenView extends RelativeLayout implements NavSplashscreenView
{
    private Model<NavSplashscreenView$Attributes> model;
    private ViewContext viewContext;

    private NavLabel label;

    /**
     * Gradient colors are read once from the theme at construction. A missing attribute falls back
     * to 0.
     */
    private int startColor;
    private int endColor;


    /**
     * Creates an instance of {@link MobileSplashscreenView}.
     *
     * @param viewContext the {@link ViewContext}.
     * @param context     the Android {@link Context} to use.
     */
    public MobileSplashscreenView(final ViewContext viewContext, final Context context)
    {
        this(viewContext, context, null);
    }

    /**
     * Creates an instance of {@link MobileSplashscreenView}.
     *
     * @param viewContext the {@link ViewContext}.
     * @param context     the Android {@link Context} to use.
     * @param attrs       the Android {@link AttributeSet}.
     */
    public MobileSplashscreenView(final ViewContext viewContext, final Context context, final AttributeSet attrs)
    {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Creates an instance of {@link MobileSplashscreenView}.
     *
     * @param viewContext the {@link ViewContext}.
     * @param context     the Android {@link Context} to use.
     * @param attrs       the Android {@link AttributeSet}.
     * @param defStyleAttr the style attributes.
     */
    public MobileSplashscreenView(final ViewContext viewContext, final Context context, final AttributeSet attrs,
            final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.viewContext = viewContext;

        inflate(context, R.layout.mobile_splashscreen_view, this);


        label = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mobile_splashscreen_spinner_text);

        startColor = Theme.getColor(context, R.attr.splashscreenGradientStartColor, 0);
        endColor = Theme.getColor(context, R.attr.splashscreenGradientEndColor, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radial gradient depends on the view's dimensions. It is rebuilt on every size
        // change, so before the first layout no gradient is applied.
        Gradients.applyRadialGradient(this, getWidth(), getHeight(), startColor, endColor);
    }

    @Override
    public Model<NavSplashscreenView$Attributes> getModel()
    {
        if (model == null)
        {
            // Creates a default model on first access. setModel also connects the label to it.
            setModel(new BaseModel<NavSplashscreenView$Attributes>(NavSplashscreenView$Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setModel(final Model<NavSplashscreenView$Attributes> model)
    {
        // A null model leaves the label bound to its previous filter model.
        this.model = model;

        if (this.model != null)
        {
            FilterModel<NavLabel.Attributes, NavSplashscreenView$Attributes> labelModel = new FilterModel<NavLabel.Attributes, NavSplashscreenView$Attributes>(
                    model, NavLabel.Attributes.class);
            // Only SPINNER_TEXT is exposed to the label, as its TEXT. Other attributes never reach
            // it.
            labelModel.addFilter(NavLabel.Attributes.TEXT, NavSplashscreenView$Attributes.SPINNER_TEXT);
            label.setModel(labelModel);
        }
    }

    @Override
    public ViewContext getViewContext()
    {
        return this.viewContext;
    }
}
