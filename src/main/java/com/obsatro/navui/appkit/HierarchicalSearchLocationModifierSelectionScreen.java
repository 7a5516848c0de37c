package com.obsatro.navui.appkit;

/**
 * This screen is used for forward result search. Forward result search
 * requests detailed Location which identifies an address, a geographical coordinate or point 
 * of interest details.<br/>
 * A Voice or Keyboard string may also be used to specify the search query.
 */
public interface HierarchicalSearchLocationModifierSelectionScreen extends AppScreen {

}
