package com.obsatro.iconassets2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Selects icon ids from sets of icon candidates according to the display
 * density, the usage type and the required width.
 */
public final class IconSelection {

    /**
     * Do not use! non-instanciable class.
     */
    private IconSelection() {
    }

    /**
     * Square reference size per density, the target of the nearest-size search below. Undefined
     * and any other value give 0x0.
     */
    private static final IntPair defaultSize(final TIconDpi iconDpi) {
        IntPair dimensions;
        switch (iconDpi) {
        case EDpiLdpi:
            dimensions = new IntPair(24, 24);
            break;
        case EDpiMdpi:
            dimensions = new IntPair(32, 32);
            break;
        case EDpiHdpi:
            dimensions = new IntPair(48, 48);
            break;
        case EDpiXhdpi:
            dimensions = new IntPair(64, 64);
            break;
        case EDpiUndefined:
            dimensions = new IntPair(0, 0);
            break;
        default:
            dimensions = new IntPair(0, 0);
            break;
        }
        return dimensions;
    }

    /**
     * Sorts the given list in place by width. Returns the ids of the narrowest group, the widest
     * group, or the icons strictly between the two.
     */
    private static final List<Integer> pickIconIdsByWidth(final List<IconInfo> container,
            final IconWidth widthNeed) {

        int lowerIndex = 0;
        int upperIndex = 0;

        List<Integer> returnValue = new ArrayList<Integer>();

        if (!container.isEmpty()) {
            Collections.sort(container, new IconWidthComparator());
            // Index of the last icon having the smallest width
            int firstWidth = container.get(0).width;
            // Stays 0 for a single icon and equals the last index when all widths are equal.
            int firstWidthEnd = 0;
            for (int i = 1; i < container.size(); ++i) {
                if (firstWidth != container.get(i).width) {
                    firstWidthEnd = i - 1;
                    break;
                }
                firstWidthEnd = i;
            }

            // Index of the first icon having the largest width
            int lastWidth = container.get(container.size() - 1).width;
            // Stays 0 for a single icon and also ends at 0 when all widths are equal.
            int lastWidthStart = 0;
            for (int i = container.size() - 2; i >= 0; --i) {
                if (lastWidth != container.get(i).width) {
                    lastWidthStart = i + 1;
                    break;
                }
                lastWidthStart = i;
            }

            switch (widthNeed) {
            case Wide:
    // We return the widest ones
                upperIndex = container.size() - 1;
                lowerIndex = lastWidthStart;
                break;
            case Normal:
                // Example: widths 30,30,40,52 give firstWidthEnd 1 and lastWidthStart 3, so Normal
                // returns only the 40. With two distinct widths nothing lies between, so Normal
                // gives the narrowest group. With one width it gives all.
                if (firstWidthEnd + 1 < lastWidthStart) {
                    lowerIndex = firstWidthEnd + 1;
                } else {
                    lowerIndex = 0;
                }
                if (firstWidthEnd + 1 <= lastWidthStart) {
                    upperIndex = lastWidthStart - 1;
                } else {
                    upperIndex = container.size() - 1;
                }
                break;
            case Narrow:
                lowerIndex = 0;
                upperIndex = firstWidthEnd;
                break;
            // The public entry rejects other widths before calling, so this is not reached from
            // it. Here every id is returned.
            default:
                upperIndex = container.size() - 1;
                break;
            }

            for (int i = lowerIndex; i <= upperIndex; ++i) {
                returnValue.add(container.get(i).iconId);
            }
        }

        return returnValue;
    }

    private static final boolean isValidWidth(final IconWidth width) {
        return width == IconWidth.Narrow || width == IconWidth.Normal || width == IconWidth.Wide;
    }

