/*
 * Click listener bound to a single address option type. On each click it passes that type to each
 * address option listener registered in the model.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import android.view.View;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnAddressOptionClickListener;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

import java.util.Iterator;

class SigSearchView$28 implements NavOnClickListener {
    final SigSearchView outerView;
    /**
     * Fixed at construction, so every click reports the same option type.
     */
    final AddressOptions$AddressOptionType optionType;

    SigSearchView$28(SigSearchView outerView, AddressOptions$AddressOptionType addressOptionType) {
        this.outerView = outerView;
        this.optionType = addressOptionType;
    }

    @Override
    public void onClick(View v) {
        // The callback collection passes through ComparisonUtil.emptyIfNull before iteration, and
        // listeners are called in the collection's iteration order.
        for (Iterator iterator = ComparisonUtil.emptyIfNull(this.outerView.model.getModelCallbacks(NavSearchView$Attributes.ADDRESS_OPTION_LISTENER)).iterator(); iterator.hasNext();) {
            NavOnAddressOptionClickListener addressOptionListener = (NavOnAddressOptionClickListener) iterator.next();
            // The clicked View is not passed on; listeners receive only the option type.
            addressOptionListener.onClick(this.optionType);
        }
    }
}
