/*
 * Checks the spoken text a MainInstruction produces for the text-to-speech engine from a
 * main-message SigSpokenInstructionData. Setup wires a SpokenGuidanceContext that offers real
 * instruction strings from the test application and a MessageParameterizer, and text() fills in
 * message id, distance, unit and roundabout exit before asking for the text. The expected strings
 * fix how distances are rounded, how a roundabout exit is named, and that a distance without a
 * unit fails.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$InstructionMessageId;
import com.obsatro.navui.sigpromptkit.spokenguidance.SigSpokenInstructionData;
import com.obsatro.navui.sigpromptkit.spokenguidance.SpokenGuidanceContext;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.InstructionStringsProvider;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.MessageParameterizer;
import com.obsatro.navui.taskkit.TaskContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The text a main instruction gives the speech engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TtsInstructionTextTest {

    private SpokenGuidanceContext context;

    @Before
    public void setUp() {
        final InstructionStringsProvider strings = new InstructionStringsProvider(RuntimeEnvironment.getApplication());
        final MessageParameterizer parameterizer = new MessageParameterizer();
        // Only the string provider and the parameterizer are real; the task context, voice
        // instruction builder and preferences are null, so the expected texts come from the
        // strings and the parameterizer alone.
        context = new SpokenGuidanceContext() {
            @Override
            public TaskContext getTaskContext() {
                return null;
            }

            @Override
            public MessageParameterizer getMessageParametrizer() {
                return parameterizer;
            }

            @Override
            public InstructionStringsProvider getStringProvider() {
                return strings;
            }

            @Override
            public VoiceInstructionBuilder getVoiceInstructionBuilder() {
                return null;
            }

            @Override
            public VoiceInstructionPreferences getVoiceInstructionPreferences() {
                return null;
            }
        };
        // The parameterizer gets the context only after the context exists, because the context in
        // turn hands out this same parameterizer.
        parameterizer.init(context);
    }

    private String text(SpokenGuidance$SpokenInstructionData$InstructionMessageId id, float distance,
            SpokenGuidance$SpokenInstructionData$DistanceUnit unit, int exit) throws InstructionException {
        SigSpokenInstructionData data = new SigSpokenInstructionData();
        data.setMessageType(SpokenGuidance$MessageType.MAIN_MESSAGE);
        data.setMainMessage(id);
        data.setDistanceToManeuver(distance);
        data.setDistanceUnit(unit);
        data.setRounaboutExitNumber(exit);
        // Each call builds a fresh instruction, so the tests share no state beyond the context.
        return new MainInstruction(data, context).getTtsInstruction();
    }

    @Test
    public void distanceIsRoundedAndSpokenBeforeTheTurn() throws InstructionException {
        // 210 metres is spoken as 200, and the distance phrase comes before the maneuver text.
        assertEquals("After 200 metres Turn left .", text(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT,
                210f, SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS, 0));
        // Half a mile is spoken in words rather than as 0.5.
        assertEquals("After half a mile Turn left .", text(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT,
                0.5f, SpokenGuidance$SpokenInstructionData$DistanceUnit.MILES, 0));
        // 1.45 kilometres is spoken as 1.4, so the one-decimal value does not round this case up
        // to 1.5.
        assertEquals("After 1.4 kilometres Turn left .", text(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT,
                1.45f, SpokenGuidance$SpokenInstructionData$DistanceUnit.KILOMETERS, 0));
    }

    @Test
    public void roundaboutNamesItsExit() throws InstructionException {
        // With a distance of 0 no "After" phrase appears, and exit number 2 is spoken as "second
        // exit".
        assertEquals("At the roundabout, take the second exit .",
                text(SpokenGuidance$SpokenInstructionData$InstructionMessageId.ROUNDABOUT_RIGHT, 0f,
                        SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS, 2));
    }

    @Test(expected = InstructionException.class)
    public void distanceWithoutUnitCannotBeSpoken() throws InstructionException {
        // Same data as the first turn but with a null unit; text() must throw InstructionException
        // instead of returning text.
        text(SpokenGuidance$SpokenInstructionData$InstructionMessageId.TURN_LEFT, 210f, null, 0);
    }
}