    /**
     * Road shield sizes per density: a square base and two wider forms of the same height. Heights
     * run 18, 24, 36, 48. Callers here read only the first entry's height.
     */
    private static final ArrayList<IntPair> sizeCandidates(TIconDpi iconDpi) {
        ArrayList<IntPair> returnValue = new ArrayList<IntPair>();
         switch(iconDpi) {
            case EDpiLdpi:
                returnValue.add(new IntPair(18, 18));
                returnValue.add(new IntPair(30, 18));
                returnValue.add(new IntPair(39, 18));
                break;
            case EDpiMdpi:
                returnValue.add(new IntPair(24, 24));
                returnValue.add(new IntPair(40, 24));
                returnValue.add(new IntPair(52, 24));
                break;
            case EDpiHdpi:
                returnValue.add(new IntPair(36, 36));
                returnValue.add(new IntPair(60, 36));
                returnValue.add(new IntPair(78, 36));
                break;
            case EDpiXhdpi:
                returnValue.add(new IntPair(48, 48));
                returnValue.add(new IntPair(80, 48));
                returnValue.add(new IntPair(104, 48));
                break;
            case EDpiUndefined:
                returnValue.add(new IntPair(0, 0));
                returnValue.add(new IntPair(0, 0));
                returnValue.add(new IntPair(0, 0));
                break;
        }

        return returnValue;
    }

    /**
     * Height of the first candidate: 18, 24, 36 or 48.
     */
    private static final int defaultHeight(final TIconDpi dpi) {
        return sizeCandidates(dpi).get(0).second;
    }

    /**
     * Height band for a density, bounded by the midpoints between neighbouring default heights:
     * 21, 30 and 42. Example: Mdpi gives (21, 30]. The caller excludes the lower bound, so the
     * bands never overlap.
     */
    private static final IntPair sizeBoundsFor(final TIconDpi dpi) {
        int minHeight = 0;
        int maxHeight = 0;
        int middle = 0;

        switch (dpi) {
        case EDpiLdpi:
            middle = (defaultHeight(TIconDpi.EDpiLdpi) + defaultHeight(TIconDpi.EDpiMdpi)) / 2;
            minHeight = 0;
            maxHeight = middle;
            break;
        case EDpiMdpi:
            middle = (defaultHeight(TIconDpi.EDpiLdpi) + defaultHeight(TIconDpi.EDpiMdpi)) / 2;
            minHeight = middle;
            middle = (defaultHeight(TIconDpi.EDpiMdpi) + defaultHeight(TIconDpi.EDpiHdpi)) / 2;
            maxHeight = middle;
            break;
        case EDpiHdpi:
            middle = (defaultHeight(TIconDpi.EDpiMdpi) + defaultHeight(TIconDpi.EDpiHdpi)) / 2;
            minHeight = middle;
            middle = (defaultHeight(TIconDpi.EDpiHdpi) + defaultHeight(TIconDpi.EDpiXhdpi)) / 2;
            maxHeight = middle;
            break;
        case EDpiXhdpi:
            middle = (defaultHeight(TIconDpi.EDpiHdpi) + defaultHeight(TIconDpi.EDpiXhdpi)) / 2;
            minHeight = middle;
            // Xhdpi takes every height above 42.
            maxHeight = Integer.MAX_VALUE;
            break;
        case EDpiUndefined:
            minHeight = 0;
            break;
        default:
            break;
        }

        return new IntPair(minHeight, maxHeight);
    }

    /**
     * Accepts only the four concrete density levels. The public methods return an empty list for
     * any other value.
     */
    private static final boolean isSupportedDpi(final TIconDpi dpi) {
        return dpi != TIconDpi.EDpiUndefined && (dpi == TIconDpi.EDpiLdpi
                || dpi == TIconDpi.EDpiMdpi
                || dpi == TIconDpi.EDpiHdpi
                || dpi == TIconDpi.EDpiXhdpi);
    }

