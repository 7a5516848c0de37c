/*
 * Forwards user toggles of StockCheckBox into its model. The new checked value is stored under
 * CHECKED first, and then each STATE_CHANGE_LISTENER callback receives the view and that value.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import android.widget.CompoundButton;

import com.obsatro.navui.controlport.NavCheckBox$Attributes;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.util.ComparisonUtil;

class StockCheckBox$1 implements CompoundButton.OnCheckedChangeListener {
    StockCheckBox$1(StockCheckBox x0) {  this.box = x0; }

    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // While the box has no model yet, toggles are neither stored nor reported.
        if (box.model != null) {
            box.model.putBoolean(NavCheckBox$Attributes.CHECKED, checked);
            for(NavOnToggleChangeListener o : ComparisonUtil.emptyIfNull(box.model.<NavOnToggleChangeListener>getModelCallbacks(NavCheckBox$Attributes.STATE_CHANGE_LISTENER))) {
                o.onToggleChange(view, checked);
            }
        }
    }

    final StockCheckBox box;
}
