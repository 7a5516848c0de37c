package com.obsatro.navui.sigrendererutilkit.visual;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon$Offset;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Size;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ImageUtils;
import com.obsatro.navui.util.Log;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for CustomMapMarker implementation.
 *
 * @param <T> the type of the handle used to specify the location.
 */
public abstract class BaseCustomMapMarker<T> extends BaseMapItem<T> implements CustomMapMarker {

    /**
     * This map is static, mutable and shared by every marker. setIcon(Icon) reads it; an icon with
     * no entry leaves the extra foreground icon as it was.
     */
    @com.obsatro.navui.util.SuppressWarnings("MS_MUTABLE_COLLECTION")
    protected static final Map<CustomMapMarker$Icon, String> extraIconFileNames = new HashMap<CustomMapMarker$Icon, String>();

	/**
	 * The default anchor is used unless the icon's offset is CENTERED or a custom anchor has been
	 * set.
	 */
	private static final BaseCustomMapMarker$AnchorPoint defaultAnchorPoint = new BaseCustomMapMarker$AnchorPoint(0, -1.0f);
	private static final BaseCustomMapMarker$AnchorPoint centeredAnchorPoint = new BaseCustomMapMarker$AnchorPoint(0, 0f);

	@com.obsatro.navui.util.SuppressWarnings("MS_MUTABLE_COLLECTION")
	protected static final Map<CustomMapMarker$Icon, String> iconFileNames = new HashMap<CustomMapMarker$Icon, String>();
	static {
		// setIcon(Icon) turns these names into URIs. An icon missing from this map passes a null
		// file name to createIconUri.
		iconFileNames.put(CustomMapMarker$Icon.PUSH_PIN, "ic_map_marker.png");
        iconFileNames.put(CustomMapMarker$Icon.RECENT_DESTINATION, "ic_map_location.png");
		iconFileNames.put(CustomMapMarker$Icon.SDK_ITEM, "ic_map_location.png");
		iconFileNames.put(CustomMapMarker$Icon.MAP_MATCHED_POINT, "ic_map_location.png");
		iconFileNames.put(CustomMapMarker$Icon.NON_MAP_MATCHED_POINT, "ic_map_searchcenter.png");
		// POI can never be set through setIcon(Icon). A POI marker keeps a null icon file unless a
		// tier icon applies.
		iconFileNames.put(CustomMapMarker$Icon.POI, "");
        iconFileNames.put(CustomMapMarker$Icon.PENDING_WAYPOINT, "ic_map_route_unordered_waypoint.png");
		iconFileNames.put(CustomMapMarker$Icon.PENDING_STARTPOINT, "ic_map_route_unordered_departure.png");
		iconFileNames.put(CustomMapMarker$Icon.PENDING_DESTINATIONPOINT, "ic_map_route_unordered_destination.png");
		iconFileNames.put(CustomMapMarker$Icon.ROAD_OPEN, "ic_map_correction_oneway.png");
        iconFileNames.put(CustomMapMarker$Icon.ROAD_OPEN_US, "ic_map_correction_oneway_us.png");
		iconFileNames.put(CustomMapMarker$Icon.ROAD_BLOCKED, "ic_map_correction_noroute.png");
		iconFileNames.put(CustomMapMarker$Icon.ROUTE_MARKER, "map_route_base.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_STRAIGHT_ALLOWED, "ic_map_correction_straight_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_STRAIGHT_NOTALLOWED, "ic_map_correction_straight_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_VEERLEFT_ALLOWED, "ic_map_correction_veerleft_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_VEERLEFT_NOTALLOWED, "ic_map_correction_veerleft_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_LEFT_ALLOWED, "ic_map_correction_turnleft_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_LEFT_NOTALLOWED, "ic_map_correction_turnleft_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_HARDLEFT_ALLOWED, "ic_map_correction_hardleft_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_HARDLEFT_NOTALLOWED, "ic_map_correction_hardleft_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_UTURNLEFT_ALLOWED, "ic_map_correction_uturnleft_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_UTURNLEFT_NOTALLOWED, "ic_map_correction_uturnleft_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_VEERRIGHT_ALLOWED, "ic_map_correction_veerright_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_VEERRIGHT_NOTALLOWED, "ic_map_correction_veerright_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_RIGHT_ALLOWED, "ic_map_correction_turnright_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_RIGHT_NOTALLOWED, "ic_map_correction_turnright_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_HARDRIGHT_ALLOWED, "ic_map_correction_hardright_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_HARDRIGHT_NOTALLOWED, "ic_map_correction_hardright_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_UTURNRIGHT_ALLOWED, "ic_map_correction_uturnright_allowed.png");
        iconFileNames.put(CustomMapMarker$Icon.TURN_RESTRICTION_UTURNRIGHT_NOTALLOWED, "ic_map_correction_uturnright_restricted.png");
        iconFileNames.put(CustomMapMarker$Icon.DECISION_POINT, "decisionpointdot.png");
        iconFileNames.put(CustomMapMarker$Icon.DECISION_POINT_3D, "decisionpointdot_3d.png");
        iconFileNames.put(CustomMapMarker$Icon.ROUTE_SEGMENT, "ic_map_directionpreview_bg.png");
        iconFileNames.put(CustomMapMarker$Icon.HIGHWAY_EXIT_INFO, "ic_map_directionpreview_bg.png");
	}

	/**
	 * setTierLevel indexes TierIcon.values(), so this map needs an entry for every constant. It is
	 * unmodifiable after class initialisation.
	 */
	protected static final Map<BaseCustomMapMarker$TierIcon, String> tierIconFileNames;
	static {
		final Map<BaseCustomMapMarker$TierIcon, String> tierFileNames = new HashMap<BaseCustomMapMarker$TierIcon, String>();
		tierFileNames.put(BaseCustomMapMarker$TierIcon.LEVEL2, "ic_map_poi_small_level_2.png");
		tierFileNames.put(BaseCustomMapMarker$TierIcon.LEVEL3, "ic_map_poi_small_level_3.png");
		tierFileNames.put(BaseCustomMapMarker$TierIcon.LEVEL4, "ic_map_poi_small_level_4.png");
		tierFileNames.put(BaseCustomMapMarker$TierIcon.LEVEL5, "ic_map_poi_small_level_5.png");
		tierIconFileNames = Collections.unmodifiableMap(tierFileNames);
	}

	private int angle;
    private CustomMapMarker$Icon icon;
	private URI iconFile;
	private URI extraForegroundIconFile;
	private URI tierIconFile;
	private int tierLevel;
	private BaseCustomMapMarker$AnchorPoint customAnchorPoint;
    private final PoiCategory poiCategory;
    private final Poi2 poi;
    private Object userData;
    private MapLayer mapLayer;
    private BaseCustomMapMarker$TierIcon tierIcon;
    private boolean selectable = true;
    private final RendererContext.SystemAdaptation systemAdaptation;
    private Location2 userLocation;

    /**
     * Creates a BaseCustomMapMarker with given <code>rendererContext</code>.
     * <p>
     * You can set a custom icon for this map marker object or a standard one by using setIcon() or by passing an
     * Icon constant to this constructor.
     *
     * @param rendererContext  the renderer context for resolving coordinate to map item.
     * @param systemAdaptation  the system adaptation used to get icon and density.
     * @param icon the icon used for this map marker.
     */
    public BaseCustomMapMarker(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation, final CustomMapMarker$Icon icon) {
        // The null check can only run after this(...), because Java requires the delegating call
        // first. The shared setup has already run when the exception is thrown.
        this(rendererContext,
             systemAdaptation,
             null,
             (byte) 0);
        
        if (Log.entryEnabled) {
            new StringBuilder("SigCustomMapMarker3(), icon: ").append(icon);
        }
        
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (icon == null) {
            throw new IllegalArgumentException("Can't have null arguments in constructor");
        }

        // This calls the abstract getIconBasePath and createIconUri from inside the constructor.
        // Subclass implementations therefore run before the subclass's own fields are initialised,
        // and must not depend on them.
        this.setIcon(icon);
    }
    
    /**
     * Creates a BaseCustomMapMarker with given <code>rendererContext</code>.
     * <p>
     * Specify a custom icon location using a URI in setIcon() or by passing an icon file URI to this constructor. A PUSH_PIN will be set by default.
     *
     * @param rendererContext  the renderer context for resolving coordinates to map items.
     * @param systemAdaptation  the system adaptation used to get icon and density.
     * @param iconUri the Uri of the icon used for displaying the map marker.
     */
    public BaseCustomMapMarker(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation, final URI iconUri) {
        this(rendererContext,
             systemAdaptation,
             null,
             (byte) 0);
        
        if (Log.entryEnabled) {
            new StringBuilder("SigCustomMapMarker3(), iconUri: ").append(iconUri);
        }
        
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (iconUri == null) {
            throw new IllegalArgumentException("Can't have null arguments in constructor");
        }

        // PUSH_PIN is recorded only for getIcon and anchor-point selection; the displayed file
        // comes from iconUri.
        this.icon = CustomMapMarker$Icon.PUSH_PIN;
        this.iconFile = iconUri;
    }

    /**
     * Creates a BaseCustomMapMarker with given <code>rendererContext</code>.
     * <p>
     * The icon of this map marker object is taken from the POI passed to this constructor.
     *
     * @param rendererContext  the renderer context for resolving coordinate to map item.
     * @param systemAdaptation  the system adaptation used to get icon and density.
     * @param poi the POI used for this map marker.
     */
    public BaseCustomMapMarker(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation, final Poi2 poi) {
        this(rendererContext, 
             systemAdaptation,
             poi,
             (byte) 0);
        
        if (Log.entryEnabled) {
            new StringBuilder("SigCustomMapMarker3(), poi: ").append(poi);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (poi == null) {
            throw new IllegalArgumentException("Can't have null arguments in constructor");
        }
        
        // iconFile stays null, so getSize returns false, and getIconFile returns null until a tier
        // level above 0 is set.
        this.icon = CustomMapMarker$Icon.POI; 
    }

    /*
     * Constructor only used by the constructors above. The byte parameter only
     * tells it apart from the public constructor taking a POI.
     */
    private BaseCustomMapMarker(final BaseRendererContext rendererContext, final RendererContext.SystemAdaptation systemAdaptation, final Poi2 poi, final byte overloadMarker) {
        // Every constructor passes a null handle and a null coordinate. resolveHandle is therefore
        // never reached, and location resolution needs setCoordinate or setLocation.
        super(null, null, rendererContext);
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        this.systemAdaptation = systemAdaptation;
        this.poiCategory = null;
        this.poi = poi;
    }

    public RendererContext.SystemAdaptation getSystemAdaptation() {
        return this.systemAdaptation;
    }

    @Override
    public String toString() {
        final StringBuilder strbuild = new StringBuilder();
        strbuild.append("BaseCustomMapMarker<T>");
        strbuild.append(": Icon: ");
        strbuild.append(this.icon);
        strbuild.append(", IconFile: ");
        strbuild.append(this.iconFile);
        strbuild.append(", ExtraForegroundIconFile: ");
        strbuild.append(this.extraForegroundIconFile);
        strbuild.append(", PoiCategory: ");
        strbuild.append(this.poiCategory);
        strbuild.append(", TierLevel: ");
        strbuild.append(this.tierLevel);
        strbuild.append(", hasUserData? ");
        strbuild.append(this.userData != null);
        strbuild.append(" Hash: ");
        strbuild.append(Integer.toHexString(this.hashCode()));
        return strbuild.toString();
    }

    /**
     * Specify the foreground icon for this map marker object using a URI.
     *
     * @param iconUri The URI of the icon file you wish to display as map marker icon.
     */
    @Override
    public void setIcon(final URI iconUri) {
        
        if (Log.entryEnabled) {
            new StringBuilder("setIcon(), iconUri: ").append(iconUri);
        }
        
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        
        if(iconUri == null) {
            throw new IllegalArgumentException("Uri can't be null");
        }
        // Only the file changes. The icon constant, and so the default anchor point, stay as they
        // were.
        this.iconFile = iconUri;
    }

    /**
     * Return the current CustomMapMarker$Icon instance used as icon for this map marker.
     *
     * @return CustomMapMarker$Icon set for this map marker.
     */
    @Override
    public CustomMapMarker$Icon getIcon() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return this.icon;
    }

    /**
     * Specify the foreground icon for this map marker object using CustomMapMarker$Icon constants.
     *
     * @param icon CustomMapMarker$Icon constant to be set as icon.
     */
    @Override
    public void setIcon(final CustomMapMarker$Icon icon) {

        if (Log.entryEnabled) {
            new StringBuilder("setIcon(), icon: ").append(icon);
        }
        
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (icon==null) {
            throw new IllegalArgumentException("Icon can't be null");
        }
        if (icon == CustomMapMarker$Icon.POI) {
            throw new IllegalArgumentException("Can't explicitly set Icon to POI");
        }
        this.icon = icon;
        // A file name is looked up only for non-POI icons, because POI was rejected above.
        final String fileName = iconFileNames.get(this.icon);
        iconFile = createIconUri(getIconBasePath(), fileName);
        if (Log.entryEnabled) {
            new StringBuilder("setExtraForegroundIcon(), icon: ").append(icon);
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (icon == null) {
            throw new IllegalArgumentException("Icon can't be null");
        }
        if (icon == CustomMapMarker$Icon.POI) {
            throw new IllegalArgumentException("Can't explicitly set Icon to POI");
        }

        // The extra foreground icon is replaced only when a mapping exists. Otherwise an earlier
        // extra icon stays in place.
        final String extraFileName = extraIconFileNames.get(icon);
        if (extraFileName != null) {
            extraForegroundIconFile = createIconUri(getIconBasePath(), extraFileName);
        }
    }

    /**
     * Returns the arrow indicator angle in degrees measured clockwise relative
     * to a vector pointing north.
     *
     * @see #setAngle(int)
     * @return the arrow indicator angle in degrees
     */
	public int getAngle() {
		return this.angle;
	}

    /**
     * Specify the arrow indicator angle in degrees measured clockwise relative
     * to a vector pointing north.
     * Default value is 0.
     *
     * @param angle (Map Marker) icon angle to be set in degrees measured
     * clockwise relative to a vector pointing north.
     */
	@Override
    public void setAngle(final int angle) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // The angle is stored as given, with no wrapping to 0..359.
        this.angle = angle;
    }

	/**
	 * icon is non-null after every constructor, so the offset lookup below cannot meet a null
	 * icon. A custom anchor, once set, cannot be cleared.
	 */
	public BaseCustomMapMarker$AnchorPoint getAnchorPoint() {
		if (this.customAnchorPoint != null) {
			return this.customAnchorPoint;
		} else if (this.icon.getOffset() == CustomMapMarker$Icon$Offset.CENTERED) {
			return BaseCustomMapMarker.centeredAnchorPoint;
		} else {
			return BaseCustomMapMarker.defaultAnchorPoint;
		}
	}

    @Override
	public void setCustomAnchorPoint(final float x, final float y) {

        if (Log.entryEnabled) {
            new StringBuilder("setCustomAnchorPoint(), x: ").append(x).append(", y: ").append(y);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        this.customAnchorPoint = new BaseCustomMapMarker$AnchorPoint(x, y);
	}

	public boolean hasCustomAnchorPoint() {
		return this.customAnchorPoint != null;
	}

	public BaseCustomMapMarker$TierIcon getTierIcon() {
		return this.tierIcon;
	}

	public URI getExtraForegroundIconFile() {
		return this.extraForegroundIconFile;
	}

	public PoiCategory getPoiCategory() {
		return this.poiCategory;
	}

	public Poi2 getPoi() {
	    return this.poi;
	}

	public boolean isSelectable() {
		return this.selectable;
	}

	/**
	 * The result is true only when the chosen tier icon changes. For example, going from level 5
	 * to 7 keeps LEVEL5 and returns false, but tierLevel is still updated.
	 */
	public boolean setTierLevel(final int tierLevel) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        final boolean changed;
		if (tierLevel != this.tierLevel) {
			final BaseCustomMapMarker$TierIcon oldTierIcon = this.tierIcon;
			this.tierLevel = tierLevel;
			// A marker with a tier icon is not selectable. Zero and negative levels clear the tier
			// icon and make the marker selectable again.
			if (this.tierLevel > 0) {
				final int tierIconOrdinal = BaseCustomMapMarker$TierIcon.values().length - 1;
				// Level n uses values()[n - 1], capped at the last index. Level 1 gives LEVEL2,
				// level 4 gives LEVEL5, and level 9 also gives LEVEL5.
				final int tierIndex = (this.tierLevel - 1) <= tierIconOrdinal ? (this.tierLevel - 1) : tierIconOrdinal;
				this.tierIcon = BaseCustomMapMarker$TierIcon.values()[tierIndex];
				this.tierIconFile = createIconUri(getTierIconBasePath(), tierIconFileNames.get(this.tierIcon));
				this.selectable = false;
			} else {
				this.tierIcon = null;
				this.tierIconFile = null;
				this.selectable = true;
			}
			changed = !ComparisonUtil.isEqual(this.tierIcon, oldTierIcon);
		} else {
			changed = false;
		}
		return changed;
	}

    @Override
    public void getLocation(MapItem$MapItemLocationListener locationListener) {
        // use the user location if available
        if (userLocation != null) {
            // A location set with setLocation takes precedence over any location resolved by the
            // base class.
            locationListener.onMapItemLocation(this, userLocation);
        } else {
            super.getLocation(locationListener);
        }
    }

    @Override
    public Location2 getLocation() {
        // use the user location if available
        return userLocation != null ? userLocation : super.getLocation();
    }

    /**
     * Set an alternative location for this map marker. A copy of the supplied location is kept.
     * <p>
     * Using this method overrides the work of the {@link RendererContext.MapItemResolver}, only use if you are generating the location yourself.
     * </p>
     * 
     * @param location the alternative location for this map marker.
     */
    @Override
    public void setLocation(Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("setLocation(), location: ").append(location);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // A copy is stored, so later changes to the argument do not affect this marker. A null
        // argument throws NullPointerException.
        final Location2 previousLocation = this.userLocation;
        this.userLocation = location.copy();
        if (previousLocation != null) {
            previousLocation.release();
        }
    }

    @Override
    public boolean getSize(CustomMapMarker$Size size) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        boolean success = false;
        if (iconFile != null) {
            // Only the path part of the URI is used as the file path. On failure, size is left
            // untouched.
            String file = iconFile.getPath();
            Point imageSize = new Point(0, 0);
            success = ImageUtils.getImageSizeFromFile(file, imageSize);
            if (success) {
                size.width = imageSize.x;
                size.height = imageSize.y;
            }
        }
        return success;
    }

