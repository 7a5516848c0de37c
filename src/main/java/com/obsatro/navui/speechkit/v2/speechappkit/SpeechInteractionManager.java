package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * An interface defining functionalities of a broker control for the speech framework's services and components.
 */
public interface SpeechInteractionManager {

    /**
     * Types of the predicted destinations.
     */
    enum PredictedDestinationType {

        /**
         * Each type carries a lowercase string form, such as "home" for HOME. getValue returns
         * that string, while name() returns the upper-case constant, so the two are not
         * interchangeable.
         */
        HOME("home"),
        WORK("work"),
        OTHER("other");

        /**
         * Set once per constant when it is created and never changed afterwards. Editing one of
         * these strings changes only what getValue reports; name() and ordinal() stay the same.
         */
        private final String value;

        /**
         * Enum constructors are implicitly private, so the three constants above are the only
         * instances that can exist.
         */
        private PredictedDestinationType(final String value) {
            this.value = value;
        }

        /**
         * Declared final, so no constant can override it with a body of its own. It always returns
         * the string given in the constant's declaration.
         */
        public final String getValue() {
            return value;
        }

    }

    /**
     * Stops an active conversation as soon as possible when the conversation is not periodic main screen listening. Calling
     * this method while not in a conversation does not do anything. Use {@link #isConversationOngoing()} to determine if a
     * conversation is currently happening. You can only stop conversations you started yourself.
     */
    void stopInteraction();

    /**
     * Checks whether the user can start a prompted flow.
     * 
     * @return true if the flow can be started, false otherwise
     */
    boolean canStartPromptedFlow();

    /**
     * Checks whether the user can start a prompted flow, cancelling any concurrent flow if necessary.
     * 
     * @return true if the flow can be started, false otherwise
     */
    boolean canStartForcedPromptedFlow();

    /**
     * Checks whether there is a conversation ongoing.
     * 
     * @return True if there is a conversation ongoing, False otherwise. If a conversation was started, but failed to open
     *         the microphone, this returns False.
     */
    boolean isConversationOngoing();

    /**
     * Checks whether there is an interactive conversation ongoing.
     * 
     * @return True if there is an conversation ongoing, False otherwise.
     * @see #isConversationOngoing()
     */
    boolean isInteractiveConversationOngoing();

    /**
     * Starting the ASR main screen flow.
     */
    void startAsrMainFlow();

    /**
     * Stopping the ASR main screen flow.
     */
    void stopAsrMainFlow();

    /**
     * Checks if user can presently interact by speech recognition
     * 
     * @return boolean true when user can interact
     */
    boolean isInteractionPossible();

    /**
     * Starts a yes/no conversation in the background. You'll need to supply a prompt string that will be spoken, possibly a
     * timeout after which the query will be dropped, and a listener that will be notified about the conversation result.
     * 
     * @param hint
     *            the string that will be spoken.
     * @param yesPattern
     *            regular expression pattern for recognizing affirmative response.
     * @param noPattern
     *            regular expression pattern for recognizing negative response.
     * @param timeout
     *            if there is no response within this time, the query will timeout.
     * @param listener
     *            the listener that will receive the result of the query.
     * @return the result of the operation, i.e. false - if unable to start query, true if query started.
     */
    boolean startYesNoFlow(String hint, String yesPattern, String noPattern, int timeout, OnYesNoQueryListener listener);

    /**
     * Stops the latest yes/no conversation, if any. This will stop the interaction, revoking any microphone usage and stops
     * any Speak during the session. This will not stop the listener from getting onError or onInterrupted.
     */
    void stopYesNoFlow();

    /**
     * Starts a route selection flow for interaction with the user in which the user can select the alternative route in the
     * conversation flow.
     * 
     * @param duration
     *            the delay of the originally planned route compared to the alternative route
     * @param listener
     *            the listener that will receive the result of the operation.
     * @return the result of the operation, i.e. false - if unable to start session, true if session started.
     */
    boolean startAlternativeRouteFlow(int duration, OnAlternativeRouteListener listener);

    /**
     * Stops the conversation flow for selecting an alternative route by the user. This will stop the interaction, revoking
     * any microphone usage and stops any Speak during the session.
     */
    void stopAlternativeRouteSession();

    /**
     * Starts a conversation flow in which the user selects one of the found alternative routes.
     * 
     * @param routeCount
     *            the number of routes to choose from.
     * @param listener
     *            the listener that will receive the result of the operation.
     * @param micListener
     *            the listener that will be notified about the microphone state
     * @return the result of the operation, i.e. false - if unable to start session, true if session started.
     */
    boolean startFindAlternativeRouteFlow(int routeCount, OnRouteSelectedListener listener, MicrophoneStateListener micListener);

    /**
     * Stops query for finding alternative route.
     */
    void stopFindAlternativeRouteSession();

    /**
     * Starts a conversation flow in which the user selects a route avoiding a blocked road.
     * 
     * @param routeCount
     *            the number of routes to choose from.
     * @param listener
     *            the listener that will receive the result of the operation.
     * @param micListener
     *            the listener that will be notified about the microphone state
     * @return the result of the operation, i.e. false - if unable to start session, true if session started.
     */
    boolean startAvoidBlockedRoadFlow(int routeCount, OnRouteSelectedListener listener, MicrophoneStateListener micListener);

    /**
     * Stops query for selecting alternative route for avoiding blocked roads.
     */
    void stopAvoidBlockedRoadSession();

    /**
     * Starting a two-shot predicted destination flow.
     * 
     * @param type
     *            the type of the predicted destination
     * @param address
     *            the address of the predicted destination
     * @param listener
     *            the listener that will receive the result of the prediction
     * @return true if started otherwise false
     */
    boolean startDestinationPredictionFlow(PredictedDestinationType type, String address,
            OnDestinationPredictionListener listener);

    /**
     * Stopping a two-shot predicted destination flow.
     */
    void stopDestinationPredictionFlow();

    /**
     * Starting ASR wake up word flow.
     */
    void startWuwSession();

    /**
     * Stopping ASR wake up word flow.
     */
    void stopWuwSession();

}
