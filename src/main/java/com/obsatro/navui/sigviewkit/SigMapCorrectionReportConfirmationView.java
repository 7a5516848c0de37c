/*
 * Shows a map-correction report confirmation as a vertical stack of three text labels and two
 * buttons, all driven by one parent model. setModel gives each child a filtered model that maps
 * its TEXT attribute to a parent message or button-text attribute. It then registers listeners
 * that hide a label when its text is empty and show it otherwise. Clicks on the two buttons are
 * forwarded to callbacks registered on the parent model under DISABLE_SCREEN_BUTTON_CLICK_LISTENER
 * and OK_BUTTON_CLICK_LISTENER.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMapCorrectionReportConfirmationView$Attributes;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavMapCorrectionReportConfirmationView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMapCorrectionReportConfirmationView extends SigView<NavMapCorrectionReportConfirmationView$Attributes> implements NavMapCorrectionReportConfirmationView {
    final NavLabel confirmationLabel;
    private final Model.ModelChangedListener confirmationListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Hide confirmation text view if confirmation text is empty.
            CharSequence confText = model.getString(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_CONFIRMATION);
            // TextUtils.isEmpty counts both null and zero-length text as empty, so either gives
            // GONE. Text of only spaces is not empty and leaves the label VISIBLE.
            confirmationLabel.getView().setVisibility(TextUtils.isEmpty(confText) ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Passes the click, with the clicked view, to every DISABLE_SCREEN_BUTTON_CLICK_LISTENER
     * callback on the parent model. The callbacks are looked up at click time, and emptyIfNull
     * makes the loop a no-op when none are registered.
     */
    private final NavOnClickListener disableButtonClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(model
                    .<NavOnClickListener>getModelCallbacks(NavMapCorrectionReportConfirmationView$Attributes.DISABLE_SCREEN_BUTTON_CLICK_LISTENER))) {
                listener.onClick(view);
            }
        }
    };

    final NavLabel messageTitleLabel;
    private final Model.ModelChangedListener messageTitleListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Hide message title text view if message text is empty.
            CharSequence msgText = model.getString(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SCREEN_TITLE);
            // Same rule as the confirmation label: null or "" hides the title with GONE, so it
            // takes no space in the vertical stack.
            messageTitleLabel.getView().setVisibility(TextUtils.isEmpty(msgText) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Passes OK clicks to each OK_BUTTON_CLICK_LISTENER callback on the parent model, read when
     * the click happens; no callbacks means nothing runs.
     */
    private final NavOnClickListener okButtonClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            for (NavOnClickListener listener : ComparisonUtil.emptyIfNull(model.<NavOnClickListener>getModelCallbacks(NavMapCorrectionReportConfirmationView$Attributes.OK_BUTTON_CLICK_LISTENER))) {
                listener.onClick(view);
            }
        }
    };
    private final NavButton okButton;
    final NavLabel supplementaryLabel;
    private final Model.ModelChangedListener supplementaryListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            // Hide supplementary text view if supplementary text is empty.
            CharSequence suppText = model.getString(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SUPPLEMENTARY);
            // Null or zero-length supplementary text collapses the label with GONE; any other text
            // makes it VISIBLE.
            supplementaryLabel.getView().setVisibility(TextUtils.isEmpty(suppText) ? View.GONE : View.VISIBLE);
        }
    };

    private final NavButton disableScreenButton;

    public SigMapCorrectionReportConfirmationView(ViewContext app, Context context, AttributeSet attrs, int defStyle) {
        super(app, context, NavMapCorrectionReportConfirmationView$Attributes.class);
        // A default style attribute of 0 means no theme style is consulted for this view, only
        // defStyle and the XML attributes.
        createView(LinearLayout.class, attrs, defStyle, 0, R.layout.map_correction_report_confirmation);
        messageTitleLabel = (NavLabel) findInterface(R.id.map_correction_message_title);
        supplementaryLabel = (NavLabel) findInterface(R.id.map_correction_message_supplementary);
        confirmationLabel = (NavLabel) findInterface(R.id.map_correction_message_confirmation);
        disableScreenButton = (NavButton) findInterface(R.id.map_correction_disable_screen_button);
        // All five children come from the inflated layout, and each id must resolve to the cast
        // interface.
        okButton = (NavButton) findInterface(R.id.map_correction_ok_button);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setModel(Model<NavMapCorrectionReportConfirmationView$Attributes> model) {
        // A null model only clears the field; the labels and buttons keep their earlier models.
        this.model = model;
        if (this.model != null) {
            // Each label gets its filtered model first, and the visibility listener for the same
            // parent attribute is registered right after it.
            messageTitleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SCREEN_TITLE)));
            this.model.addModelChangedListener(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SCREEN_TITLE, messageTitleListener);
            supplementaryLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SUPPLEMENTARY)));
            this.model.addModelChangedListener(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_SUPPLEMENTARY, supplementaryListener);
            confirmationLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_CONFIRMATION)));
            this.model.addModelChangedListener(NavMapCorrectionReportConfirmationView$Attributes.MESSAGE_TEXT_CONFIRMATION, confirmationListener);
            disableScreenButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavMapCorrectionReportConfirmationView$Attributes.DISABLE_SCREEN_BUTTON_TEXT)));
            // The click callback goes on the button's own filtered model, which is where the
            // button reports its clicks.
            disableScreenButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, disableButtonClickListener);
            okButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavMapCorrectionReportConfirmationView$Attributes.OK_BUTTON_TEXT)));
            okButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, okButtonClickListener);
        }
    }


}
