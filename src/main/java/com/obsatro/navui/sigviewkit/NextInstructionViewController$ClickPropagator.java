/*
 * Relays a click on the view to each click listener stored as a model callback under one attribute
 * of the source model.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ComparisonUtil;

class NextInstructionViewController$ClickPropagator implements NavOnClickListener, Model$ModelCallback {
    private final Enum attribute;
    private final Model model;

    public NextInstructionViewController$ClickPropagator(Model model, Enum attributeKey) {
        this.model = model;
        this.attribute = attributeKey;
    }

    @Override
    public void onClick(View view) {
        // The callback list is read anew on every click, and each entry is cast to
        // NavOnClickListener, so a callback of another type under this attribute throws
        // ClassCastException.
        for (Object modelCallback : ComparisonUtil.emptyIfNull(this.model.getModelCallbacks(this.attribute))) {
            ((NavOnClickListener) modelCallback).onClick(view);
        }
    }
}
