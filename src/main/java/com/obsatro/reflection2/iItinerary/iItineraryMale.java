package com.obsatro.reflection2.iItinerary;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Interface iItineraryMale.
 * <p>
 * Itinerary service interface
 * <p>
 * The  interface allows clients to retrieve and modify information on saved itineraries
 */
public interface iItineraryMale extends iItinerary {

    /**
     * Same id as iItineraryFemale. These methods receive the replies that iItineraryFemaleProxy
     * decodes in __handleMessage.
     */
    public static final int __INTERFACE_ID = 153;
    public static final String __INTERFACE_NAME = "iItinerary";
    /**
     * Itineraries always gets an array, possibly empty, because no presence flag precedes it.
     * Labels and Locations get null when the sender omitted the list, and an empty array means
     * something different from null. Result and LabelResult carry only a one-byte status. Handles
     * received in Locations are to be released through ReleaseLocationHandles.
     */
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    /**
     * Itineraries: Itinerary data.
     * <p>
     * Return itinerary names and descriptors in response to 'GetItineraries'.
     *
     * @param context
     * @param itineraries Itineraries
     */
    public void Itineraries(short context, iItinerary$TiItineraryDescriptor[] itineraries) throws ReflectionBadParameterException,
                                                                               ReflectionChannelFailureException,
                                                                               ReflectionMarshalFailureException;

    /**
     * LabelResult: Result of the itinerary operation.
     * <p>
     * Indicates the result, success or error, of an operation that modifies a label.
     *
     * @param context
     * @param resultCode Result code
     */
    public void LabelResult(short context, short resultCode) throws ReflectionChannelFailureException,
                                                               ReflectionMarshalFailureException;

    /**
     * Labels: All the label associated with itineraries.
     * <p>
     * Return the names of labels associated with itineraries.
     *
     * @param context
     * @param status     Reply status
     * @param labels     || may be null
     */
    public void Labels(short context, short status, String[] labels) throws ReflectionBadParameterException,
                                                                            ReflectionChannelFailureException,
                                                                            ReflectionMarshalFailureException;

    /**
     * Locations: Itinerary locations.
     * <p>
     * All locations are returned in a single invocation of this callback. Location handles are to be released
     * through 'ReleaseLocationHandles'.
     *
     * @param context
     * @param status    Reply status
     * @param locations Locations || may be null
     */
    public void Locations(short context, short status, iItinerary$TiItineraryLocation[] locations) throws ReflectionBadParameterException,
                                                                                  ReflectionChannelFailureException,
                                                                                  ReflectionMarshalFailureException;

    /**
     * Result: Result of the itinerary operation.
     * <p>
     * Indicates the result, success or error, of an operation that modifies an itinerary.
     *
     * @param context
     * @param resultCode Result code
     */
    public void Result(short context, short resultCode) throws ReflectionChannelFailureException,
                                                               ReflectionMarshalFailureException;

}
