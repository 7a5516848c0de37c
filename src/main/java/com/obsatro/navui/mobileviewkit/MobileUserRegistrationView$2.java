/*
 * Listener on the registration screen model's SCREEN_CONTROLS_ENABLED attribute. Each time that
 * attribute changes, it copies the one flag onto the enabled state of every interactive control on
 * the screen. This disables or re-enables the input fields, the check boxes, the country button,
 * the newsletter label and the create-account button together.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavUserRegistrationView;

class MobileUserRegistrationView$2 implements Model.ModelChangedListener {

    final MobileUserRegistrationView view;

    MobileUserRegistrationView$2(MobileUserRegistrationView mobileuserregistrationview) {
        view = mobileuserregistrationview;
    }

    @Override
    public void onModelChanged() {
        // Set the enabled state to all controls
        Boolean enabled = view.model.getBoolean(NavUserRegistrationView.Attributes.SCREEN_CONTROLS_ENABLED);
        view.emailField.getView().setEnabled(enabled);
        view.passwordField.getView().setEnabled(enabled);
        view.passwordHidingCheckBox.getView().setEnabled(enabled);
        view.countrySelectionButton.getView().setEnabled(enabled);
        // The label is switched along with the check box because it carries its own click listener
        // that toggles the newsletter box.
        view.newsletterLabel.getView().setEnabled(enabled);
        view.newsletterCheckBox.getView().setEnabled(enabled);
        view.createAccountButton.getView().setEnabled(enabled);
    }

}
