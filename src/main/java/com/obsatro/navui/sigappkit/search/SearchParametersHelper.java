/*
 * Works out how far a search should reach, given where it is anchored, the POI category and the
 * country the route guidance task reports as current. getSearchRadius picks a radius from the
 * location modifier type. It reads a fixed theme value, a per-country near radius, or a
 * per-category radius scaled by a per-country multiplier. The three static maps are filled from
 * theme resources on first use and then reused for the life of the process. Each fill and lookup
 * synchronizes on the map it touches, and a map that is still empty counts as not yet loaded.
 */
package com.obsatro.navui.sigappkit.search;

import android.content.Context;

import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Theme;

import java.util.EnumMap;
import java.util.Map;

/**
 * A helper class to look up search radii and distance multipliers from the theme.
 */
public final class SearchParametersHelper {

	/**
	 * Near-search radius per country, filled by getNearRadius from two parallel theme arrays.
	 * Countries missing here fall back to the single theme value nearSearchRadius.
	 */
	private static final Map<CountryId, Integer> nearRadiusByCountry = new EnumMap<CountryId, Integer>(CountryId.class);

	/**
	 * Along-route radius per POI category, filled in one pass by getCategoryRadius. Each entry is
	 * 1000 when its theme attribute gives no value.
	 */
	private static final Map<CategoryType, Integer>    categoryRadii           = new EnumMap<CategoryType, Integer>(CategoryType.class);
    /**
     * Distance multiplier per country, filled like nearRadiusByCountry but from the
     * searchDistanceMultiplier arrays. It scales only the category radii.
     */
    private static final Map<CountryId, Integer> countrySearchMultipliers = new EnumMap<CountryId, Integer>(CountryId.class);

    /**
     * Throwing here means the class cannot be instantiated even through reflection, so all access
     * goes through the static methods.
     */
    private SearchParametersHelper() {
        throw new AssertionError("Singleton");
    }
    private static void putCategoryRadius(Context p_context, CategoryType p_categoryType, int p_resource) {
	    // 1000 is passed as the default, so a theme without this attribute still yields a usable
	    // radius.
	    int radius = Theme.getInteger(p_context, p_resource, 1000);
        categoryRadii.put(p_categoryType, Integer.valueOf(radius));
    }	
	
	/**
	 * A type with no matching case leaves the result at -1, and a null p_type throws
	 * NullPointerException from the enum switch. Only the ALONG_ROUTE cases use p_categoryType.
	 */
	public static int getSearchRadius(RouteGuidanceTask p_routeGuidanceTask, Context p_context, LocationModifierType p_type, CategoryType p_categoryType) {
		int searchRadius = -1;
		switch (p_type) {
			case IN_CITY:
				// IN_CITY and WHOLE_MAP each read one theme value, -1 if unset, with no country
				// lookup or scaling.
				searchRadius = Theme.getInteger(p_context, R.attr.inCitySearchRadius, -1);
				break;
			case WHOLE_MAP:
				searchRadius = Theme.getInteger(p_context, R.attr.wholeMapSearchRadius, -1);
				break;
			case NEAR_DEPARTURE_POINT:
			case NEAR_DEPARTURE_POINT_FIXED:
			case NEAR_POINT_ON_MAP:
			case NEAR_POINT_ON_MAP_FIXED:
			case NEAR_ME:
			case NEAR_DESTINATION:
			case NEAR_DESTINATION_FIXED:
			case NEAR_ME_FIXED:
				// Every NEAR_ variant, fixed or not, resolves to the same per-country near radius.
				searchRadius = getNearRadius(p_routeGuidanceTask, p_context);
				break;
			case ALONG_ROUTE:
			case ALONG_ROUTE_FIXED:
				// Along-route radii depend on the category and are multiplied by the current
				// country's multiplier. A null category gives 0.
				searchRadius = getCategoryRadius(p_routeGuidanceTask, p_context, p_categoryType);
				break;
		}
		return searchRadius;
	}

	/**
	 * Returns 1 when the task has no current country or the country has no entry in the multiplier
	 * arrays. Example: a multiplier of 2 turns a category radius of 500 into 1000.
	 */
	public static int getCountrySearchDistanceMultiplier(RouteGuidanceTask p_routeGuidanceTask, Context p_context) {
		int multiplier = 1;
		Country country = p_routeGuidanceTask.getCurrentCountry();
        if (country != null) {
            // The first caller to find the map empty loads it while holding the map's lock, so
            // other threads wait rather than load it twice.
            synchronized (countrySearchMultipliers) {
                if (countrySearchMultipliers.isEmpty()) {
					populateCountryMap(countrySearchMultipliers,
                        p_context, CountryId.class, "COUNTRY_", R.attr.searchDistanceMultiplierCountries, R.attr.searchDistanceMultiplierValues);
				}
			}
            // The lookup takes the same lock again, so it never reads the map while another thread
            // is still filling it.
            synchronized (countrySearchMultipliers) {
                Integer mult = countrySearchMultipliers.get(country.getCountryCode());
                if (mult != null) {
                    multiplier = mult.intValue();
                }
            }
		}
		return multiplier;
	}	
	
