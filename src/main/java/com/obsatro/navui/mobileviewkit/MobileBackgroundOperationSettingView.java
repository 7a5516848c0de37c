/*
 * Shows a titled setting row with a label, a summary line and an on/off switch, all inflated from
 * a resource. The constructor finds the four controls once. setModel binds each control through
 * its own filter model over the shared screen model, pairing the control's attribute keys with
 * this screen's keys. The switch takes both its selected state and its state-change listener from
 * the screen model, so callers read and drive the setting there rather than on the switch.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavBackgroundOperationSettingView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavBackgroundOperationSettingView;
import com.obsatro.navui.viewkit.ViewContext;

/** Mobile implementation of the {@link NavBackgroundOperationSettingView}.
 * 
 */
public class MobileBackgroundOperationSettingView extends RelativeLayout implements NavBackgroundOperationSettingView {

    /**
     * Screen model; the controls reach it only through the filter models built in setModel.
     */
    private Model<NavBackgroundOperationSettingView$Attributes>   model;
    private ViewContext         viewContext;
    /**
     * Controls found once in the constructor and rebound to each model passed to setModel.
     */
    private NavLabel            titleLabel;
    private NavLabel            settingLabel;
    private NavLabel            settingSummaryLabel;
    private NavSwitchButton     toggleButton;

    /**
     * Creates a MobileBackgroundOperationSettingView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     */
    public MobileBackgroundOperationSettingView(final ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Creates a MobileBackgroundOperationSettingView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     * @param attrs The AttributeSet.
     */
    public MobileBackgroundOperationSettingView(final ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }
    
    /**
     * Creates a MobileBackgroundOperationSettingView.
     * @param viewContext The ViewContext.
     * @param context The Context.
     * @param attrs The AttributeSet.
     * @param defStyle The defStyle.
     */    
    public MobileBackgroundOperationSettingView(final ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
            
        /*
         * Loading the view from the xml resources file.
         */
        inflate(context, R.layout.mobile_backgroundoperationsettingview, this);
        
        // These lookups depend on the inflate call above. Each id must exist in that layout for
        // setModel to bind the control.
        titleLabel = ViewUtil.findInterfaceById(this, R.id.background_operation_setting_title);
        settingLabel= ViewUtil.findInterfaceById(this, R.id.background_operation_setting_label);
        settingSummaryLabel = ViewUtil.findInterfaceById(this, R.id.background_operation_setting_summary);
        toggleButton = ViewUtil.findInterfaceById(this,  R.id.background_operation_setting_toggle);

    }
    
    @Override
    public Model<NavBackgroundOperationSettingView$Attributes> getModel() {
        // Lazily creates a default model; going through setModel also binds the four controls to
        // it.
        if (null == model) {
            setModel(new BaseModel<NavBackgroundOperationSettingView$Attributes>(NavBackgroundOperationSettingView$Attributes.class));
        }
        return(model);
    }

    @Override
    public View getView() {
        return(this);
    }

    @Override
    public void setModel(final Model<NavBackgroundOperationSettingView$Attributes> m) {
        model = m;
        // A null model is stored, but the controls stay bound to the model they had before.
        if (null != model) {

            /* Title */
            FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes> filterModel = new FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes>(m, NavLabel.Attributes.class);
            // Each control gets a separate filter model over the same screen model m; the three
            // labels map only their text.
            filterModel.addFilter(NavLabel.Attributes.TEXT, NavBackgroundOperationSettingView$Attributes.TITLE);
            titleLabel.setModel(filterModel);

            /* setting Choice */
            FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes> settinglabel = new FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes>(m, NavLabel.Attributes.class);
            settinglabel.addFilter(NavLabel.Attributes.TEXT, NavBackgroundOperationSettingView$Attributes.SETTING_LABEL);
            settingLabel.setModel(settinglabel);
            
            FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes> settinglablesummery= new FilterModel<NavLabel.Attributes, NavBackgroundOperationSettingView$Attributes>(m, NavLabel.Attributes.class);
            settinglablesummery.addFilter(NavLabel.Attributes.TEXT, NavBackgroundOperationSettingView$Attributes.SETTING_SUMARRY);
            settingSummaryLabel.setModel(settinglablesummery);
            
            /*setting toggle*/
            FilterModel<NavSwitchButton.Attributes, NavBackgroundOperationSettingView$Attributes> togglebutton = new FilterModel<NavSwitchButton.Attributes, NavBackgroundOperationSettingView$Attributes>(m,NavSwitchButton.Attributes.class);
            // The switch's selected flag and its change listener are paired with the screen's
            // TOGGLE_ keys, so the setting's state and its callback are both set on the screen
            // model.
            togglebutton.addFilter(NavSwitchButton.Attributes.SELECTED,NavBackgroundOperationSettingView$Attributes.TOGGLE_SELECTED);
            togglebutton.addFilter(NavSwitchButton.Attributes.STATE_CHANGE_LISTENER, NavBackgroundOperationSettingView$Attributes.TOGGLE_STATE_CHANGE_LISTENER);
            toggleButton.setModel(togglebutton);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
