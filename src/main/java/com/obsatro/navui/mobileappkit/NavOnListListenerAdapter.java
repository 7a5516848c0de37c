/*
 * Gives empty bodies for the item selection, item touch, scroll and scroll-state callbacks of
 * NavOnListListener, so subclasses in this package override only the callbacks they react to.
 */
package com.obsatro.navui.mobileappkit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener;

abstract class NavOnListListenerAdapter implements NavOnListListener {

    @Override
    public void onItemSelected(View view, Object item, int position) {
    }

    @Override
    public void onItemTouch(View view, Object item, int position, MotionEvent event) {
    }

    @Override
    public void onScroll(NavList listView) {
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, NavOnListListener.ScrollState scrollState) {
    }

}
