/*
 * Shows a titled choice screen with two options, each having a title, info text and a button, plus
 * a later button. All of these are laid out from an inflated resource. The constructor finds the
 * eight controls once. setModel then gives each control its own filter model over the shared
 * screen model, pairing the control's attribute keys (text, click listener, visibility) with this
 * screen's keys. Callers therefore set every text and listener on the screen model alone, never on
 * the controls.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavAuthorizationChoiceView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAuthorizationChoiceView;
import com.obsatro.navui.viewkit.ViewContext;

/** Mobile implementation of the {@link NavAuthorizationChoiceView}.
 * 
 */
public class MobileAuthorizationChoiceView extends RelativeLayout implements NavAuthorizationChoiceView {

    /**
     * Screen model; the controls reach it only through the filter models built in setModel.
     */
    private Model<NavAuthorizationChoiceView$Attributes>   model;
    private ViewContext         viewContext;
    /**
     * Controls found once in the constructor and rebound to each model passed to setModel.
     */
    private NavLabel            titleLabel;
    private NavLabel            firstChoiceTitleLabel;
    private NavLabel            firstChoiceInfoLabel;
    private NavButton           firstChoiceButton;
    private NavLabel            secondChoiceTitleLabel;
    private NavLabel            secondChoiceInfoLabel;
    private NavButton           secondChoiceButton;
    private NavButton           laterButton;

    /**
     * Creates a MobileAuthorizationChoiceView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     */
    public MobileAuthorizationChoiceView(final ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Creates a MobileAuthorizationChoiceView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     * @param attrs The AttributeSet.
     */
    public MobileAuthorizationChoiceView(final ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }
    
    /**
     * Creates a MobileAuthorizationChoiceView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     * @param attrs The AttributeSet.
     * @param defStyle The defStyle.
     */    
    public MobileAuthorizationChoiceView(final ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        
        /*
         * Loading the view from the xml resources file.
         */
        inflate(context, R.layout.mobile_authorizationchoiceview, this);
        
        // These lookups depend on the inflate call above. Each id must exist in that layout for
        // setModel to bind the control.
        titleLabel = ViewUtil.findInterfaceById(this, R.id.authorization_choice_title);
        firstChoiceTitleLabel = ViewUtil.findInterfaceById(this, R.id.authorization_choice_first_title);
        firstChoiceInfoLabel = ViewUtil.findInterfaceById(this, R.id.authorization_choice_first_info);
        firstChoiceButton = ViewUtil.findInterfaceById(this, R.id.authorization_choice_first_button);
        secondChoiceTitleLabel = ViewUtil.findInterfaceById(this, R.id.authorization_choice_second_title);
        secondChoiceInfoLabel = ViewUtil.findInterfaceById(this, R.id.authorization_choice_second_info);
        secondChoiceButton = ViewUtil.findInterfaceById(this, R.id.authorization_choice_second_button);
        laterButton = ViewUtil.findInterfaceById(this, R.id.authorization_choice_later_button);
    }
    
    @Override
    public Model<NavAuthorizationChoiceView$Attributes> getModel() {
        // Lazily creates a default model; going through setModel also binds all eight controls to
        // it.
        if (null == model) {
            setModel(new BaseModel<NavAuthorizationChoiceView$Attributes>(NavAuthorizationChoiceView$Attributes.class));
        }
        return(model);
    }

    @Override
    public View getView() {
        return(this);
    }

    @Override
    public void setModel(final Model<NavAuthorizationChoiceView$Attributes> m) {
        model = m;
        // A null model is stored, but the controls are left bound to whatever model they had
        // before.
        if (null != model) {

            /* Title */
            FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes> filterModel = new FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavLabel.Attributes.class);
            // Each control gets a separate filter model that wraps the same screen model m, so all
            // of them share one underlying store.
            filterModel.addFilter(NavLabel.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.TITLE);
            titleLabel.setModel(filterModel);

            /* First Choice */
            final FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes> firstChoiceTitleFilterModel = new FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavLabel.Attributes.class);
            // Both labels of the first choice map only their text, each to its own screen key.
            firstChoiceTitleFilterModel.addFilter(NavLabel.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_TITLE);
            firstChoiceTitleLabel.setModel(firstChoiceTitleFilterModel);
            
            final FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes> firstChoiceInfoFilterModel = new FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavLabel.Attributes.class);
            firstChoiceInfoFilterModel.addFilter(NavLabel.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_INFO);
            firstChoiceInfoLabel.setModel(firstChoiceInfoFilterModel);
            
            final FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes> firstChoiceButtonFilterModel = new FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavButton.Attributes.class);
            // The button maps both a click listener and a caption, so the action and the wording
            // for the first choice both come from the screen model.
            firstChoiceButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_BUTTON_CLICK_LISTENER);
            firstChoiceButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.FIRST_CHOICE_BUTTON_TITLE);
            firstChoiceButton.setModel(firstChoiceButtonFilterModel);

            /* Second choice*/
            final FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes> secondChoiceTitleFilterModel = new FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavLabel.Attributes.class);
            // The second choice repeats the first choice's bindings with the SECOND_ keys, giving
            // two independent sets of texts and listeners.
            secondChoiceTitleFilterModel.addFilter(NavLabel.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_TITLE);
            secondChoiceTitleLabel.setModel(secondChoiceTitleFilterModel);
            
            final FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes> secondChoiceInfoFilterModel = new FilterModel<NavLabel.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavLabel.Attributes.class);
            secondChoiceInfoFilterModel.addFilter(NavLabel.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_INFO);
            secondChoiceInfoLabel.setModel(secondChoiceInfoFilterModel);

            final FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes> secondChoiceButtonFilterModel = new FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavButton.Attributes.class);
            secondChoiceButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_BUTTON_CLICK_LISTENER);
            secondChoiceButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.SECOND_CHOICE_BUTTON_TITLE);
            secondChoiceButton.setModel(secondChoiceButtonFilterModel);

            /* Later button */
            final FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes> laterChoiceButtonFilterModel = new FilterModel<NavButton.Attributes, NavAuthorizationChoiceView$Attributes>(m, NavButton.Attributes.class);
            // Only the later button maps a visibility key, so it alone can be shown or hidden
            // through the screen model. The two choice buttons have no such binding here.
            laterChoiceButtonFilterModel.addFilter(NavButton.Attributes.VISIBILITY, NavAuthorizationChoiceView$Attributes.LATER_BUTTON_VISIBILITY);      
            laterChoiceButtonFilterModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavAuthorizationChoiceView$Attributes.LATER_BUTTON_CLICK_LISTENER);
            laterChoiceButtonFilterModel.addFilter(NavButton.Attributes.TEXT, NavAuthorizationChoiceView$Attributes.LATER_BUTTON_TITLE);
            laterButton.setModel(laterChoiceButtonFilterModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
