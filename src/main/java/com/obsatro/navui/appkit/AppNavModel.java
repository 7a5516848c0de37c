package com.obsatro.navui.appkit;

/**
 * The navigation model in an application.
 */
public interface AppNavModel {

    /**
     * Signal to release the resources of this navigation model.
     */
    void release();

    /**
     * 
     * @return The <code>AppContext</code> for this navigation model.
     */
    AppContext getContext();

}
