package com.obsatro.navui.apikit;

import com.obsatro.navui.appkit.ObservableContext;

/**
 * The <code>ApiContext</code> is an observable context for an API set.
 */
public interface ApiContext extends ObservableContext {

}
