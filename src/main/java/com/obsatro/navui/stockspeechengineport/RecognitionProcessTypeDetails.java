package com.obsatro.navui.stockspeechengineport;

import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.io.Serializable;

/**
 * Contains all parameters needed for this configuration to recognize an utterance
 * with.
 */
public class RecognitionProcessTypeDetails implements Serializable {

    /**
     * This is null when parseParameters meets a RECOGNITION_TYPE value it does not map.
     */
    private final RecognitionProcessType type;

    /**
     * Amount of leading silence.
     */
    private int leadingSilence;

    /**
     * Amount of trailing silence.
     */
    private int trailingSilence;

    /**
     * Recognition timeout.
     */
    private int timeout;
    
    /**
     * Garbage value.
     */
    private int garbage;
    
    /**
     * parseParameters sets these only for Utterance, passing -1 as the fallback to params.get.
     */
    private int beginTime;
    private int endTime;
    
    /** 
     * The interval between VU meter updates.
     */
    private int vuMeterUpdatesInterval;

    /**
     * Is speech required? Let the recognizer not return any results
     * unless speech has been detected by the engine.
     */
    private boolean isSpeechRequired;

    /**
     * Only return results if the words have a confidence higher than this
     * value.
     */
    private int minimumWordConfidence;

    /**
     * Only return results if the hypothesis has a confidence higher than
     * this value.
     */
    private int minimumHypothesisConfidence;

    /**
     * Creates the settings for a certain type of recognition process.
     *
     * @param type     the type
     */
    public RecognitionProcessTypeDetails(RecognitionProcessType type) {
        // Only the type is set here. Timings and thresholds stay 0, and isSpeechRequired stays
        // false, until the setters or parseParameters fill them.
        this.type = type;
    }

    /**
     * Get the RecognitionProcessType of this set of properties
     *
     * @return the RecognitionProcessType of this set of properties
     */
    public RecognitionProcessType getType() {
        return this.type;
    }

    /**
     * Set the start of the utterance.
     *
     * @param beginTime the begin time
     */
    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Set the end of the utterance.
     *
     * @param endTime the end time
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Get the start of the utterance.
     *
     * @return the begin time
     */
    public int getBeginTime() {
        return this.beginTime;
    }

    /**
     * Get the end of the utterance.
     *
     * @return the end time
     */
    public int getEndTime() {
        return this.endTime;
    }

    /**
     * Set the amount of leading silence.
     *
     * @param leadingSilence the amount of leading silence in ms.
     */
    public void setLeadingSilence(int leadingSilence) {
        this.leadingSilence = leadingSilence;
    }

    /**
     * Get the amount of leading silence.
     *
     * @return the amount of leading silence in ms.
     */
    public int getLeadingSilence() {
        return this.leadingSilence;
    }

    /**
     * Set the amount of trailing silence.
     *
     * @param trailingSilence the amount of trailing silence in ms.
     */
    public void setTrailingSilence(int trailingSilence) {
        this.trailingSilence = trailingSilence;
    }

    /**
     * Get the amount of trailing silence.
     *
     * @return the amount of trailing silence in ms.
     */
    public int getTrailingSilence() {
        return this.trailingSilence;
    }

    /**
     * Set the recognition timeout.
     *
     * @param timeout the recognition timeout for this set of properties
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Get the recognition timeout.
     *
     * @return the recognition timeout for this set of properties.
     */
    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Set the garbage value.
     * 
     * @param garbage The amount of garbage to use.
     */
    public void setGarbage(int garbage) {
        this.garbage = garbage;
    }

    /**
     * Get the amount of garbage that is used.
     * 
     * @return The amount of garbage that is used.
     */
    public int getGarbage() {
        return this.garbage;
    }
       
    /**
     * Set the update interval for the VUMeter.
     *
     * @param vuMeterUpdatesInterval the interval between VU meter updates
     */
    public void setVuMeterUpdatesInterval(int vuMeterUpdatesInterval) {
        this.vuMeterUpdatesInterval = vuMeterUpdatesInterval;
    }
    
