/*
 * Displays a single image inside a top-panel content view, taking the drawable from the IMAGE
 * attribute of its model. initView inflates the layout and finds the image control. setModel
 * attaches a listener that copies each new non-null IMAGE drawable into that control.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavWhatsNewTopViewContentView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileWhatsNewTopViewContentView extends BasePanelTopViewContentView implements NavWhatsNewTopViewContentView {
    NavImage image;
    Model<NavWhatsNewTopViewContentView.Attributes> model;

    public MobileWhatsNewTopViewContentView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileWhatsNewTopViewContentView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileWhatsNewTopViewContentView(ViewContext viewContext, Context context, AttributeSet attrs, int def) {
        // All setup is left to the superclass; the layout is inflated in the initView override,
        // not in this constructor.
        super(viewContext, context, attrs, def);
    }

    @Override
    protected final void initView(Context context) {
        inflate(context, R.layout.ak, this);
        this.image = (NavImage) ViewUtil.findInterfaceById(this, R.id.b);
    }

    @Override
    protected final void startAnimation() {
    }

    @Override
    protected final void stopAnimation() {
    }

    @Override
    public Model<NavWhatsNewTopViewContentView.Attributes> getModel() {
        // Lazily creates an empty BaseModel and installs it through setModel so the IMAGE listener
        // is attached.
        if (this.model == null) {
            setModel(new BaseModel(NavWhatsNewTopViewContentView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavWhatsNewTopViewContentView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            this.model.addModelChangedListener(NavWhatsNewTopViewContentView.Attributes.IMAGE, new Model.ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    Drawable newDrawable = (Drawable) MobileWhatsNewTopViewContentView.this.model.getObject(NavWhatsNewTopViewContentView.Attributes.IMAGE);
                    // A null IMAGE value is ignored, so the drawable shown before stays in place
                    // instead of being cleared.
                    if (newDrawable != null) {
                        MobileWhatsNewTopViewContentView.this.image.setImageDrawable(newDrawable);
                    }
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        // viewContext is not declared here; it is inherited from BasePanelTopViewContentView,
        // whose constructor is handed the view context.
        return this.viewContext;
    }
}