	/**
	 * Resolves the near radius for the task's current country. It loads nearRadiusByCountry on
	 * first use, the same way the multiplier map is loaded.
	 */
	private static int getNearRadius(RouteGuidanceTask p_routeGuidanceTask, Context p_context) {
		Country country = p_routeGuidanceTask.getCurrentCountry();
		Integer radius = null;
		if (country != null) {
			synchronized (nearRadiusByCountry) {
				if (nearRadiusByCountry.isEmpty()) {
					populateCountryMap(nearRadiusByCountry,
                        p_context, CountryId.class, "COUNTRY_", R.attr.nearSearchRadiusCountries, R.attr.nearSearchRadiusValues);
				}
			}
			synchronized (nearRadiusByCountry) {
				radius = nearRadiusByCountry.get(country.getCountryCode());
			}
		}

		// Both a missing current country and an unlisted country fall back to the theme's
		// nearSearchRadius, or -1 if that is unset too.
		return radius != null ? radius.intValue() : Theme.getInteger(p_context, R.attr.nearSearchRadius, -1);
	}
	/**
	 * Pairs a string array with an int array by index. The key is the enum constant named
	 * mapKeyPrefix plus the string, so entry i becomes COUNTRY_<countries[i]> mapped to radii[i].
	 * A name with no matching constant throws IllegalArgumentException from Enum.valueOf, and a
	 * repeated name keeps the later value.
	 */
	private static <T extends Enum<T>> void populateCountryMap(Map<T, Integer> map,
            Context context, Class<T> mapKeyType, String mapKeyPrefix, int p_idArrayOfIds, int p_idArrayOfInts) {
		String[] countries = context.getResources().getStringArray(Theme.getResourceId(context, p_idArrayOfIds));
		int[] radii = context.getResources().getIntArray(Theme.getResourceId(context, p_idArrayOfInts));
		
		// This check runs before anything is put, so on a length mismatch the map stays empty.
		if (countries.length != radii.length) {
			throw new IllegalStateException("Integer map arrays are different lengths!");
		}

		for (int i = 0; i < countries.length; i++) {
			map.put(Enum.valueOf(mapKeyType, mapKeyPrefix + countries[i]), Integer.valueOf(radii[i]));
		}
	}
	private static int getCategoryRadius(RouteGuidanceTask p_routeGuidanceTask, Context p_context, CategoryType p_categoryType) {
		// A null category returns 0 without reading the theme or the country multiplier.
		if(p_categoryType == null){
			return 0;
		}else {
			synchronized (categoryRadii) {
				// Runs once, on the first call with a non-null category, and loads every category
				// listed below under the map's lock.
				if (categoryRadii.isEmpty()) {

					putCategoryRadius(p_context, CategoryType.AIRPORT, R.attr.poiSearchRadiusAirport);
					putCategoryRadius(p_context, CategoryType.AMUSEMENT_PARK, R.attr.poiSearchRadiusAmusementPark);
					putCategoryRadius(p_context, CategoryType.BEACH, R.attr.poiSearchRadiusBeach);
					putCategoryRadius(p_context, CategoryType.BEAUTY, R.attr.poiSearchRadiusBeauty);
					putCategoryRadius(p_context, CategoryType.BUS_STATION, R.attr.poiSearchRadiusBusStation);
					putCategoryRadius(p_context, CategoryType.CAMPING_GROUND, R.attr.poiSearchRadiusCampingGround);
					putCategoryRadius(p_context, CategoryType.CAR_DEALER, R.attr.poiSearchRadiusCarDealer);
					putCategoryRadius(p_context, CategoryType.CAR_REPAIR_FACILITY, R.attr.poiSearchRadiusCarRepairFacility);
					putCategoryRadius(p_context, CategoryType.CARWASH, R.attr.poiSearchRadiusCarwash);
					putCategoryRadius(p_context, CategoryType.CASH_DISPENSER, R.attr.poiSearchRadiusCashDispenser);
					putCategoryRadius(p_context, CategoryType.CASINO, R.attr.poiSearchRadiusCasino);
					putCategoryRadius(p_context, CategoryType.CHURCH, R.attr.poiSearchRadiusChurch);
					putCategoryRadius(p_context, CategoryType.CINEMA, R.attr.poiSearchRadiusCinema);
					putCategoryRadius(p_context, CategoryType.CITY_CENTER, R.attr.poiSearchRadiusCityCenter);
					putCategoryRadius(p_context, CategoryType.COLLEGE_OR_UNIVERSITY, R.attr.poiSearchRadiusCollegeOrUniversity);
					putCategoryRadius(p_context, CategoryType.COMPANY, R.attr.poiSearchRadiusCompany);
					putCategoryRadius(p_context, CategoryType.CONCERT_HALL, R.attr.poiSearchRadiusConcertHall);
					putCategoryRadius(p_context, CategoryType.CONVENTION_CENTRE, R.attr.poiSearchRadiusConventionCentre);
					putCategoryRadius(p_context, CategoryType.COURTHOUSE, R.attr.poiSearchRadiusCourthouse);
					putCategoryRadius(p_context, CategoryType.CULTURAL_CENTER, R.attr.poiSearchRadiusCulturalCenter);
					putCategoryRadius(p_context, CategoryType.DENTIST, R.attr.poiSearchRadiusDentist);
					putCategoryRadius(p_context, CategoryType.DOCTOR, R.attr.poiSearchRadiusDoctor);
					putCategoryRadius(p_context, CategoryType.DRIVE_THROUGH_BOTTLE_SHOP, R.attr.poiSearchRadiusDriveThroughBottleShop);
					putCategoryRadius(p_context, CategoryType.EMBASSY, R.attr.poiSearchRadiusEmbassy);
					putCategoryRadius(p_context, CategoryType.EXHIBITION_CENTER, R.attr.poiSearchRadiusExhibitionCenter);
					putCategoryRadius(p_context, CategoryType.FERRY_TERMINAL, R.attr.poiSearchRadiusFerryTerminal);
					putCategoryRadius(p_context, CategoryType.FIRESTATION, R.attr.poiSearchRadiusFirestation);
					putCategoryRadius(p_context, CategoryType.FRONTIER_CROSSING, R.attr.poiSearchRadiusFrontierCrossing);
					putCategoryRadius(p_context, CategoryType.GENERAL_PARKING, R.attr.poiSearchRadiusGeneralParking);
					putCategoryRadius(p_context, CategoryType.GOLF_COURSE, R.attr.poiSearchRadiusGolfCourse);
					putCategoryRadius(p_context, CategoryType.GOVERNMENT_OFFICE, R.attr.poiSearchRadiusGovernmentOffice);
					putCategoryRadius(p_context, CategoryType.HOSPITAL_OR_POLYCLINIC, R.attr.poiSearchRadiusHospitalOrPolyclinic);
					putCategoryRadius(p_context, CategoryType.HOTEL_OR_MOTEL, R.attr.poiSearchRadiusHotelOrMotel);
					putCategoryRadius(p_context, CategoryType.ICE_SKATING_RINK, R.attr.poiSearchRadiusIceSkatingRink);
					putCategoryRadius(p_context, CategoryType.LEGAL_ATTORNEY, R.attr.poiSearchRadiusLegalAttorney);
					putCategoryRadius(p_context, CategoryType.LEGAL_OTHER, R.attr.poiSearchRadiusLegalOther);
					putCategoryRadius(p_context, CategoryType.LEISURE_CENTRE, R.attr.poiSearchRadiusLeisureCentre);
					putCategoryRadius(p_context, CategoryType.LIBRARY, R.attr.poiSearchRadiusLibrary);
					putCategoryRadius(p_context, CategoryType.MOUNTAIN_PASS, R.attr.poiSearchRadiusMountainPass);
					putCategoryRadius(p_context, CategoryType.MOUNTAIN_PEAK, R.attr.poiSearchRadiusMountainPeak);
					putCategoryRadius(p_context, CategoryType.MUSEUM, R.attr.poiSearchRadiusMuseum);
					putCategoryRadius(p_context, CategoryType.MUSIC_CENTRE, R.attr.poiSearchRadiusMusicCentre);
					putCategoryRadius(p_context, CategoryType.NIGHTLIFE, R.attr.poiSearchRadiusNightlife);
					putCategoryRadius(p_context, CategoryType.OPEN_PARKING, R.attr.poiSearchRadiusOpenParking);
					putCategoryRadius(p_context, CategoryType.OPERA, R.attr.poiSearchRadiusOpera);
					putCategoryRadius(p_context, CategoryType.PARK_AND_RECREATION_AREA, R.attr.poiSearchRadiusParkAndRecreationArea);
					putCategoryRadius(p_context, CategoryType.PARKING_GARAGE, R.attr.poiSearchRadiusParkingGarage);
					putCategoryRadius(p_context, CategoryType.PETROL_STATION, R.attr.poiSearchRadiusPetrolStation);
					putCategoryRadius(p_context, CategoryType.PHARMACY, R.attr.poiSearchRadiusPharmacy);
					putCategoryRadius(p_context, CategoryType.PLACE_OF_WORSHIP, R.attr.poiSearchRadiusPlaceOfWorship);
					putCategoryRadius(p_context, CategoryType.PLAYING_FIELD, R.attr.poiSearchRadiusPlayingField);
					putCategoryRadius(p_context, CategoryType.POLICE_STATION, R.attr.poiSearchRadiusPoliceStation);
					putCategoryRadius(p_context, CategoryType.POSTOFFICE, R.attr.poiSearchRadiusPostoffice);
					putCategoryRadius(p_context, CategoryType.RAILWAY_STATION, R.attr.poiSearchRadiusRailwayStation);
					// RECREATION reads the same attribute as PARK_AND_RECREATION_AREA, so the two
					// categories always share a radius.
					putCategoryRadius(p_context, CategoryType.RECREATION, R.attr.poiSearchRadiusParkAndRecreationArea);
					putCategoryRadius(p_context, CategoryType.RENT_CAR_FACILITY, R.attr.poiSearchRadiusRentCarFacility);
					putCategoryRadius(p_context, CategoryType.RENT_CAR_PARKING, R.attr.poiSearchRadiusRentCarParking);
					putCategoryRadius(p_context, CategoryType.REST_AREA, R.attr.poiSearchRadiusRestArea);
					putCategoryRadius(p_context, CategoryType.RESTAURANT, R.attr.poiSearchRadiusRestaurant);
					putCategoryRadius(p_context, CategoryType.RESTAURANT_AREA, R.attr.poiSearchRadiusRestaurantArea);
					putCategoryRadius(p_context, CategoryType.SCENIC_PANORAMIC_VIEW, R.attr.poiSearchRadiusScenicPanoramicView);
					putCategoryRadius(p_context, CategoryType.SCHOOL, R.attr.poiSearchRadiusSchool);
					putCategoryRadius(p_context, CategoryType.SHOP, R.attr.poiSearchRadiusShop);
					putCategoryRadius(p_context, CategoryType.SHOPPING_CENTER, R.attr.poiSearchRadiusShoppingCenter);
					putCategoryRadius(p_context, CategoryType.SPORTS_CENTRE, R.attr.poiSearchRadiusSportsCentre);
					putCategoryRadius(p_context, CategoryType.STADIUM, R.attr.poiSearchRadiusStadium);
					putCategoryRadius(p_context, CategoryType.SWIMMING_POOL, R.attr.poiSearchRadiusSwimmingPool);
					putCategoryRadius(p_context, CategoryType.TENNIS_COURT, R.attr.poiSearchRadiusTennisCourt);
					putCategoryRadius(p_context, CategoryType.THEATRE, R.attr.poiSearchRadiusTheatre);
					putCategoryRadius(p_context, CategoryType.TOURIST_ATTRACTION, R.attr.poiSearchRadiusTouristAttraction);
					putCategoryRadius(p_context, CategoryType.TOURIST_INFORMATION_OFFICE, R.attr.poiSearchRadiusTouristInformationOffice);
					putCategoryRadius(p_context, CategoryType.TRUCK_STOP_SERVICE, R.attr.poiSearchRadiusTruckStopService);
					putCategoryRadius(p_context, CategoryType.VETERINARIAN, R.attr.poiSearchRadiusVeterinarian);
					putCategoryRadius(p_context, CategoryType.WATERSPORT, R.attr.poiSearchRadiusWatersport);
					putCategoryRadius(p_context, CategoryType.WINERY, R.attr.poiSearchRadiusWinery);
					putCategoryRadius(p_context, CategoryType.YACHTBASIN, R.attr.poiSearchRadiusYachtbasin);
					putCategoryRadius(p_context, CategoryType.ZOO, R.attr.poiSearchRadiusZoo);
				}
			}
			
			// Categories not listed above get 1000 before scaling. Example: a themed radius of
			// 2000 with multiplier 3 gives 6000, and an unlisted category with no country entry
			// gives 1000.
			Integer radius = categoryRadii.get(p_categoryType);
			return (radius == null ? 1000 : radius) * getCountrySearchDistanceMultiplier(p_routeGuidanceTask, p_context);
		}
	}
}
