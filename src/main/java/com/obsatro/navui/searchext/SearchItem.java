package com.obsatro.navui.searchext;

import com.obsatro.navui.util.ReadOnlyBundle;

/**
 * A <code>SearchItem</code> represents a search result that has been returned by the
 * {@link SearchProvider}.
 * <p>
 * The {@link SearchItem} class extends {@link ReadOnlyBundle} and therefore
 * can provide additional metadata describing the returned address in a type of key/value pair.
 */
public interface SearchItem extends ReadOnlyBundle {

}
