package com.obsatro.navui.taskkit.route;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator that sorts DisplayElements, most recent first and by name if this is unknown
 */
public class DisplayElementComparator implements Serializable, Comparator<DisplayElement> {


    @Override
    public int compare(DisplayElement lhs, DisplayElement rhs) {
        // A timestamp of 0 or less counts as unknown. If either side is unknown, ordering falls
        // through to the names.
        long lhsTimestamp = lhs.getTimestamp();
        long rhsTimestamp = rhs.getTimestamp();
        String lhsName = lhs.getDisplayName();
        String rhsName = rhs.getDisplayName();

        // Compare by timestamp, if available. Highest timestamp (most recent) comes first
        if (lhsTimestamp > 0 && rhsTimestamp > 0 && lhsTimestamp != rhsTimestamp) {
            // This returns -1 or 1 instead of subtracting, so large long timestamps cannot
            // overflow an int result.
            return (lhsTimestamp > rhsTimestamp) ? -1 : 1;
        }

        // Secondary sort by name, if available

        if (lhsName != null && rhsName != null) {
            // Names compare case-sensitively. A null name on either side makes the pair equal.
            return lhsName.compareTo(rhsName);
        }

       // There is no definitive way to order the elements, treat them as equal.
       return 0;
    }
}
