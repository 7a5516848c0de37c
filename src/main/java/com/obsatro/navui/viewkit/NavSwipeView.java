package com.obsatro.navui.viewkit;

/**
 * Swipe view is a high level view that contains more low level views which
 * can be swiped and uses two buttons 'next' and 'skip'. View also can contain
 * indicators to display current swiping position.
 */
public interface NavSwipeView extends NavView<NavSwipeView$Attributes> {
}
