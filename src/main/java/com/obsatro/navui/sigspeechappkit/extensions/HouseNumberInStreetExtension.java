/*
 * Asks the speech location task whether a house number lies on a given street and reports the
 * answer as two booleans. execute validates the four ids and copies them into fields. It then
 * starts a runnable that sends an asynchronous request tagged with an id, and waits up to three
 * seconds. The listener callback stores the answer and signals the waiter, after which createData
 * turns the answer into properties.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.Utils;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.SpeechLocationRunnable;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.HouseNumberOnStreet;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * Speech extension is going to check if the house number can be in the street.
 */
public class HouseNumberInStreetExtension implements Extension {

    final AppContext appContext;

    /**
     * Request inputs copied here by execute and read by the runnable's execute, so they must be
     * set before start.
     */
    long countryId;
    int cityId;
    int streetId;
    int houseNumber;

    /**
     * Shared by every instance to tag requests, wrapping to 0 instead of reaching
     * Integer.MAX_VALUE.
     */
    static int requestCounter;
    /**
     * Constructor.
     * @param appContext application context
     */
    public HouseNumberInStreetExtension(final AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public DataObject execute(final Parameters param) {

        DataObject result = new DataObject(Boolean.FALSE);

        boolean valid = false;
        if (param != null) {
            if (Utils.verifyLongParameter(param, "countryId")
                    && Utils.verifyIntParameter(param, "cityId")
                    && Utils.verifyIntParameter(param, "houseNumber")
                    && Utils.verifyIntParameter(param, "streetId")) {

                this.countryId = ((Long) param.get("countryId").getValue()).longValue();
                this.cityId = ((Integer) param.get("cityId").getValue()).intValue();
                this.streetId = ((Integer) param.get("streetId").getValue()).intValue();
                this.houseNumber = ((Integer) param.get("houseNumber").getValue()).intValue();
                valid = true;
            }

            if (valid) {
                final HouseNumberInStreetRunnable addressRunnable = new HouseNumberInStreetRunnable(appContext);

                addressRunnable.start();
                // A result needs both a successful wait and an answer for this request; a timeout
                // or a not-ready task leaves the false default.
                if (addressRunnable.waitForResult(3000) && addressRunnable.hasResult()) {
                    result.setValue(true);
                    result.setProperty("result", addressRunnable.createData());
                }
                // Released on every valid path, whether or not an answer arrived.
                addressRunnable.release();
            }
        }

        return result;
    }

    /**
     * Runnable to check whether the house number is on the street.
     */
    class HouseNumberInStreetRunnable extends SpeechLocationRunnable {

        private HouseNumberOnStreet houseNumberOnStreet;
        private int requestId = -1;

        /**
         * Constructor.
         * @param context application context.
         */
        public HouseNumberInStreetRunnable(final AppContext context) {
            super(context);
        }

        @Override
        public void onHouseNumberInStreet(final int id, final HouseNumberOnStreet houseNumberOnStreet) {
            // Answers for other request ids are ignored but still signal the waiter, so hasResult
            // decides whether this request was answered. A null answer is taken as a street
            // without house numbers.
            if (id == requestId) {
                if (houseNumberOnStreet != null) {
                    this.houseNumberOnStreet = houseNumberOnStreet;
                } else {
                    this.houseNumberOnStreet = HouseNumberOnStreet.STREET_WITHOUT_HOUSE_NUMBERS;
                }
            }
            signalResult();
        }

        @Override
        protected final void execute() {
            try {
                speechTask = appContext.getTaskKit().newTask(SpeechLocationTask.class);
                speechTask.addSpeechLocationListener(this);

                requestCounter++;
                // For example, a counter at MAX_VALUE - 1 increments to MAX_VALUE and is reset, so
                // this request gets id 0.
                if (requestCounter == Integer.MAX_VALUE) {
                    requestCounter = 0;
                }
                this.requestId = requestCounter;

                speechTask.isHouseNumberInStreet(this.requestId, countryId, cityId, streetId, houseNumber);
            } catch (TaskNotReadyException e) {
                // Signal so that the caller stops waiting.
                signalResult();
            }
        }

        @Override
        protected final DataObject createData() {
            final DataObject dataObject = new DataObject();

            // STREET_WITHOUT_HOUSE_NUMBERS gives false for both properties and ON_STREET gives
            // true for both; any other answer means the street has numbers but this one is not on
            // it.
            dataObject.setPropertyValue("streetHasHouseNumbers",
                    houseNumberOnStreet != HouseNumberOnStreet.STREET_WITHOUT_HOUSE_NUMBERS);
            dataObject.setPropertyValue("houseNumberIsValid", (houseNumberOnStreet == HouseNumberOnStreet.ON_STREET));
            return dataObject;
        }

        public boolean hasResult() {
            return houseNumberOnStreet != null;
        }
    }
}
