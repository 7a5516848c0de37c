/*
 * Declares the results an observable action exposes about a map element: its correction types,
 * country, current speed limit and location.
 */
package com.obsatro.navui.appkit.action;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.ISO3166Map;

import java.util.EnumSet;

/**
 * Finds out which map corrections the selected map element supports.
 */
public interface CheckSupportedMapCorrectionsAction extends ObservableAction {
    /**
     * An EnumSet, so each correction type appears at most once.
     */
    EnumSet<MapCorrectionTask.CorrectionType> getAvailableCorrections();

    ISO3166Map.CountryId getCountry();

    int getCurrentSpeedLimit();

    Location2 getLocation();
}
