/*
 * Declares adding test update sources by string and clearing them all.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapUpdateTestManager extends TaskKitManager {

    public void addTestUpdateSource(String updateSource);
    public void clearTestUpdateSources() ;
}
