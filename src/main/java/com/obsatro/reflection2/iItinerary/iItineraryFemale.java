package com.obsatro.reflection2.iItinerary;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Interface iItineraryFemale.
 * <p>
 * Itinerary service interface
 * <p>
 * The  interface allows clients to retrieve and modify information on saved itineraries
 */
public interface iItineraryFemale extends iItinerary {

    /**
     * Every request message begins with this id as a 16-bit value. It equals iItineraryMale's id.
     */
    public static final int __INTERFACE_ID = 153;
    public static final String __INTERFACE_NAME = "iItinerary";
    /**
     * Each method only posts a message and returns nothing. Replies arrive later as iItineraryMale
     * callbacks such as Result, LabelResult, Locations, Labels or Itineraries. Store needs a
     * non-null descriptor and non-null locations; otherwise it throws
     * ReflectionBadParameterException, and it throws the same for more than 255 locations or
     * labels or for a null location entry. In every such case nothing is posted. Update accepts
     * null descriptor or locations and marks them absent. ReleaseLocationHandles rejects a null
     * array or more than 255 handles. Every string is limited to 16383.
     */
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    /**
     * AddLabel: Add an itinerary label.
     *
     * @param context
     * @param label Label (max length 16383 (KiItineraryMaxLabelLength))
     */
    public void AddLabel(short context, String label) throws ReflectionChannelFailureException,
                                                             ReflectionMarshalFailureException;

    /**
     * GetItineraries: Retrieve itineraries.
     *
     * @param context
     */
    public void GetItineraries(short context) throws ReflectionChannelFailureException,
                                                     ReflectionMarshalFailureException;

    /**
     * GetLabels: Retrieve itinerary labels.
     *
     * @param context
     */
    public void GetLabels(short context) throws ReflectionChannelFailureException,
                                                ReflectionMarshalFailureException;

    /**
     * GetLocations: Read itinerary locations.
     *
     * @param context
     * @param name    Itinerary name (max length 16383 (KiItineraryMaxItineraryNameLength))
     */
    public void GetLocations(short context, String name) throws ReflectionChannelFailureException,
                                                                ReflectionMarshalFailureException;

    /**
     * ReleaseLocationHandles: Release itinerary location handles.
     *
     * @param locationHandles Handles to release || may not be null; max size 255
     */
    public void ReleaseLocationHandles(long[] locationHandles) throws ReflectionBadParameterException,
                                                                      ReflectionChannelFailureException,
                                                                      ReflectionMarshalFailureException;

    /**
     * Remove: Remove itinerary.
     *
     * @param context
     * @param name    Itinerary name (max length 16383 (KiItineraryMaxItineraryNameLength))
     */
    public void Remove(short context, String name) throws ReflectionChannelFailureException,
                                                          ReflectionMarshalFailureException;

    /**
     * RemoveLabel: Remove an itinerary label.
     *
     * @param context
     * @param label   Label (max length 16383 (KiItineraryMaxLabelLength))
     */
    public void RemoveLabel(short context, String label) throws ReflectionChannelFailureException,
                                                                ReflectionMarshalFailureException;

    /**
     * RenameLabel: Rename a label.
     *
     * @param context
     * @param oldLabel Old Label (max length 16383 (KiItineraryMaxLabelLength))
     * @param newlabel New Label (max length 16383 (KiItineraryMaxLabelLength))
     */
    public void RenameLabel(short context, String oldLabel, String newlabel) throws ReflectionChannelFailureException,
                                                                                    ReflectionMarshalFailureException;

    /**
     * Store: Store itinerary.
     * <p>
     * A new itinerary is stored in itinerary storage.
     *
     * @param context
     * @param descriptor Itinerary descriptor || may not be null
     * @param locations  locations || may not be null; max size 255 (KiItineraryMaxLocations)
     */
    public void Store(short context, iItinerary$TiItineraryStorageDescriptor descriptor,
                      iItinerary$TiItineraryStorageLocation[] locations) throws ReflectionBadParameterException,
                                                                    ReflectionChannelFailureException,
                                                                    ReflectionMarshalFailureException;

    /**
     * Update: Update an existing itinerary.
     *
     * @param context
     * @param name       Name of an existing itinerary (max length 16383 (KiItineraryMaxItineraryNameLength))
     * @param descriptor Itinerary descriptor. || may be null
     * @param locations  Itinerary locations (locations that replace the existing ones) || may be null
     */
    public void Update(short context, String name, iItinerary$TiItineraryStorageDescriptor descriptor, iItinerary$TiItineraryStorageLocation[] locations) throws
                                                                                                                                       ReflectionBadParameterException,
                                                                                                                                       ReflectionChannelFailureException,
                                                                                                                                       ReflectionMarshalFailureException;

}
