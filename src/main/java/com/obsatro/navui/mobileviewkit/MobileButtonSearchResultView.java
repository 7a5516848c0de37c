/*
 * Displays a search result made of one text label and one button, both fed from a single model of
 * NavButtonSearchResultView$Attributes. The constructor builds the layout and keeps both children;
 * setModel gives each child a filtered model that maps the child's own attribute keys onto keys of
 * the parent model.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavButtonSearchResultView$Attributes;
import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigviewkit.SigView;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavButtonSearchResultView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileButtonSearchResultView extends SigView<NavButtonSearchResultView$Attributes> implements NavButtonSearchResultView {

    private final NavLabel label;
    private final NavButton button;

    /**
     * The attributes class handed to super ties this view to NavButtonSearchResultView$Attributes
     * keys; both children are looked up after createView has built the layout.
     */
    public MobileButtonSearchResultView(final ViewContext ctx, final Context androidContext, final AttributeSet attrs,
            final int defStyle) {
        super(ctx, androidContext, NavButtonSearchResultView$Attributes.class);
        int layout = R.layout.i;
        createView(SigRelativeLayout.class, attrs, defStyle, 0, layout);
        label = (NavLabel)findInterface(R.id.J);
        button = (NavButton)findInterface(R.id.I);
    }

    @Override
    public void setModel(final Model<NavButtonSearchResultView$Attributes> inputModel) {
        this.model = inputModel;
        // With null, the field is cleared and the children are not touched. Label TEXT reads
        // MESSAGE; button TEXT reads BUTTON_TEXT and its CLICK_LISTENER reads
        // BUTTON_CLICK_LISTENER.
        if (this.model != null) {
            Model<NavLabel.Attributes> labelModel = Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT,
                    NavButtonSearchResultView$Attributes.MESSAGE));
            label.setModel(labelModel);

            Model<NavButton.Attributes> buttonModel = Model.filter(this.model, Model.map(NavButton.Attributes.TEXT,
                    NavButtonSearchResultView$Attributes.BUTTON_TEXT), Model.map(NavButton.Attributes.CLICK_LISTENER,
                    NavButtonSearchResultView$Attributes.BUTTON_CLICK_LISTENER));
            button.setModel(buttonModel);
        }
    }

}
