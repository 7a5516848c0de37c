package com.obsatro.navui.appkit.directive;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * A class which responds to the entity on which a Directive is defined receiving the Directive. This should be
 * implemented by an entity which receives a Directive itself, and which then implements.
 * <p>
 * Unlike standard View "clicklisteners", this is a generic listener designed to be implemented by the entity that owns
 * the View instead of being an explicitly visible OnDirectiveClickListener for the View object.
 * </p>
 *
 * @see Directive#getClickListener()
 */
public interface OnDirectiveClickListener extends Model$ModelCallback {

    /**
     * Called by the entity receiving the Directive when the Directive receives a click.
     * @param directive The Directive that is supposed to be invoked.
     */
    void onDirectiveClick(Directive directive);

}
