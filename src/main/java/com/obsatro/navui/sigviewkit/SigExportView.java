/*
 * Shows a single text message: the constructor inflates a RelativeLayout and finds the label, and
 * setModel exposes the model's TEXT_MESSAGE to that label as its TEXT.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavExportView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavExportView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigExportView extends SigView<NavExportView$Attributes> implements NavExportView {

    private final NavLabel question;

    public SigExportView(final ViewContext viewContext, final Context context,
            final AttributeSet attributeSet, final int defaultStyle) {

        super(viewContext, context, NavExportView$Attributes.class);

        createView(RelativeLayout.class, attributeSet, defaultStyle, 0, R.layout.J);

        question = (NavLabel) findInterface(com.obsatro.navui.library.R.id.mw);
    }

    @Override
    public void setModel(final Model<NavExportView$Attributes> modelToBind) {
        // The model is assigned directly rather than through the base class; when it is null, the
        // label keeps whatever model it had before.
        model = modelToBind;
        if (model != null) {
            question.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavExportView$Attributes.TEXT_MESSAGE)));
        }
    }

}
