/*
 * Contract for starting provisioning from a map source, publishing or unpublishing single maps,
 * and shutting down.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.contentkit.content.MapContent;

public interface MapProvisioner {

    void initialize(MapSource mapSource);

    void publishMap(MapContent installed);

    void unpublishMap(MapContent removed);

    void shutdown();

}
