/*
 * Pushes the Drawable stored under ICON into the indicator whenever that model entry changes. A
 * null entry clears the icon, and passing back the drawable already shown causes no redraw.
 */
package com.obsatro.navui.stockcontrolport;

import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.core.Model;

class StockCircularProgressIndicatorView$1 implements Model.ModelChangedListener {
    StockCircularProgressIndicatorView$1(StockCircularProgressIndicatorView x0) {
          this.view = x0; }

    public void onModelChanged() {
        Drawable icon = (Drawable) view.model
                .getObject(NavCircularProgressIndicatorView$Attributes.ICON);
        view.setProgressIcon(icon);
    }

    final StockCircularProgressIndicatorView view;

}
