package com.obsatro.navui.sigrendererutilkit.visual;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

import java.util.Collection;
import java.util.List;

/**
 * Base for the MapLayer implementations: it keeps the visibility, the visibility scale limit and
 * the tier of the layer, and tells the subclass when the layer must be shown, hidden or re-tiered.
 * <p>
 * A tiered layer shows its first markers at full size and the rest as small tier icons; the more
 * the map is zoomed in, the higher the tier and the more markers get full size.
 */
public abstract class BaseMapLayer implements MapLayer {
    /**
     * True when the layer tiers its markers.
     */
    protected final boolean tiered;
    /**
     * The name the layer was created with, or null.
     */
    protected final String name;

    private boolean visible = true;
    private boolean finished;
    private boolean cameraMode3d;
    private int visibilityMaxScale;
    private int scale;
    private long tierMinScale;
    private long tierMaxScale;
    private int tier;

    protected BaseMapLayer(final boolean useTiering, final String name, final BaseRendererContext rendererContext) {
        this.tiered = useTiering;
        this.name = name;
    }

    /**
     * @return the name the layer was created with, or null.
     */
    public String getName() {
        return name;
    }

    /**
     * Called when the layer must be shown or hidden on the map.
     */
    protected abstract void onStateChanged();

    /**
     * Called when the tier of a tiered layer changed, so its markers must be tiered again.
     */
    protected abstract void onTierChanged();

    @Override
    public void addAll(final List<Wgs84Coordinate> locations, final List<CustomMapMarker> customMapMarkers) {
        if (locations == null || customMapMarkers == null || locations.size() != customMapMarkers.size()) {
            throw new IllegalArgumentException("Locations and markers must be lists of the same size");
        }
        for (int index = 0; index < locations.size(); index++) {
            add(locations.get(index), customMapMarkers.get(index), false);
        }
        if (tiered) {
            onTierChanged();
        }
    }

    @Override
    public boolean removeAll(final List<CustomMapMarker> customMapMarkers) {
        boolean removed = false;
        for (final CustomMapMarker customMapMarker : customMapMarkers) {
            final boolean contained = contains(customMapMarker);
            remove(customMapMarker);
            removed |= contained;
        }
        return removed;
    }

    @Override
    public void show() {
        checkNotFinished();
        if (!visible) {
            visible = true;
            onStateChanged();
        }
    }

    @Override
    public void hide() {
        checkNotFinished();
        if (visible) {
            visible = false;
            onStateChanged();
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param maxMapScale the largest scale the layer is shown at, 0 for any scale.
     */
    @Override
    public void setVisibilityMaxScale(final int maxMapScale) {
        checkNotFinished();
        visibilityMaxScale = maxMapScale;
        onStateChanged();
    }

    /**
     * @return true if the layer is visible at the current scale of the map. The scale limit does
     *         not apply in the 3D camera modes.
     */
    protected final boolean isVisibleAtScale() {
        return visible && !finished
                && (cameraMode3d || visibilityMaxScale <= 0 || scale <= 0 || scale <= visibilityMaxScale);
    }

    public final void onScaleChanged(final int scale) {
        final boolean wasVisible = isVisibleAtScale();
        this.scale = scale;
        if (finished) {
            return;
        }
        if (isVisibleAtScale() != wasVisible) {
            onStateChanged();
        } else if (tiered && updateTier()) {
            onTierChanged();
        }
    }

    public final void onCameraModeChanged(final MapCameraControl.CameraMode cameraMode) {
        final boolean wasVisible = isVisibleAtScale();
        setCameraMode3d(MapCameraControl.CameraMode.isCameraMode3d(cameraMode));
        if (!finished && isVisibleAtScale() != wasVisible) {
            onStateChanged();
        }
    }

    protected final void setCameraMode3d(final boolean cameraMode3d) {
        this.cameraMode3d = cameraMode3d;
    }

    /**
     * Sets the scales the tiers lie between: below tierMinScale every marker has full size, and
     * each halving of the scale from tierMaxScale down adds a tier.
     */
    protected final void updateTierScales(final long tierMinScale, final long tierMaxScale) {
        this.tierMinScale = tierMinScale;
        this.tierMaxScale = tierMaxScale;
        updateTier();
    }

    /**
     * @return the current tier: how many groups of markers get full size beyond the first.
     */
    protected final int getTier() {
        return tier;
    }

    private boolean updateTier() {
        final int newTier;
        if (scale <= 0 || tierMaxScale <= 0) {
            newTier = 0;
        } else if (scale <= tierMinScale) {
            newTier = Integer.MAX_VALUE;
        } else {
            int doublings = 0;
            for (long tierScale = tierMaxScale; tierScale > scale; tierScale /= 2) {
                doublings++;
            }
            newTier = doublings;
        }
        final boolean changed = newTier != tier;
        tier = newTier;
        return changed;
    }

    /**
     * @return the box around the coordinates; an invalid box when there are none.
     */
    protected static BoundingBox computeBoundingBox(final Collection<Wgs84Coordinate> coordinates) {
        final BoundingBox boundingBox = new BoundingBox();
        for (final Wgs84Coordinate coordinate : coordinates) {
            boundingBox.add(coordinate);
        }
        return boundingBox;
    }

    /**
     * @throws IllegalStateException once the layer is finished.
     */
    protected final void checkNotFinished() {
        if (finished) {
            throw new IllegalStateException("MapLayer is finished: " + this);
        }
    }

    /**
     * @return true until the layer is finished.
     */
    protected final boolean isActive() {
        return !finished;
    }

    /**
     * Marks the layer finished; after this most calls are refused.
     */
    protected final void finish2() {
        finished = true;
    }

    protected final void setInvisible() {
        visible = false;
    }
}
