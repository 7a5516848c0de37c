/*
 * Custom map marker for the renderer, built from a POI, a predefined icon or an icon URI. It
 * supplies the asset folders and the file URIs for its icons, and registers which files draw each
 * selected-point and direction-preview icon. It also keeps a long handle, where 0 means none, that
 * other code in this package reads and sets.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker$TierIcon;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$ScreenDensity;
import com.obsatro.navui.util.Log;

import java.net.URI;

public class SigCustomMapMarker2 extends BaseCustomMapMarker<Long>
{
    /**
     * Kept apart from the base class's generic handle, with 0 meaning no handle yet, as hasHandle
     * checks.
     */
    private long handle2 = 0L;

    public SigCustomMapMarker2(final BaseRendererContext rendererContext,
                              final RendererContext.SystemAdaptation systemAdaptation, final Poi2 poi)
    {
        super(rendererContext, systemAdaptation, poi);
    }

    public SigCustomMapMarker2(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation,
                              final CustomMapMarker$Icon icon)
    {
        super(rendererContext, systemAdaptation, icon);
    }

    public SigCustomMapMarker2(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation, final URI iconUri)
    {
        super(rendererContext, systemAdaptation, iconUri);
    }

    @Override
    protected final String getIconBasePath()
    {
        return "SceneRenderer/icons/";
    }

    @Override
    protected final String getTierIconBasePath()
    {
        return "SceneRenderer/ic-map-marker-levels/";
    }

    @Override
    public URI createIconUri(final String baseIconPath, final String iconFileName)
    {
        // No separator is added after getDataFilesDir, so that value must end with one. With "/d/"
        // and a density folder suffix "X", the result is "/d/SceneRenderer/icons/X/".
        final String iconsFolderPath = getSystemAdaptation().getDataFilesDir() + baseIconPath +
                TaskContext$ScreenDensity.getBucket(getSystemAdaptation().getRendererDensity()).getFolderSuffix() + "/";
        return URI.create("file://" + iconsFolderPath + iconFileName);
    }

    /**
     * Runs once when the class is loaded and fills the shared icon maps, which are not declared in
     * this class.
     */
    static
    {
        // Which icons to use for which Icons
        iconFileNames.put(CustomMapMarker$Icon.SELECTED_WAYPOINT, "ic_map_waypoint_2d_bg.png");
        // All selected point kinds share the same background, and only the foreground entries
        // below tell them apart.
        iconFileNames.put(CustomMapMarker$Icon.SELECTED_STARTPOINT, "ic_map_waypoint_2d_bg.png");
        iconFileNames.put(CustomMapMarker$Icon.SELECTED_DESTINATIONPOINT, "ic_map_waypoint_2d_bg.png");
        iconFileNames.put(CustomMapMarker$Icon.SELECTED_TRACKSTARTPOINT, "ic_map_waypoint_2d_bg.png");
        iconFileNames.put(CustomMapMarker$Icon.SELECTED_TRACKSDESTINATIONPOINT, "ic_map_waypoint_2d_bg.png");

        // Foreground icons drawn on top of the background icons, per icon
        extraIconFileNames.put(CustomMapMarker$Icon.SELECTED_STARTPOINT, "ic_map_departure_2d_fg.png");
        extraIconFileNames.put(CustomMapMarker$Icon.SELECTED_WAYPOINT, "ic_map_via_2d_fg.png");
        extraIconFileNames.put(CustomMapMarker$Icon.SELECTED_DESTINATIONPOINT, "ic_map_destination_2d_fg.png");
        extraIconFileNames.put(CustomMapMarker$Icon.SELECTED_TRACKSTARTPOINT, "ic_map_via_2d_fg.png");
        extraIconFileNames.put(CustomMapMarker$Icon.SELECTED_TRACKSDESTINATIONPOINT, "ic_map_destination_2d_fg.png");

        // Directionpreview fg icons
        extraIconFileNames.put(CustomMapMarker$Icon.ROUTE_SEGMENT, "ic_map_directionpreview_fg.png");
        extraIconFileNames.put(CustomMapMarker$Icon.HIGHWAY_EXIT_INFO, "ic_map_directionpreview_fg.png");

        // The check runs only when verbose logging is on. A missing entry throws from the static
        // initializer, so the class fails to load.
        if (Log.verboseEnabled)
        {
            // Every Icon value must have a background entry, whether it was added here or earlier.
            for (final CustomMapMarker$Icon icon : CustomMapMarker$Icon.values())
            {
                if (!iconFileNames.containsKey(icon))
                {
                    throw new RuntimeException("Icon not found in sIconFileMap: " + icon);
                }
            }

            // No tier icons are added in this block, so every TierIcon entry must already be in
            // tierIconFileNames.
            for (final BaseCustomMapMarker$TierIcon tierIcon : BaseCustomMapMarker$TierIcon.values())
            {
                if (!tierIconFileNames.containsKey(tierIcon))
                {
                    throw new RuntimeException("TierIcon not found in sTierIconFileMap, tierIcon: " + tierIcon);
                }
            }
        }
    }

    /**
     * Package-private, like getHandle and setHandle below, so only code in this package can use
     * the handle.
     */
    final boolean hasHandle()
    {
        return handle2 != 0L;
    }

    final long getHandle()
    {
        return handle2;
    }

    final void setHandle(final long handle)
    {
        handle2 = handle;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(super.toString());
        // Appends the raw handle value, so 0 is shown for a marker without a handle.
        sb.append(" Handle: ").append(handle2);
        return sb.toString();
    }
}
