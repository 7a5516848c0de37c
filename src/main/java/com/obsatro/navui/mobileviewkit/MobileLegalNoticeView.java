package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.SigVerticalScrollView;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavLegalNoticeView;
import com.obsatro.navui.viewkit.ViewContext;

/** 
 * A legal notice belonging to a particular app or component.
 */

public class MobileLegalNoticeView extends LinearLayout implements NavLegalNoticeView {
    
    private ViewContext viewContext;
    
    private Model<Attributes> model;
    
    private NavLabel titleLabel;
    
    private NavLabel messageLabel;
    
    /**
     * Kept as a field so getBottomBarFilterModel can return it. It stays null until a model is
     * set.
     */
    private FilterModel<NavButtonBarView$Attributes, Attributes> bottomBarFilterModel;

    private NavButtonBarView bottomBar;
    
    private SigVerticalScrollView scrollView = null;
    
    /**
     * Constructor that is used when the view is defined programmatically.
     * 
     * @param context This ViewContext
     * @param inflaterContext the package's context object.  This context object is only used for inflating resoures.
     */
    public MobileLegalNoticeView(ViewContext context, Context inflaterContext) {
        this(context, inflaterContext, null);
    }

    /**
     * Constructor that is used when the view is defined from an XML file, with additional attributes
     * set in the XML file.
     * 
     * @param context This ViewContext
     * @param attrs The additional attributes that were set into the XML file.
     * @param inflaterContext The context to use to inflate all the internal widgets
     */
    public MobileLegalNoticeView(ViewContext context, Context inflaterContext, AttributeSet attrs) {
        this(context, inflaterContext, attrs, 0);
    }

    /**
     * Constructor that is used when the view is defined from an XML file, with additional attributes
     * set in the XML file.
     * 
     *@param context This ViewContext
     *@param attrs The additional attributes that were set into the XML file.
     *@param defStyle The default style to apply to this view. If 0, no style will be applied (beyond
     *        what is included in the theme). This may either be an attribute resource, whose
     *        value will be retrieved from the current theme, or an explicit style resource.
     * @param inflaterContext The package's context object.  This context object is only used for inflating resoures.
     */
    @SuppressLint("NewApi")
    public MobileLegalNoticeView(ViewContext context, Context inflaterContext, AttributeSet attrs,
            int defStyle) {
        super(inflaterContext, attrs, defStyle);
        this.viewContext = context;
        // Inflate must run first; the four lookups below resolve views from this layout.
        inflate(inflaterContext, R.layout.C, this);
        titleLabel = ViewUtil.findInterfaceById(this, R.id.bz);
        messageLabel = ViewUtil.findInterfaceById(this, R.id.bB);
        bottomBar = ViewUtil.findInterfaceById(this, R.id.bA);
        scrollView = ViewUtil.findInterfaceById(this, R.id.bC);
        
        // The cast needs the message label's view to be a TextView. LinkMovementMethod makes links
        // inside the message text respond to taps.
        TextView messageTextView = (TextView) messageLabel.getView();
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Strength 1.0 is the full fade, and the fade length of 100 is in pixels.
        scrollView.setFadingEdgeStrength(1.0f);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setFadingEdgeLength(100);
        // Scrollbars are drawn over the content inside the padding, so they take no layout width.
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
    
    @Override
    public Model<Attributes> getModel() {
        // This method never returns null. A missing model is created and wired through setModel.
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
    public void setModel(Model<Attributes> newModel) {
        // A null model is stored, and the existing child models are left as they were.
        this.model = newModel;
        
        if (model != null) {
            // The title and message labels each get their own filter, exposing one attribute as
            // TEXT.
            FilterModel<NavLabel.Attributes, Attributes> titleFilterModel =
                    new FilterModel<NavLabel.Attributes, Attributes>(newModel, NavLabel.Attributes.class);
            titleFilterModel.addFilter(NavLabel.Attributes.TEXT, Attributes.TITLE);
            titleLabel.setModel(titleFilterModel);
            
            FilterModel<NavLabel.Attributes, Attributes> messageFilterModel =
                    new FilterModel<NavLabel.Attributes, Attributes>(newModel, NavLabel.Attributes.class);
            messageFilterModel.addFilter(NavLabel.Attributes.TEXT, Attributes.MESSAGE);
            messageLabel.setModel(messageFilterModel);
            
            // The bottom bar sees only the directive list and the click listener. A new filter
            // replaces the previous one on each non-null model.
            bottomBarFilterModel = new FilterModel<NavButtonBarView$Attributes, Attributes>(newModel, NavButtonBarView$Attributes.class);
            bottomBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, Attributes.FILTERED_DIRECTIVE_LIST);
            bottomBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, Attributes.DIRECTIVE_CLICK_LISTENER);
            bottomBar.setModel(bottomBarFilterModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public Model<NavButtonBarView$Attributes> getBottomBarFilterModel() {
        // Returns null until setModel or getModel has run with a model.
        return bottomBarFilterModel;
    }
}
