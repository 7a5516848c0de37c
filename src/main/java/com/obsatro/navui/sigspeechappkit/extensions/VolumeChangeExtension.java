/*
 * Carries out voice volume commands: stepping the volume up or down, setting a percentage, muting
 * and unmuting audio, and muting or unmuting voice instructions through a boolean in the navui
 * settings store. execute parses volumeOperation into a VolumeOperation and requires volumeValue
 * only for the percentage case. It then applies the change through VolumeController's cached
 * volume. The parsed operation and percentage are kept in fields between calls, and a true result,
 * with the cached volume under "result", comes back only when a volume controller exists.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.VolumeController;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ArgumentsUtil;
import com.obsatro.navui.util.ArgumentsUtil$Argument;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

public class VolumeChangeExtension implements Extension {
    
    private final VolumeController volumeController;
    private final SystemSettings settings;

    /**
     * Each constant's value is the exact string expected in the volumeOperation parameter.
     */
    public enum VolumeOperation implements ArgumentsUtil$Argument<String> {
        VOLUME_UP            ("volumeUp"),
        VOLUME_DOWN          ("volumeDown"),
        VOLUME_PERCENTAGE    ("volumePercentage"),
        MUTE                 ("mute"),
        UNMUTE               ("unmute"),
        MUTE_INSTRUCTIONS   ("muteInstructions"),
        UNMUTE_INSTRUCTIONS     ("unmuteInstructions");

        private String value;

        private VolumeOperation(String value_) {
            value = value_;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }
    /**
     * Overwritten on each call that has a volumeOperation. volumeValue is written only for
     * VOLUME_PERCENTAGE, which is the only case that reads it.
     */
    private VolumeOperation operation;
    private int volumeValue;

    public VolumeChangeExtension(SystemContext context_, VolumeController volumeController_) {
        volumeController = volumeController_;
        settings = context_.getSettings("com.obsatro.navui.settings");
    }

    @Override
    public DataObject execute(Parameters parameters_) {
        DataObject returnedProperties = new DataObject(Boolean.valueOf(false));
        if (parameters_ != null) {
            /* Check if all required parameters are present. */
            boolean arePositionParamsValid = true;
            // A missing, unknown or incomplete operation leaves the flag false, so nothing is
            // changed and the false object is returned.
            if (parameters_.containsNotNull("volumeOperation")) {
                operation = ArgumentsUtil.getArgumentForValue((String) parameters_.get("volumeOperation").getValue(),
                        VolumeOperation.class);
                if (operation != null) {
                    if (operation == VolumeOperation.VOLUME_PERCENTAGE) {
                        if (parameters_.containsNotNull("volumeValue")) {
                            // The value is cast straight to Integer and used as the new percentage
                            // exactly as given.
                            volumeValue = (Integer) parameters_.get("volumeValue").getValue();
                        } else {
                            arePositionParamsValid = false;
                        }
                    }
                } else {
                    arePositionParamsValid = false;
                }
            } else {
                arePositionParamsValid = false;
            }
            if (arePositionParamsValid) {
                switch (operation) {
                case VOLUME_UP:
                    if (volumeController != null) {
                        // Rounds the cached volume to the nearest multiple of ten, then steps up
                        // by 20 and caps at 100: 47 becomes 50 and then 70, while 85 becomes 90
                        // and is capped at 100.
                        int rounded_volume = ((volumeController.getCachedVolume() + 5) / 10) * 10;
                        int jump = 20;
                        int newLevel = 0;
                        if (rounded_volume + 20 > 100) {
                            newLevel = 100;
                        } else {
                            newLevel = rounded_volume + jump;
                        }
                        if (Log.verboseEnabled) {
                            new StringBuilder("setting new volume level: ").append(newLevel).append(" % (was ")
                                    .append(rounded_volume).append("%)");
                        }
                        setVolume2(newLevel);
                    }
                    break;
                case VOLUME_DOWN:
                    if (volumeController != null) {
                        // Uses the same rounding, then steps down by 20 with a floor of 0: 46
                        // becomes 50 and then 30, while 14 becomes 10 and drops to 0.
                        int rounded_volume = ((volumeController.getCachedVolume() + 5) / 10) * 10;
                        int jump = 20;
                        int newLevel = 0;
                        if (rounded_volume - 20 < 0) {
                            newLevel = 0;
                        } else {
                            newLevel = rounded_volume -jump;
                        }
                        if (Log.verboseEnabled) {
                            new StringBuilder("setting new volume level: ").append(newLevel).append(" % (was ")
                                    .append(rounded_volume).append("%)");
                        }
                        setVolume2(newLevel);
                    }
                    break;
                case MUTE:
                    setVolume2(0);
                    break;
                case UNMUTE:
                    // Unmute always sets a fixed 50 percent, not the level that was in place
                    // before the mute.
                    setVolume2(50);
                    break;
                case MUTE_INSTRUCTIONS:
                    // Instruction muting changes only the setting, not the volume; the call still
                    // reports true when a volume controller exists.
                    settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", true);
                    break;
                case UNMUTE_INSTRUCTIONS:
                    settings.putBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false);
                    break;
                case VOLUME_PERCENTAGE:
                    setVolume2(volumeValue);
                    break;
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("Unknown volume operation: ").append(operation);
                    }
                    return returnedProperties;
                }
                // The reported volume is read from the controller after the change has been
                // applied.
                if (volumeController != null) {
                    returnedProperties.setValue(true);
                    returnedProperties.setPropertyValue("result", volumeController.getCachedVolume());
                }
            }
        }
        return returnedProperties;
    }

    /**
     * Does nothing when no volume controller was supplied, which is why MUTE, UNMUTE and
     * VOLUME_PERCENTAGE need no null check of their own.
     */
    private void setVolume2(int percent) {
        if (volumeController != null) {
            if (Log.debugEnabled) {
                new StringBuilder("setVolume(): ").append(Integer.toString(percent));
            }
            volumeController.setCachedVolume(percent);
        }
    }

}
