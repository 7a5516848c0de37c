/*
 * Forwards the combined button's checked changes into its model, mapping checked to RIGHT and
 * unchecked to LEFT.
 */
package com.obsatro.navui.stockcontrolport;

import android.widget.CompoundButton;

import com.obsatro.navui.controlport.NavCombinedButton$Attributes;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import android.widget.CompoundButton;

import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.util.ComparisonUtil;

class StockCombinedButton$1 implements CompoundButton.OnCheckedChangeListener {
    StockCombinedButton$1(StockCombinedButton x0) { this.button = x0; }

    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Without a model, nothing is stored or reported.
        if (button.model != null) {
            NavCombinedButton$Enabled value;
            if (checked) {
                value = NavCombinedButton$Enabled.RIGHT;
            } else {
                value = NavCombinedButton$Enabled.LEFT;
            }

            // The selection is stored before the callbacks run, so a STATE_CHANGE_LISTENER
            // callback that reads SELECTED sees the new value. Each callback receives the same
            // enum that was passed to putEnum.
            button.model.putEnum(NavCombinedButton$Attributes.SELECTED, value);
            for (NavOnCombinedButtonChangeListener o : ComparisonUtil.emptyIfNull(button.model
                    .<NavOnCombinedButtonChangeListener>getModelCallbacks(NavCombinedButton$Attributes.STATE_CHANGE_LISTENER))) {
                o.onCombinedButtonChange(view, value);
            }
        }
    }

    final StockCombinedButton button;

}
