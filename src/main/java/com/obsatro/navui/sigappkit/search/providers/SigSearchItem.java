/*
 * Search item that stores its values in a ValueBundle and adds nothing of its own.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.util.ValueBundle;

public class SigSearchItem extends ValueBundle implements SearchItem {
}