    @Override
    public boolean isInMapLayer() {
        // This only reflects what setMapLayer was last given; passing null marks the marker as not
        // in a layer.
        return mapLayer != null;
    }
    
    /**
     * Sets the current {@link MapLayer} displaying this marker.
     * 
     * @param mapLayer a {@link MapLayer} in which this map marker is currently being displayed.
     */
    public void setMapLayer(MapLayer mapLayer) {
        this.mapLayer = mapLayer;
    }

    /**
     * Releases the user location set with {@link #setLocation(Location2)}, if any.
     */
    public void releaseUserLocation() {
        if (userLocation != null) {
            userLocation.release();
            userLocation = null;
        }
    }

    /**
     * Returns the URI to the icon file.
     *
     * @return The URI to the icon file
     */
    @Override
    public URI getIconFile() {
        // A tier icon takes precedence over the normal icon file while tierLevel is above 0.
        return this.tierIconFile != null && this.tierLevel > 0 ? this.tierIconFile : this.iconFile;
    }
    
    @Override
    public Object getUserData() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return this.userData;
    }

    @Override
    public void setUserData(Object userData) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        this.userData = userData;
    }

    protected abstract String getIconBasePath();
    public abstract URI createIconUri(final String iconBasePath, final String relativeFileName);
    protected abstract String getTierIconBasePath();

    @Override
    protected final void resolveHandle(RendererContext.MapItemResolver mapItemResolver, T handle) {
        // This is never reached, because the handle is always null for markers built through these
        // constructors.
        throw new UnsupportedOperationException("This method is not used");
    }
}
