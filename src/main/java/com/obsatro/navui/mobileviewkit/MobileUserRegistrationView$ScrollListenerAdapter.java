/*
 * No-op scroll listener that the registration view registers as its scroll control's
 * SCROLL_LISTENER callback; all three callbacks ignore their events.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.controlport.NavOnScrollControlListener;

final class MobileUserRegistrationView$ScrollListenerAdapter
    implements NavOnScrollControlListener
{

    @Override
    public final void onScroll()
    {
    }

    @Override
    public final void onReachedTop()
    {
    }

    @Override
    public final void onReachedBottom()
    {
    }

    private MobileUserRegistrationView$ScrollListenerAdapter()
    {
    }

    /**
     * The byte argument is ignored. It only gives the outer view a package-visible way to
     * construct the adapter, since the no-argument constructor is private.
     */
    MobileUserRegistrationView$ScrollListenerAdapter(byte byte0)
    {
        this();
    }
}
