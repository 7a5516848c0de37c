package com.obsatro.navui.viewkit;

import android.util.Pair;

/**
 * A view showing a list of "sources" items. This list can then be used to let the user select a source.
 */
public interface NavSourcesBarView extends NavView<NavSourcesBarView$Attributes> {

/**
 * Adds a new sources item with the given ID and text.
 *
 * @param id
 *        the ID
 * @param text
 *        the text
 */
void addItem(String id, CharSequence text);

/**
 * Removes the source item with the given ID.
 *
 * @param id
 *        the ID
 */
void removeItem(String id);

/**
 * Removes all sources items.
 */
void removeAllItems();

/**
 * Sets the source with the given ID to "active".
 *
 * @param id
 *        the ID
 */
void setItemActive(String id);

/**
 * Gets the current active item index along with the total number of items in the sources bar.
 *
 * @return A pair, where the first element is the index of the active item and the
 *         second element is the total number of items.
 */
Pair<Integer, Integer> getActiveItemIndex();

/**
 * Set the number of columns in the sources bar that will expand to fill up the remaining space.
 *
 * @param numberOfColumns
 *        number of columns that will expand.
 */
void setNumberOfExpandedColumns(int numberOfColumns);

}
