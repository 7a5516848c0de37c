package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.utils.RoadShieldComparator;
import com.obsatro.navui.sigtaskkit.utils.RoadShieldUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Implementation of the RoadShieldInfo interface. This is a combination of a list of RoadShield objects and a familiar
 * name for the sign post it represents.
 */
public final class SigRoadShieldInfo implements Road.RoadShieldInfo {

    /**
     * Guards the shield list for sorting, naming and printing. The familiar name field is read and
     * written outside it.
     */
    private final Object lock = new Object();

    private String familiarName = "";
    private final List<Road.RoadShield> roadShields = new ArrayList<Road.RoadShield>();

    /**
     * Construct an object with an empty list of road shields.
     * @param familiarName The familiar name for this signpost (destination name in many cases), can be null.
     */
    public SigRoadShieldInfo(final String familiarName) {
        this.familiarName = familiarName;
    }

    /**
     * Construct a road shield info object.
     * @param familiarName The familiar name for this signpost (destination name in many cases), can be null.
     * @param roadShields A list of road shield objects, describing the road shields present on this sign post. This can
     *            be null.
     */
    public SigRoadShieldInfo(final String familiarName, final List<Road.RoadShield> roadShields) {
        this.familiarName = familiarName;
        if (roadShields != null) {
            this.roadShields.addAll(roadShields);
        }
    }

    /**
     * Construct a copy of an existing road shield info object. Note that the RoadShield objects in the roadshield
     * list are not deep copied, but reused.
     * @param origin The object to copy the data from.
     */
    public SigRoadShieldInfo(final Road.RoadShieldInfo origin) {
        this.familiarName = origin.getFamiliarName();
        this.roadShields.addAll(origin.getRoadShields());
    }

    public void setFamiliarName(final String familiarName) {
        this.familiarName = familiarName;
    }

    @Override
    public String getFamiliarName() {
        // The name is read before the lock is taken. A sanitized value is never stored, so each
        // call starts from the raw name.
        final String original = familiarName;
        synchronized (lock) {
            // Sanitizing uses only the first shield, so the result depends on list order and
            // changes after sortRoadShields. It needs at least one shield, a direction on the
            // first one and a non-empty name. A null result falls back to the raw name.
            if (!roadShields.isEmpty() && roadShields.get(0).getDirection() != null
                    && ComparisonUtil.isNotEmpty(familiarName)) {
                final String sanitizedName = RoadShieldUtils.sanitizeFamiliarName(familiarName, roadShields.get(0));
                if (sanitizedName != null) {
                    return sanitizedName;
                }
            }
            return original;
        }
    }

    @Override
    public List<Road.RoadShield> getRoadShields() {
        synchronized (lock) {
            // This returns the internal list, not a copy, so changes made through it affect later
            // sorting and naming here.
            return roadShields;
        }
    }

    /**
     * Returns whether or not this roadshield item contains roadshield information.
     * @return if roadShields list is empty
     */
    public boolean isEmpty() {
        synchronized (lock) {
            return roadShields.isEmpty();
        }
    }

    /**
     * Sorts in place by the given weights. For a country in Europe, shields that are European
     * routes then go to the end.
     */
    public void sortRoadShields(final ISO3166Map.CountryId countryId, final Map<String, Integer> weightedRoadShields) {
        synchronized (lock) {
            if (roadShields != null && roadShields.size() > 1) {
                // Collections.sort is stable, so shields the comparator ranks equal keep their
                // order.
                Collections.sort(roadShields, new RoadShieldComparator(weightedRoadShields));

                if (ISO3166Map.isInEurope(countryId)) {
                    final List<Road.RoadShield> routesToBeMoved = new ArrayList<Road.RoadShield>();
                    for (final Road.RoadShield roadShield : roadShields) {
                        if (RoadShieldUtils.isEuropeanRoute(roadShield)) {
                            routesToBeMoved.add(roadShield);
                        }
                    }

                    if (!routesToBeMoved.isEmpty()) {
                        // Removing and re-adding keeps the European routes in sorted order. For
                        // example, [E40, A1, E19] becomes [A1, E40, E19].
                        roadShields.removeAll(routesToBeMoved);
                        roadShields.addAll(routesToBeMoved);
                    }
                }

            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SigRoadShieldInfo ( ");
        synchronized (lock) {
            if (roadShields.isEmpty()) {
                sb.append("0)");
            } else {
                sb.append("Familiar Name: ").append(familiarName);
                for (Road.RoadShield shield : roadShields) {
                    sb.append("[ Id: ").append(shield.getType());
                    sb.append(", txt: ").append(shield.getText());

                    Road.RoadShield.Direction dir = shield.getDirection();
                    sb.append(", dir: ").append(dir == null ? "none" : dir.toString()).append("]");
                }
            }
            sb.append(")");
        }
        return sb.toString();
    }
}
