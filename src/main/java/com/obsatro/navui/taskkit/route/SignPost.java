package com.obsatro.navui.taskkit.route;

/**
 * The SignPost class represents a signpost indicating a named point on a route, an exit of an highway for example. A signpost is associated with
 * a {@link InstructionSpan}.
 *
 * @see RouteDisplayTask
 * @see Route
 */
public interface SignPost {
    /**
     * The getName method returns the name of the signpost, e.g. "Monte Carlo".
     *
     * @return the name of the signpost.
     */
    String getName();

    /**
     * The getPhoneticName method returns the phonetic representation of the signpost.
     *
     * @return the phonetic name of the signpost. <code>null</code> if no phonetic names available.
     */
    String getPhoneticName();

    /**
     * The getPhoneticLanguageCode method returns the name of the language/alphabet used to express the phonetic name, e.g. sampa-en-US.
     *
     * @return the language code for the phonetic name of the signpost. <code>null</code> if no phonetic names available.
     */
    String getPhoneticLanguageCode();

    /**
     * The getRoadShieldInfo method returns the roadshield that the signpost has. If the signpost belongs to a route mode then this will always
     * return <code>null</code>.
     *
     * @return the roadshield information, or <code>null</code>.
     */
    Road.RoadShieldInfo getRoadShieldInfo();
}
