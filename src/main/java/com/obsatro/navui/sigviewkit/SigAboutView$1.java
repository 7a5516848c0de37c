/*
 * Updates one label's visibility from the current text of one attribute of an about view's model,
 * each time that attribute changes.
 */
package com.obsatro.navui.sigviewkit;

import android.text.TextUtils;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavAboutView;

/** Hides the label while its attribute is empty. */
class SigAboutView$1 implements Model.ModelChangedListener {
    final SigAboutView view;
    final NavAboutView.Attributes attribute;
    final NavLabel label;

    SigAboutView$1(SigAboutView sigAboutView, NavAboutView.Attributes attributes, NavLabel navLabel) {
        this.view = sigAboutView;
        this.attribute = attributes;
        this.label = navLabel;
    }

    @Override
    public void onModelChanged() {
        int visibility;
        // Reads through the view's model field at call time. Null or empty text gives 8
        // (View.GONE), which also frees the label's layout space; any other text gives 0
        // (View.VISIBLE).
        if (TextUtils.isEmpty(this.view.model.getString(this.attribute))) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        this.label.getView().setVisibility(visibility);
    }
}
