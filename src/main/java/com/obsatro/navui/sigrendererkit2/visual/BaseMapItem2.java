/*
 * Bridges map items whose handle is a primitive long onto the generic base item keyed by a
 * nullable Long. Subclasses decide how a handle is resolved.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.sigrendererutilkit.visual.BaseMapItem;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public abstract class BaseMapItem2 extends BaseMapItem<Long>
{

    protected BaseMapItem2(final long handle, final Wgs84Coordinate coordinate, final BaseRendererContext rendererContext)
    {
        // A handle of 0 means "no handle" and becomes null, so a 0 handle is never boxed as Long
        // 0.
        super(handle == 0 ? null : Long.valueOf(handle), coordinate, rendererContext);
    }

    @Override
    protected abstract void resolveHandle(RendererContext.MapItemResolver resolver, Long handle);

}
