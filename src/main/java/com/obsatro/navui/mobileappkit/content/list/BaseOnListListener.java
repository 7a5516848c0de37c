/*
 * No-op implementation of each NavOnListListener callback. A caller can subclass it and override
 * only the events it cares about, such as item clicks, instead of implementing every callback.
 */
package com.obsatro.navui.mobileappkit.content.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener;

public class BaseOnListListener implements NavOnListListener {

    @Override
    public void onItemClick(View view, Object object, int position) {
        // do nothing
    }

    @Override
    public void onItemSelected(View view, Object object, int position) {
        // do nothing
    }

    @Override
    public void onScroll(NavList view) {
        // do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState) {
        // do nothing
    }

    /**
     * Touch events are swallowed as well; ContentListAdapter likewise ignores them.
     */
    @Override
    public void onItemTouch(View view, Object object, int position, MotionEvent motionEvent) {
        // do nothing
    }
}
