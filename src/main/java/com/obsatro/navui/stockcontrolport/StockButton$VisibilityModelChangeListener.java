/*
 * Mirrors the VISIBILITY attribute of a StockButton's model onto the Android view visibility.
 * StockButton.setModel registers one instance per model, and each change reads the enum from
 * owner.model.
 */
package com.obsatro.navui.stockcontrolport;

import android.view.View;

import com.obsatro.navui.controlport.NavButton.Attributes;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.viewkit.Visibility;

class VisibilityModelChangeListener implements ModelChangedListener {

    private final StockButton owner;

    public VisibilityModelChangeListener(final StockButton owner) {
        this.owner = owner;
    }

    @Override
    public void onModelChanged() {
        // set view visibility
        final Visibility visibility = owner.model.getEnum(Attributes.VISIBILITY);
        // A missing value leaves the current visibility untouched. Any constant other than GONE or
        // INVISIBLE shows the view.
        if (visibility != null) {
            switch (visibility) {
            case GONE:
                owner.setVisibility(View.GONE);
                break;
            case INVISIBLE:
                owner.setVisibility(View.INVISIBLE);
                break;
            default:
                owner.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
