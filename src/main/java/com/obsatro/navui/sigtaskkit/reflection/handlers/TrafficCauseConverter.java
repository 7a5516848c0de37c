/*
 * Converts a pair of integer cause codes into a SigCause holding a main-cause enum and a sub-cause
 * enum from TrafficIncident.DetailedInformation.Cause. The single static method first switches on
 * the main code, which fixes the main enum. It then switches on the sub code inside that branch,
 * which fixes the sub enum or leaves it null. The class has no fields, so no state carries over
 * between calls and they need no particular order. Main codes outside 1 to 31 raise a
 * TaskException instead of returning a result.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.trafficinfo.SigCause;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * Holds only static code. The class is final and its only constructor cannot complete, so neither
 * an instance nor a subclass can exist.
 */
public final class TrafficCauseConverter {

    /**
     * Private, so code outside the class cannot call it. The body throws as well, so a call from
     * inside the class or through reflection also fails rather than producing an instance.
     */
    private TrafficCauseConverter() {
        // AssertionError is an Error rather than an Exception, so catch blocks written for
        // Exception do not catch it and the failed construction is not silently absorbed.
        throw new AssertionError("");
    }

    /**
     * Translates a given main and sub causes to a {@link SigCause}
     * object.
     * 
     * @param mainCause The main cause of the {@link TrafficIncident}
     * @param subCause The sub cause of the {@link TrafficIncident}
     * @return The {@link SigCause} object, this maps the mainCause
     *         and subCause to a {@link SigCause} object
     */
    public static SigCause getSigCause(final int mainCause, final int subCause) {
        // Starts as null and is assigned in every numbered case. Only the default branch leaves it
        // unassigned, and that branch throws. So the main cause handed to SigCause at the end is
        // never null.
        TrafficIncident.DetailedInformation.Cause.MainCause sigMainCause = null;
        // Starts as null and, unlike the main cause, can reach the return still null. The inner
        // switches have no default, and main codes 7, 12, 14, 21 and 22 have no inner switch at
        // all. For example, getSigCause(2, 8) returns Accident with a null sub cause, and
        // getSigCause(2, 0) does the same.
        TrafficIncident.DetailedInformation.Cause.SubCause sigSubCause = null;
        // Main codes are matched exactly, with no range checks or arithmetic. Codes 1 to 31 each
        // have a case, and anything else, including 0, negative values and 32, falls to the
        // default and throws. The sub code is read only inside the chosen branch, so its meaning
        // depends on the main code: sub code 1 maps to a different enum under each main code that
        // has an inner switch.
        switch (mainCause) {
            // Main code 1 accepts only sub code 1. Any other sub code, such as 2 or 0, still
            // yields TrafficCongestion but pairs it with a null sub cause.
            case 1:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.TrafficCongestion;
                // The inner switch runs only after sigMainCause is set. A sub code that matches
                // nothing here therefore still produces a result, never an exception.
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.TrafficCongestionIncreasedVolumeOfTraffic;
                        break;
                }
                // This outer break is needed. Without it, control would fall into case 2,
                // overwrite sigMainCause with Accident and then run the accident sub-code switch
                // on the same sub code. Every outer break guards against that same fall-through
                // into the following main code.
                break;
            // Main code 2 takes sub codes 1 to 7. For example, getSigCause(2, 5) enters this
            // branch, sets Accident, matches inner case 5 and returns
            // AccidentAccidentInvolvingHazardousMaterials as the sub cause.
            case 2:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Accident;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentMultiVehicleAccident;
                        // Leaving out this break would fall through to inner case 2 and replace
                        // the multi-vehicle value with AccidentHeavyAccident. Each inner break
                        // prevents that kind of overwrite. It leaves only the inner switch, and
                        // the outer break that follows then ends the branch.
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentHeavyAccident;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentAccidentInvolvingLorry;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentAccidentInvolvingBus;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentAccidentInvolvingHazardousMaterials;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentAccidentOnOppositeLane;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AccidentUnsecuredAccident;
                        break;
                }
                break;
            // Main code 3 takes sub codes 1 to 3. The main constant is spelled Roadworks while its
            // sub constants begin with RoadWorks, and both spellings must stay as written because
            // they name existing enum constants.
            case 3:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Roadworks;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RoadWorksMajorRoadworks;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RoadWorksRoadMarkingWork;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RoadWorksSlowMovingRoadMaintenance;
                        break;
                }
                break;
            // Main code 4 takes sub codes 1 to 4. A sub code of 5 or more leaves NarrowLanes
            // paired with null.
            case 4:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.NarrowLanes;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.NarrowLanesContraflow;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.NarrowLanesHardShoulderClosed;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.NarrowLanesSlipLaneClosed;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.NarrowLanesCrawlerLaneClosed;
                        break;
                }
                break;
            // Main code 5 takes sub codes 1 to 6, mapped in the order listed. For instance, (5, 4)
            // gives ImpassibilityLandslips, and (5, 7) gives Impassibility with a null sub cause.
            case 5:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Impassibility;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityFlooding;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityDangerOfAvalanches;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityBlastingOfAvalanches;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityLandslips;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityChemicalSpillage;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ImpassibilityWinterClosure;
                        break;
                }
                break;
            // Main code 6 has the widest sub range in this method, 1 to 10. (6, 10) gives
            // SlipperyRoadRoadsSalted, while (6, 11) gives SlipperyRoad with a null sub cause.
            case 6:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.SlipperyRoad;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadHeavyFrostOnRoad;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadFuelOnRoad;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadMudOnRoad;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadSnowOnRoad;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadIceOnRoad;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadBlackIceOnRoad;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadOilOnRoad;
                        break;
                    case 8:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadLooseChippings;
                        break;
                    case 9:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadInstantBlackIce;
                        break;
                    case 10:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlipperyRoadRoadsSalted;
                        break;
                }
                break;
            // Main code 7 has no inner switch, so the sub code is ignored entirely. (7, 0) and (7,
            // 99) both return Aquaplaning with a null sub cause.
            case 7:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Aquaplaning;
                break;
            // Main code 8 accepts sub codes 1 and 2 only. Anything else keeps Fire and leaves the
            // sub cause null.
            case 8:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Fire;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.FireMajorFire;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.FireForestFire;
                        break;
                }
                break;
            // Main code 9 takes sub codes 1 to 9. For example, (9, 9) gives
            // HazardousDrivingConditionsFallingIce, while (9, 10) leaves the sub cause null.
            case 9:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.HazardousDrivingConditions;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsRockfalls;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsEarthquakeDamage;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsSewerCollapse;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsSubsidence;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsSnowDrifts;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsStormDamage;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsBurstPipe;
                        break;
                    case 8:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsVolcanoEruption;
                        break;
                    case 9:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.HazardousDrivingConditionsFallingIce;
                        break;
                }
                break;
            // Main code 10 takes sub codes 1 to 7. For example, (10, 5) gives
            // ObjectsOnTheRoadFallenTrees.
            case 10:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.ObjectsOnTheRoad;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadShedLoad;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadPartsOfVehicles;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadPartsOfTyres;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadBigObjects;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadFallenTrees;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadHubCaps;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ObjectsOnTheRoadWaitingVehicles;
                        break;
                }
                break;
            // Main code 11 takes sub codes 1 to 4. A sub code outside that range keeps
            // AnimalsOnRoadway and returns a null sub cause.
            case 11:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.AnimalsOnRoadway;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AnimalsOnRoadwayWildAnimals;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AnimalsOnRoadwayHerdOfAnimals;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AnimalsOnRoadwaySmallAnimals;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.AnimalsOnRoadwayLargeAnimals;
                        break;
                }
                break;
            // Main code 12 has no inner switch. Any sub code gives PeopleOnRoadway with a null sub
            // cause.
            case 12:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.PeopleOnRoadway;
                break;
            // Main code 13 takes sub codes 1 and 2 only.
            case 13:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.BrokenDownVehicles;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.BrokenDownVehiclesBrokenDownVehicleBurning;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.BrokenDownVehiclesBrokenDownUnlitVehicle;
                        break;
                }
                break;
            // Main code 14, like 7 and 12, ignores the sub code and always pairs its main cause
            // with null.
            case 14:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.VehicleOnWrongCarriageway;
                break;
            // Main code 15 takes sub codes 1 to 5. For example, (15, 2) gives
            // RescueAndRecoveryWorkInProgressRescueHelicopterLanding.
            case 15:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.RescueAndRecoveryWorkInProgress;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RescueAndRecoveryWorkInProgressEmergencyVehicles;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RescueAndRecoveryWorkInProgressRescueHelicopterLanding;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RescueAndRecoveryWorkInProgressPoliceActivityOngoing;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RescueAndRecoveryWorkInProgressMedicalEmergencyOngoing;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RescueAndRecoveryWorkInProgressChildAbductionInProgress;
                        break;
                }
                break;
            // Main code 16 takes sub codes 1 to 5. Values outside that range leave
            // RegulatoryMeasure with a null sub cause.
            case 16:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.RegulatoryMeasure;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RegulatoryMeasureSecurityAlert;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RegulatoryMeasureContagiousDisease;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RegulatoryMeasureEnvironmental;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RegulatoryMeasureSmogAlert;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RegulatoryMeasureBatchServiceInProgress;
                        break;
                }
                break;
            // Main code 17 takes sub codes 1 to 6. For example, (17, 6) gives
            // ExtremeWeatherConditionsBlizzard.
            case 17:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.ExtremeWeatherConditions;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsStrongWinds;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsDamagingHail;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsHurricane;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsThunderstorm;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsTornado;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ExtremeWeatherConditionsBlizzard;
                        break;
                }
                break;
            // Main code 18 takes sub codes 1 to 8. The sub constants repeat VisibilityReduced in
            // their names and must be referenced exactly as spelled.
            case 18:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.VisibilityReduced;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToFog;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToSmoke;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToHeavySnowfall;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToHeavyRain;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToHeavyHail;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToLowSunGlare;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToSandstorms;
                        break;
                    case 8:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.VisibilityReducedVisibilityReducedDueToSwarmsOfInsects;
                        break;
                }
                break;
            // Main code 19 takes sub codes 1 to 3. For example, (19, 3) gives
            // PrecipitationSoftHail.
            case 19:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.Precipitation;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.PrecipitationHeavyRain;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.PrecipitationHeavySnowfall;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.PrecipitationSoftHail;
                        break;
                }
                break;
            // Main code 20 takes sub codes 1 to 3. Other values keep RecklessPersons with a null
            // sub cause.
            case 20:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.RecklessPersons;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RecklessPersonsRecklessDriver;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RecklessPersonsGunfireOnRoad;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RecklessPersonsStoneThrowingPersons;
                        break;
                }
                break;
            // Main code 21 has no inner switch, so every sub code yields the same result with a
            // null sub cause.
            case 21:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.OverHeightWarningSystemTriggered;
                break;
            // Main code 22 also has no inner switch. The sub code is ignored and the sub cause
            // stays null.
            case 22:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.TrafficRegulationsChanged;
                break;
            // Main code 23 takes sub codes 1 to 9. For example, (23, 2) gives
            // MajorEventDemonstration and (23, 3) gives MajorEventDemonstrationWithVehicles.
            case 23:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.MajorEvent;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventSportsEvent;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventDemonstration;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventDemonstrationWithVehicles;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventConcert;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventFair;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventMilitaryTraining;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventEmergencyTraining;
                        break;
                    case 8:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventFestivity;
                        break;
                    case 9:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MajorEventProcession;
                        break;
                }
                break;
            // Main code 24 takes sub codes 1 to 4. For example, (24, 1) gives
            // ServiceNotOperatingFerryServiceNotOperating.
            case 24:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.ServiceNotOperating;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotOperatingFerryServiceNotOperating;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotOperatingPlaneServiceNotOperating;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotOperatingTrainServiceNotOperating;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotOperatingBusServiceNotOperating;
                        break;
                }
                break;
            // Main code 25 takes sub codes 1 to 5. The main constant is spelled ServiceNotUseable
            // and its sub constants begin with ServiceNotUsable, and both spellings must stay as
            // written because they name existing enum constants.
            case 25:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.ServiceNotUseable;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotUsableFuelStationClosed;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotUsableServiceAreaClosed;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotUsableServiceAreaBusy;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotUsableParkingFull;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.ServiceNotUsableCarParkClosed;
                        break;
                }
                break;
            // Main code 26 takes sub codes 1 to 8. For example, (26, 6) gives
            // SlowMovingVehiclesSnowplough.
            case 26:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.SlowMovingVehicles;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesSlowMovingMaintenanceVehicle;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesVehiclesSlowingToLookAtAccident;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesAbnormalLoad;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesAbnormalWideLoad;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesConvoy;
                        break;
                    case 6:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesSnowplough;
                        break;
                    case 7:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesDeicing;
                        break;
                    case 8:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.SlowMovingVehiclesSaltingVehicles;
                        break;
                }
                break;
            // Main code 27 takes sub codes 1 to 4. For example, (27, 4) gives
            // DangerousEndOfQueueQueueInTunnel.
            case 27:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.DangerousEndOfQueue;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.DangerousEndOfQueueSuddenEndOfQueue;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.DangerousEndOfQueueQueueOverHill;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.DangerousEndOfQueueQueueAroundBend;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.DangerousEndOfQueueQueueInTunnel;
                        break;
                }
                break;
            // Main code 28 takes sub codes 1 and 2 only.
            case 28:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.RiskOfFire;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RiskOfFireLeakageOfFuel;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.RiskOfFireLeakageOfGas;
                        break;
                }
                break;
            // Main code 29 takes sub codes 1 to 3. Other values keep TimeDelay with a null sub
            // cause.
            case 29:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.TimeDelay;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.TimeDelayTimeDelayAtFrontier;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.TimeDelayTimeDelayAtFerryPort;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.TimeDelayTimeDelayAtVehicleOnRailTerminal;
                        break;
                }
                break;
            // Main code 30 takes sub codes 1 and 2. For example, (30, 2) gives
            // PoliceCheckpointTemporaryPoliceCheckpoint.
            case 30:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.PoliceCheckpoint;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.PoliceCheckpointPermanentPoliceCheckpoint;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.PoliceCheckpointTemporaryPoliceCheckpoint;
                        break;
                }
                break;
            // Main code 31 is the highest mapped code and takes sub codes 1 to 5. A further main
            // code needs its own case above the default; otherwise calls with it keep throwing.
            case 31:
                sigMainCause = TrafficIncident.DetailedInformation.Cause.MainCause.MalfunctioningRoadsideEquipment;
                switch (subCause) {
                    case 1:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MalfunctioningRoadsideEquipmentRoadRailCrossingFailure;
                        break;
                    case 2:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MalfunctioningRoadsideEquipmentTunnelVentilationNotWorking;
                        break;
                    case 3:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MalfunctioningRoadsideEquipmentTrafficControlSignalsWorkingIncorrectly;
                        break;
                    case 4:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MalfunctioningRoadsideEquipmentEmergencyTelephonesNotWorking;
                        break;
                    case 5:
                        sigSubCause = TrafficIncident.DetailedInformation.Cause.SubCause.MalfunctioningRoadsideEquipmentAutomaticPaymentLanesNotWorking;
                        break;
                }
                break;
            // Reached only for main codes with no case, and the sub code is not examined on this
            // path. The message includes both inputs, so getSigCause(0, 1) throws with 0 and 1 in
            // its text. The method has no throws clause, which the compiler allows only for
            // unchecked exceptions, so callers are not forced to catch this one.
            default:
                throw new TaskException("Can't find a main cause for mainCase[" + mainCause + "] subCause[" + subCause + "]");
        }

        // Every path that gets here has set sigMainCause, so the result always carries a main
        // cause. The sub cause may still be null, and code that reads it from the returned
        // SigCause must allow for that.
        return new SigCause(sigMainCause, sigSubCause);

    }

}
