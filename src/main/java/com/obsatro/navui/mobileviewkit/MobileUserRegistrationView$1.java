/*
 * Click listener, set on the newsletter label, that inverts the CHECKED flag in the newsletter
 * check box's model.
 */
package com.obsatro.navui.mobileviewkit;

import android.view.View;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;

class MobileUserRegistrationView$1 implements View.OnClickListener {

    final MobileUserRegistrationView view;

    MobileUserRegistrationView$1(MobileUserRegistrationView mobileuserregistrationview) {
        view = mobileuserregistrationview;
    }

    @Override
    public void onClick(View v) {
        // The current value is read first so that each click writes its negation and toggles the
        // box.
        boolean isChecked = view.newsletterCheckBox.getModel().getBoolean(NavCheckBox$Attributes.CHECKED);
        view.newsletterCheckBox.getModel().putBoolean(NavCheckBox$Attributes.CHECKED, !isChecked);
    }

}
