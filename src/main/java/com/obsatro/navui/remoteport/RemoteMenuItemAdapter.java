package com.obsatro.navui.remoteport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Adapter providing the views of remote menu items.
 */
public interface RemoteMenuItemAdapter {

    /**
     * Add a view item to this RemoteMenuItemAdapter.
     *
     * @param view the view to be added
     */
    void addItem(View view);

    /**
     * Add a view item to this RemoteMenuItemAdapter.
     *
     * @param index the index at which the view should be added.
     * @param view the view to be added
     */
    void addItem(int index, View view);

    /**
     * Get the number of view items in this view.
     */
    int getCount();

    /**
     * Get the number of view items in this view.
     */
    int getItemCount();

    /**
     * Destroy a view.
     *
     * @param parent the containing View.
     * @param position top-level pager position of the view to remove.
     * @param object the same object that was returned by instantiateItem(View, int).
     */
    void destroyItem(ViewGroup parent, int position, Object object);

    /**
     * Create the view item for the given position in the given container.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return returns an Object representing the new page. This does not need
     *         to be a View, but can be some other container.
     */
    Object instantiateItem(ViewGroup container, int position);

    /**
     * Check whether a particular view item is associated with the object
     * returned by instantiateItem(View, int).
     *
     * @param view Page View to check for association with object
     * @param object Object to check for association with view
     */
    boolean isViewFromObject(View view, Object object);

    /**
     * Get the margin between the pages of this view.
     *
     */
    int getPageMargin();

    /**
     * Get the layout parameters to be applied to the items in this view.
     */
    FrameLayout.LayoutParams getPagerLayoutParams();

    /**
     * Notify the adapter that the items in the list have changed.
     */
    void notifyDataSetChanged();

    /**
     * Check if the adapter is empty.
     *
     * @return returns whether this adapter is empty.
     */
    boolean isEmpty();

    /**
     * Remove the last item from this adapter.
     */
    void removeLastItem();

    /**
     * Remove all items from this adapter.
     */
    void clear();
}
