/*
 * Inflates the contact layout as a vertical linear layout holding three labels: sub header, phone
 * and phone number. setModel binds each label's TEXT to one contact attribute through a filtered,
 * mapped model. The constructor finds the labels, which setModel then writes to, so it must run
 * first.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.viewkit.NavContactView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A location's contact: its sub header above the phone label and the phone number.
 */
public class SigContactView extends SigView<NavContactView.Attributes> implements NavContactView {
    private final NavLabel subHeaderLabel;
    private final NavLabel phoneLabel;
    private final NavLabel phoneNumberLabel;

    public SigContactView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(viewContext, context, NavContactView.Attributes.class);
        // Inflation comes first because findInterface looks up the labels inside the root it
        // creates. The cast below depends on that root being a SigLinearLayout.
        createView(SigLinearLayout.class, attrs, defStyleAttr, 0, R.layout.contact_view);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        subHeaderLabel = findInterface(R.id.contact_sub_header);
        phoneLabel = findInterface(R.id.contact_phone);
        phoneNumberLabel = findInterface(R.id.contact_phone_number);
    }

    @Override
    public void setModel(final Model<NavContactView.Attributes> model) {
        this.model = model;
        // With a null model the labels keep their earlier models; nothing is cleared.
        if (this.model != null) {
            subHeaderLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavContactView.Attributes.SUB_HEADER)));
            phoneLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavContactView.Attributes.PHONE)));
            phoneNumberLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavContactView.Attributes.PHONE_NUMBER)));
        }
    }
}
