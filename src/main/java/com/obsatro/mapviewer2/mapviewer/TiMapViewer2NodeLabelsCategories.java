/*
 * Gives the 23 node label categories fixed codes 1 to 23; swigValue returns a code, and swigToEnum
 * maps it back.
 */
package com.obsatro.mapviewer2.mapviewer;

public enum TiMapViewer2NodeLabelsCategories {
    EiMapViewer2NodeLabelExit(1),
    EiMapViewer2NodeLabelJunction(2),
    EiMapViewer2NodeLabelBorder(3),
    EiMapViewer2NodeLabelCapital(4),
    EiMapViewer2NodeLabelLargeCity(5),
    EiMapViewer2NodeLabelMediumCity(6),
    EiMapViewer2NodeLabelSmallCity(7),
    EiMapViewer2NodeLabelTown(8),
    EiMapViewer2NodeLabelVillage(9),
    EiMapViewer2NodeLabelSmallVillage(10),
    EiMapViewer2NodeLabelTinyVillage(11),
    EiMapViewer2NodeLabelNamedPlace(12),
    EiMapViewer2NodeLabelAirport(13),
    EiMapViewer2NodeLabelStation(14),
    EiMapViewer2NodeLabelSubway(15),
    EiMapViewer2NodeLabelLake(16),
    EiMapViewer2NodeLabelIsland(17),
    EiMapViewer2NodeLabelForest(18),
    EiMapViewer2NodeLabelBuildUpArea(19),
    EiMapViewer2NodeLabelIndustrialArea(20),
    EiMapViewer2NodeLabelPark(21),
    EiMapViewer2NodeLabelCountry(22),
    EiMapViewer2NodeLabelState(23);

    public final int swigValue() {
        return swigIndex;
    }

    public static TiMapViewer2NodeLabelsCategories swigToEnum(int swigValue) {
        TiMapViewer2NodeLabelsCategories[] swigValues = TiMapViewer2NodeLabelsCategories.class.getEnumConstants();
        // Codes start at 1, so position i holds code i+1 and this check never matches. For
        // example, 1 finds EiMapViewer2NodeLabelJunction at position 1 with code 2, and the scan
        // then returns EiMapViewer2NodeLabelExit; 23 is not below the length 23 and goes straight
        // to the scan.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
            return swigValues[swigValue];
        for (TiMapViewer2NodeLabelsCategories swigEnum : swigValues)
            if (swigEnum.swigIndex == swigValue)
                return swigEnum;
        // Codes 0 and 24 or above match nothing and land here.
        throw new IllegalArgumentException("No enum " + TiMapViewer2NodeLabelsCategories.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private TiMapViewer2NodeLabelsCategories(int swigValue) {
        this.swigIndex = swigValue;
        // Leaves the counter at 24, one past EiMapViewer2NodeLabelState.
        NodeLabelsCategoriesCounter.nextIndex = swigValue+1;
    }

    private final int swigIndex;
}
