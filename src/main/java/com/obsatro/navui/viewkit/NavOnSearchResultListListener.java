package com.obsatro.navui.viewkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnListListener;

/**
 * Adds scroll reports to NavOnListListener; horizontal changes also pass the previous position.
 */
public interface NavOnSearchResultListListener extends NavOnListListener {

    void onVerticalScrollChanged(View view);

    void onHorizontalScrollChanged(View view, int prevScrollPos);

}
