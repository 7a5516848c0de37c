/*
 * Immutable pair of accuracy and position type, used as the change-tracking key for position
 * logging. Equality needs both fields to match. hashCode computes 31*(31+accuracy)+positionType,
 * so accuracy 1 and type 0 give 992.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

class DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo {

    final int accuracy;
    final int positionType;

    /**
     * The position query passes its realtime position type as newAccuracy.
     */
    public DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo(int newAccuracy, int newPositionType) {
        this.accuracy = newAccuracy;
        this.positionType = newPositionType;
    } //public PositionAvailableInfo(..., int newPositionType) {

    @Override
    public boolean equals(Object obj) {
        boolean compares = true;
        if (obj == null || !(obj instanceof DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo)) {
            compares = false;
        } else {
            final DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo info = (DrivingContextInfoHandler$PositionShortPeriodQuery$PositionAvailableInfo) obj;
            if (!((info.positionType == this.positionType) && (info.accuracy == this.accuracy))) {
                compares = false;
            }
        }
        return compares;
    } //public boolean equals(Object obj) {

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + accuracy;
        return prime * result + positionType;
    } //public int hashCode() {
}
