/*
 * Listener that, on a model change, asks the owning manager to query the update catalog again; it
 * holds the manager's lock and skips the query while no regions are cached.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.core.Model;

class MapUpdateManagerImpl$1 implements Model.ModelChangedListener
{
    final MapUpdateManagerImpl owner;

    MapUpdateManagerImpl$1(MapUpdateManagerImpl manager)
    {
        this.owner = manager;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void onModelChanged()
    {
        synchronized (this.owner.lock)
        {
            if (!this.owner.regionsById.isEmpty()) {
                this.owner.queryUpdateCatalog();
            }
            return;
        }
    }
}
