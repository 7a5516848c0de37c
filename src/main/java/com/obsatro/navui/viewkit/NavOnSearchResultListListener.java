package com.obsatro.navui.viewkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnListListener;

/**
 * Adds scroll reports to NavOnListListener; horizontal changes also pass the previous position.
 */
public interface NavOnSearchResultListListener extends NavOnListListener {

    void onVerticalScrollChanged(View view);

    void onHorizontalScrollChanged(View view, int prevScrollPos);

    /**
     * Called when a source of the sources bar was clicked; the panel scrolls to its column.
     * @param view the sources bar view
     * @param column the display index of the source's column
     */
    default void onSourceClicked(View view, int column) {
    }

}
