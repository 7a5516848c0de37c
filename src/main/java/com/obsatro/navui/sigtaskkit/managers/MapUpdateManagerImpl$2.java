/*
 * Reports maps as available only while the owning manager counts no running update jobs, reading
 * that count under the same lock that onJobStarted and onJobFinished take.
 */
package com.obsatro.navui.sigtaskkit.managers;

class MapUpdateManagerImpl$2 implements MapSelectionManager.MapAvailabilityInfo
{
    final MapUpdateManagerImpl owner;

    MapUpdateManagerImpl$2(MapUpdateManagerImpl manager)
    {
        this.owner = manager;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public boolean isMapAvailable()
    {
        synchronized (this.owner.lock)
        {
            boolean available = this.owner.activeJobCount == 0;
            return available;
        }
    }
}