    /**
     * Get the update interval for the VUMeter.
     *
     * @return the VUMeter interval.
     */
    public int getVuMeterUpdatesInterval() {
        return this.vuMeterUpdatesInterval;
    }
    
    /**
     * Set if speech is required for recognizing for continuous recognition.
     *
     * @param isSpeechRequired is speech required for this set of properties
     */
    public void setIsSpeechRequired(boolean isSpeechRequired) {
        this.isSpeechRequired = isSpeechRequired;
    }

    /**
     * Get if speech is required for recognizing for continuous recognition.
     *
     * @return indicating if speech is required for recognizing for this set of properties.
     */
    public boolean getIsSpeechRequired() {
        return this.isSpeechRequired;
    }

    /**
     * Set the minimum word confidence required for continuous recognition.
     * A value >= 0 is required.
     *
     * @param minimumWordConfidence the minimum word confidence for this set of properties
     */
    public void setMinimumWordConfidence(int minimumWordConfidence) {
        // A negative value is ignored without notice and the previous value is kept. For example,
        // -5 after 0 leaves 0.
        if (minimumWordConfidence >= 0) {
            this.minimumWordConfidence = minimumWordConfidence;
        }
    }

    /**
     * Get the minimum word confidence required for continuous recognition.
     *
     * @return the minimum word confidence for this set of properties
     */
    public int getMinimumWordConfidence() {
        return this.minimumWordConfidence;
    }

    /**
     * Set the minimum hypothesis confidence required for continuous recognition.
     *
     * @param minimumHypothesisConfidence the minimum hypothesis confidence for this set of properties
     */
    public void setMinimumHypothesisConfidence(int minimumHypothesisConfidence) {
        // Unlike the word confidence, any value is stored here, negatives included.
        this.minimumHypothesisConfidence = minimumHypothesisConfidence;
    }

    /**
     * Get the minimum hypothesis confidence required for continuous recognition.
     *
     * @return the minimum hypothesis confidence for this set of properties
     */
    public int getMinimumHypothesisConfidence() {
        return this.minimumHypothesisConfidence;
    }

