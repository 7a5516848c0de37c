/*
 * Disclaimer screen with a title, a message and one action button, built on the scroll-control
 * base view. The constructor inflates the layout and finds the three children. setModel lets the
 * base class handle the model first, then gives each child a filtered view: TITLE and MESSAGE
 * become label TEXT, and BUTTON_TEXT and BUTTON_CLICK_LISTENER drive the button.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavTruckDisclaimerView;
import com.obsatro.navui.viewkit.NavTruckDisclaimerView.Attributes;
import com.obsatro.navui.viewkit.ViewContext;

public class SigTruckDisclaimerView extends
        SigBaseScrollControlView<Attributes> implements NavTruckDisclaimerView {

    private final NavLabel titleLabel;
    private final NavLabel messageLabel;
    private final NavButton actionButton;

    public SigTruckDisclaimerView(
            ViewContext navUiContext, Context androidContext, AttributeSet attrs, int defStyle) {
        super(navUiContext, androidContext, Attributes.class);
        // A default style attribute of 0 means no theme-supplied style is looked up.
        createView(SigRelativeLayout.class, attrs, defStyle, 0, R.layout.truck_disclaimer_view);

        titleLabel = findInterface(R.id.title_label);
        messageLabel = findInterface(R.id.message_label);
        actionButton = findInterface(R.id.action_button);
    }

    @Override
    public void setModel(Model<Attributes> model) {
        // The super call comes first because this.model is read next and is not assigned here;
        // this relies on the base class storing it.
        super.setModel(model);
        // With a null model the labels and button keep their previous models.
        if (this.model != null) {
            titleLabel.setModel(Model.filter(this.model, Model.map(
                    NavLabel.Attributes.TEXT, Attributes.TITLE)));
            messageLabel.setModel(Model.filter(this.model, Model.map(
                    NavLabel.Attributes.TEXT, Attributes.MESSAGE)));
            actionButton.setModel(Model.filter(this.model,
                    Model.map(NavButton.Attributes.TEXT, Attributes.BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, Attributes.BUTTON_CLICK_LISTENER)));
        }
    }
}