    /**
     * @param icons
     *            The container of valid candidates.
     * @param dpi
     *            The TIconDpi for the device.
     * @param usageTypeMask
     *            Usage type flags which all have to be supported by an icon.
     * @return Candidate ids, or an empty list if none found.
     */
    public static final List<Integer> selectIconIds(final List<IconInfo> icons, final TIconDpi dpi,
            final int usageTypeMask) {

        // Also serves as the result, returned empty when nothing qualifies.
        List<Integer> actionOverDistance = new ArrayList<Integer>();

        if (!isSupportedDpi(dpi)) {
            return actionOverDistance;
        }

        ArrayList<IconInfo> actionCandidates = new ArrayList<IconInfo>();
        for (IconInfo icon : icons) {
            // An icon must carry every requested bit. A mask of 0 accepts every icon.
            if ((icon.usageTypeMask & usageTypeMask) == usageTypeMask) {
                actionCandidates.add(icon);
            }
        }

        if (actionCandidates.isEmpty()) {
            return actionOverDistance;
        }

        // Go trough the action candidates and check if we have an icon for actual
        // Dpi
        for (IconInfo candidate : actionCandidates) {
            // Every icon made for this exact density is returned, not just one.
            if (candidate.iconDpi == dpi) {
                actionOverDistance.add(candidate.iconId);
            }
        }

        // If we did not find an icon, choose one from the dpi levels
        if (actionOverDistance.isEmpty()) {
            // Exactly four candidates are taken as one per density level. After sorting by area,
            // the density's rank picks the index. Any other count uses the nearest-size search.
            if (actionCandidates.size() == 4) {
                Collections.sort(actionCandidates, new IconSizeComparator());
                switch (dpi) {
                case EDpiLdpi:
                    actionOverDistance.add(actionCandidates.get(0).iconId);
                    break;
                case EDpiMdpi:
                    actionOverDistance.add(actionCandidates.get(1).iconId);
                    break;
                case EDpiHdpi:
                    actionOverDistance.add(actionCandidates.get(2).iconId);
                    break;
                case EDpiXhdpi:
                    actionOverDistance.add(actionCandidates.get(3).iconId);
                    break;
                default:
    // We should never get here
                    break;
                }
            } else {
    // Below codes are not reachable if have four icon demos.

                IntPair cPixelSize = defaultSize(dpi);
                // Distance is |dw|+|dh| from the density's reference size. Example: for Mdpi
                // (32x32) a 24x24 icon scores 16 and a 48x48 one scores 32. On a tie the first
                // candidate wins, because the test is strict.
                int minDiff = Integer.MAX_VALUE;
                IconInfo bestFound = null;

                int defaultWidth = cPixelSize.first;
                int defaultHeight = cPixelSize.second;

                      for (IconInfo ii : actionCandidates) {
                          int diff = Math.abs(defaultWidth - ii.width) + Math.abs(defaultHeight
                                  - ii.height);

                          if (diff < minDiff) {
                              minDiff = diff;
                              bestFound = ii;
                          }
                      }

                actionOverDistance.add(bestFound.iconId);
            }
        }

        return actionOverDistance;
    }

    /**
     * Get icons of required DPI, and sort them by width. Pick the narrow,
     * normal or wide ones.
     *
     * @param icons
     *            The container of valid candidates.
     * @param dpi
     *            The TIconDpi for the device.
     * @param width
     *            Need for given width: Narrow, Normal or Wide.
     *
     * @return List of ids, if no icon can be found an empty list is
     *         returned.
     */
    public static final List<Integer> selectIconIdsForRoadShield(final List<IconInfo> icons,
                      final TIconDpi dpi, final IconWidth width) {

        List<Integer> returnValue;
        int lowerHeightBoundary = 0;
        int upperHeightBoundary = 0;

        // Empty input, an unsupported density or an unsupported width each yield an empty list.
        if (icons.isEmpty()) {
            returnValue = new ArrayList<Integer>();
            return returnValue;
        }

        if (!isSupportedDpi(dpi) || !isValidWidth(width)) {
            returnValue = new ArrayList<Integer>();
            return returnValue;
        }

        // Go trough the candidates and keep the ones for given dpi
        ArrayList<IconInfo> container = new ArrayList<IconInfo>();
        for (IconInfo icon : icons) {
            if (dpi == icon.iconDpi) {
                container.add(icon);
            }
        }

        // If no icons found for actual DPI, get them according to height based
        // deviation
        if (container.isEmpty()) {
            // This fallback ignores each icon's own density. It selects by height alone, within
            // the band for the requested density.
            IntPair defaultHeights = sizeBoundsFor(dpi);
            lowerHeightBoundary = defaultHeights.first;
            upperHeightBoundary = defaultHeights.second;

            // Check for size boundaries
            for (IconInfo icon : icons) {
                if (icon.height > lowerHeightBoundary &&
                    icon.height <= upperHeightBoundary) {
                    container.add(icon);
                }
            }
        }

        // May still be empty when no icon falls within the band.
        returnValue = pickIconIdsByWidth(container, width);
        return returnValue;
    }
}
