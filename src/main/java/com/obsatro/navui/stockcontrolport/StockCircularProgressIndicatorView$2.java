/*
 * Copies the PROGRESS_VALUE model entry into the indicator's progress whenever that entry changes.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.core.Model;

class StockCircularProgressIndicatorView$2 implements Model.ModelChangedListener {
    StockCircularProgressIndicatorView$2(StockCircularProgressIndicatorView x0) {
          this.view = x0; }

    public void onModelChanged() {
        Integer progressValue = view.model
                .getInt(NavCircularProgressIndicatorView$Attributes.PROGRESS_VALUE);
        // A null entry leaves the current progress as it is, instead of failing when unboxed.
        if (progressValue != null) {
            view.setProgress(progressValue);
        }
    }

    final StockCircularProgressIndicatorView view;

}