    /**
     * Parses the parameters in order to be able to supply them to the engine.
     *
     * @param params the parameter set to parse
     * @return the parsed details
     */
    public static RecognitionProcessTypeDetails parseParameters(Parameters params) {
        // No fallback is given for the type, so a missing RECOGNITION_TYPE reaches the null check
        // and throws.
        SpeechEngineParam param = params.get(SpeechEngineParam.RECOGNITION_TYPE.getName(), null).getValue(
                SpeechEngineParam.class);
        if (param == null) {
            throw new IllegalArgumentException("Missing parameter RECOGNITION_TYPE.");
        } 
        
        // A value matching none of the three constants leaves type null. The details are still
        // built with the common settings, and neither type-specific block runs.
        RecognitionProcessType type = null;
        if (param == SpeechEngineParam.RECOGNITION_TYPE_SINGLE) {
            type = RecognitionProcessType.Single;
        } else if (param == SpeechEngineParam.RECOGNITION_TYPE_CONTINUOUS) {
            type = RecognitionProcessType.Continuous;
        } else if (param == SpeechEngineParam.RECOGNITION_TYPE_LAST_UTTERANCE) {
            type = RecognitionProcessType.Utterance;
        }

        if (Log.debugEnabled) { new StringBuilder("Recognition process type is set to: ").append(type); }
        
        RecognitionProcessTypeDetails details = new RecognitionProcessTypeDetails(type);

        // Leading silence, trailing silence and timeout fall back to 5000, 800 and 10000 ms when
        // their parameters are absent.
        Integer leadingSilence = params.get(SpeechEngineParam.LEADING_SILENCE.getName(), DEFAULT_LEADING_SILENCE)
                .getValue(Integer.class);
        if (leadingSilence != null) {
            if (Log.verboseEnabled) { new StringBuilder("Setting leading silence to: ").append(leadingSilence); }
            details.setLeadingSilence(leadingSilence);
        }

        {
            Integer trailingSilence = params.get(SpeechEngineParam.TRAILING_SILENCE.getName(),
                    DEFAULT_TRAILING_SILENCE).getValue(Integer.class);
            if (trailingSilence != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting trailing silence to: ").append(trailingSilence); }
                details.setTrailingSilence(trailingSilence);
            }
        }
        {
            Integer timeout = params.get(SpeechEngineParam.TIMEOUT.getName(), DEFAULT_TIMEOUT)
                    .getValue(Integer.class);
            if (timeout != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting timeout to: ").append(timeout); }
                details.setTimeout(timeout);
            }
        }
        {
            // The VU meter interval has no fallback. Without the parameter it keeps its initial 0.
            Integer vuMeterUpdateInterval = params.get(SpeechEngineParam.VUMETER_UPDATE_INTERVAL.getName(), null)
                    .getValue(Integer.class);
            if (vuMeterUpdateInterval != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting vu meter update interval to: ").append(vuMeterUpdateInterval); }
                details.setVuMeterUpdatesInterval(vuMeterUpdateInterval);
            }
        }
            
        // Type specific parameters.
        if (type == RecognitionProcessType.Utterance) {
            // Passing -1 as the fallback means an absent begin or end time is stored as -1, not
            // left at 0.
            Integer beginTime = params.get(SpeechEngineParam.RECOGNITION_BEGIN_TIME.getName(), -1).getValue(Integer.class);
            if (beginTime != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting utterance begin time to: ").append(beginTime); }
                details.setBeginTime(beginTime);
            }

            Integer endTime = params.get(SpeechEngineParam.RECOGNITION_END_TIME.getName(), -1).getValue(Integer.class);
            if (endTime != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting utterance end time to: ").append(endTime); }
                details.setEndTime(endTime);
            }
        } else if (type == RecognitionProcessType.Continuous) {
            
            // The continuous-only settings have no fallback. Each absent one keeps its initial
            // false or 0.
            Boolean isSpeechRequired = params.get(SpeechEngineParam.CONTINUOUS_IS_SPEECH_REQUIRED.getName(), null)
                    .getValue(Boolean.class);
            if (isSpeechRequired != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting is-speech required to: ").append(isSpeechRequired); }
                details.setIsSpeechRequired(isSpeechRequired);
            }
            
            Integer minimumWordConfidence = params.get(SpeechEngineParam.CONTINUOUS_MINIMUM_WORD_CONFIDENCE.getName(), null)
                    .getValue(Integer.class);
            if (minimumWordConfidence != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting minimum word confidence to: ").append(minimumWordConfidence); }
                // This goes through the setter that drops negative values.
                details.setMinimumWordConfidence(minimumWordConfidence);
            }
            
            Integer minimumHypothesisConfidence = params.get(SpeechEngineParam.CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE.getName(), null)
                    .getValue(Integer.class);
            if (minimumHypothesisConfidence != null) {
                if (Log.verboseEnabled) { new StringBuilder("Setting minimum hypothesis confidence to: ").append(minimumHypothesisConfidence); }
                details.setMinimumHypothesisConfidence(minimumHypothesisConfidence);
            }
        }
        // For Single, only the four common settings are filled in.
        return details;
    }
    
    /**
     * The default leading silence .
     */
    private static final Integer DEFAULT_LEADING_SILENCE = 5000; // 5 seconds.

    /**
     * The default trailing silence.
     */
    private static final Integer DEFAULT_TRAILING_SILENCE = 800; // 800 ms.

    /**
     * The default timeout.
     */
    private static final Integer DEFAULT_TIMEOUT = 10000; // 10 seconds.
    
}
