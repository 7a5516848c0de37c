package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.promptkit.SpokenGuidance;
import com.obsatro.navui.promptkit.SpokenGuidance$MessageType;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionListener;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionInformation;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.SettingsUtils;

import java.util.UUID;

/**
 * Speaks the next route instruction. execute() blocks the caller while the task thread prepares
 * and starts the prompt, so these fields are shared between both threads.
 */
public class NextInstructionExtension implements Extension {

	/**
	 * Indicator if the guidance audio module is ready to accept commands.
	 */
	boolean audiblePromptReady = false;

	/**
	 * Indicates whether a prompt is still (about to be) played.
	 */
	boolean pendingPlay = false;

	/**
	 * Used by the handling thread to signal completion of the work to the main
	 * thread.
	 */
	ConditionVariable readyCondition;

	/**
	 * Indicates that the prompt was successfully played.
	 */
	boolean promptPlayed;

	/**
	 * Spoken guidance, used to play prompts.
	 */
	SpokenGuidance spokenGuidance;

	/**
	 * Given to the spoken guidance object to receive its callbacks.
	 */
	InstructionListener instructionListener;

	/**
	 * Route task, used to get the next instruction.
	 */
	RouteGuidanceTask guidanceTask;

	/**
	 * Task framework for executing work in another thread.
	 */
	TaskContext$SystemAdaptation systemAdaptation;

	/**
	 * Reference to the application context for access to various modules.
	 */
	AppContext appContext;

	/**
	 * Units to display the distance in.
	 */
	DistanceSpeedUnits distanceUnits;

	/**
	 * The country ID object for the prompt country.
	 */
	CountryId countryId;

	/**
	 * Creates a new next instruction extension.
	 *
	 * @param appContext
	 *            The application context.
	 */
	public NextInstructionExtension(final AppContext appContext) {
		this.appContext = appContext;
		distanceUnits = SettingsUtils.getListSetting(
				appContext.getSystemPort().getSettings("com.obsatro.navui.settings"),
				"com.obsatro.navui.setting.Distance", DistanceSpeedUnits.class);
	}

	/**
	 * Generate audio for the next instruction and notify the caller when done.
	 */
	@Override
	public DataObject execute(final Parameters data) {
		// Stays false unless a prompt starts. With no country code, or an unknown country, nothing
		// is posted and false is returned at once.
		final DataObject result = new DataObject(Boolean.valueOf(false));

		if (data != null && data.containsNotNull("countryIsoCode")) {
			final String prompt_iso_code = (String) data.get("countryIsoCode").getValue();

			// Reset before posting, because the task thread sets it to true only when playback
			// starts.
			promptPlayed = false;
			systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
			// A new closed condition for each call. The task thread opens it on success and on
			// every early failure.
			readyCondition = new ConditionVariable();

			countryId = ISO3166Map.getCountryId(prompt_iso_code);
			if (!countryId.equals(CountryId.COUNTRY_UNKNOWN)) {
				systemAdaptation.postRunnable(new NextInstructionRunnable(this));
				// Gives up after NEXT_INSTRUCTION_TIMEOUT (10000 ms). After a timeout or a
				// failure, resources are released here. After a success they stay held until the
				// listener reports that the prompt completed, was interrupted or failed.
				if (!readyCondition.block(RunnableTimeouts.NEXT_INSTRUCTION_TIMEOUT) || !promptPlayed) {
					cleanUp();
				}
				result.setValue(promptPlayed);
			}
		}

		return result;
	}

	/**
	 * Releases the prompt and task resources on the task thread and waits for
	 * that to finish.
	 */
	final void cleanUp() {
		// Closed first so the block waits for CleanUpRunnable to open it, and does not return at
		// once from an earlier open. It waits at most RUNNABLE_TIMEOUT (3000 ms).
		readyCondition.close();
		systemAdaptation.postRunnable(new CleanUpRunnable(this));
		readyCondition.block(RunnableTimeouts.RUNNABLE_TIMEOUT);
	}

	static class NextInstructionRunnable implements Runnable {

		final NextInstructionExtension extension;

		private NextInstructionRunnable(final NextInstructionExtension extension) {
			this.extension = extension;
		}

		@Override
		public void run() {
			// Resources still held by an earlier call whose prompt is playing are released first.
			if (extension.spokenGuidance != null) {
				if (extension.instructionListener != null) {
					extension.spokenGuidance.unregisterSpokenGuidanceListener(extension.instructionListener);
				}
				extension.spokenGuidance.release();
				extension.spokenGuidance = null;
			}
			if (extension.guidanceTask != null) {
				extension.guidanceTask.release();
				extension.guidanceTask = null;
			}
			extension.instructionListener = null;

			// Initialize task kit
			try {
				// A new task is made on every call and released by CleanUpRunnable or the next call.
				extension.guidanceTask = extension.appContext.getTaskKit().newTask(RouteGuidanceTask.class);
			} catch (TaskNotReadyException e) {
				// Signals failure at once so execute() does not wait the full timeout.
				extension.promptPlayed = false;
				extension.readyCondition.open();
				return;
			}

			// Initialize audio modules; set listeners; issue call
			extension.audiblePromptReady = false;
			extension.instructionListener = new InstructionListener(extension);
			extension.spokenGuidance = extension.appContext.getPromptKit().getPromptImplementation(SpokenGuidance.class);

			// With no spoken guidance, no listener is registered and failure is signalled at once.
			if (extension.spokenGuidance == null) {
				extension.promptPlayed = false;
				extension.readyCondition.open();
			} else {
				// Wait until audio is ready, then we will be called back
				extension.pendingPlay = true;
				// pendingPlay is set before registering, so the first readiness callback finds a
				// play pending.
				extension.spokenGuidance.registerSpokenGuidanceListener(extension.instructionListener);
			}
		}

	}

	static class CleanUpRunnable implements Runnable {

		final NextInstructionExtension extension;

		private CleanUpRunnable(final NextInstructionExtension extension) {
			this.extension = extension;
		}

		@Override
		public void run() {
			// Each resource is checked for null because cleanup can follow a partial set-up (task
			// not ready, no spoken guidance). It can also run twice, after a timeout and again
			// from a listener callback. Nulling the fields makes a second run only reopen the
			// condition.
			if (extension.spokenGuidance != null) {
				if (extension.instructionListener != null) {
					extension.spokenGuidance.unregisterSpokenGuidanceListener(extension.instructionListener);
					extension.instructionListener = null;
				}
				extension.spokenGuidance.release();
				extension.spokenGuidance = null;
			}
			if (extension.guidanceTask != null) {
				extension.guidanceTask.release();
				extension.guidanceTask = null;
			}
			extension.readyCondition.open();
		}

	}

	static class InstructionListener implements SpokenGuidance$SpokenInstructionListener {

		final NextInstructionExtension extension;

		private InstructionListener(final NextInstructionExtension extension) {
			this.extension = extension;
		}

		@Override
		public void onAudiblePromptReadinessChange(final boolean isAudiblePromptReady) {
			// Stored so the posted runnable can check readiness again before playing.
			extension.audiblePromptReady = isAudiblePromptReady;

			// Only a ready change while a play is pending starts work. pendingPlay is cleared
			// below, so later readiness changes never replay the prompt.
			if (extension.pendingPlay && isAudiblePromptReady) {
				// Prepare instruction text and audio data and play, which
				// will in turn call listener
				if (extension.systemAdaptation != null) {
					extension.systemAdaptation.postRunnable(new Runnable() {

						@Override
						public void run() {
							RouteGuidanceTask$NextInstructionInformation nextInstruction = null;
							int speed = 0;
							// Without a guidance task nextInstruction stays null, which is
							// reported as failure.
							if (extension.guidanceTask != null) {
								nextInstruction = extension.guidanceTask.getNextInstructionInformation();
								speed = extension.guidanceTask.getCurrentMotion().getCurrentSpeed();
							}
							if (nextInstruction == null) {
								// No more instructions, don't try to play. Bail
								// out with false
								extension.promptPlayed = false;
								extension.readyCondition.open();
							} else {
								final Instruction nextIsntruction = nextInstruction.getInstruction();
								// The distance is adjusted for the current speed before it is
								// formatted into the spoken text.
								final int instructionOffsetInMeters = extension.spokenGuidance.adjustSpokenInstructionDistance(nextInstruction.getDistanceToInMeters(), speed);
								final FormatterType formatterType = FormatterType.getFormatterType(extension.distanceUnits,
											extension.countryId);
								final SpokenGuidance$SpokenInstructionData sid = extension.spokenGuidance.createSpokenInstruction(SpokenGuidance$MessageType.MAIN_MESSAGE, 
																								nextIsntruction, 
																			instructionOffsetInMeters,
																			speed,
																			true,
																			formatterType,
																			nextIsntruction.getRouteOffset());

								if (Log.verboseEnabled) {
									new StringBuilder("ready to play prompt: ").append(sid);
								}
								// If readiness dropped after the callback, nothing plays and the
								// condition is not opened. execute() then waits until its timeout
								// and cleans up.
								if (extension.audiblePromptReady) {
									synchronized(extension) {
										extension.spokenGuidance.playInstruction(sid, SpokenGuidance$MessageType.MAIN_MESSAGE);
										// Prompt started successfully, indicate it
										// and signal the waiting caller
										extension.promptPlayed = true;
										extension.readyCondition.open();
									}
								}
							}
						}
					});
				}
				extension.pendingPlay = false;
			}
		}

		@Override
		public void onAudioInstructionStarted(final UUID instructionId) {
			// Do nothing
		}

		@Override
		public void onAudioInstructionCompleted(final UUID instructionId) {
			// Completion, interruption and failure all release the prompt and task of the current
			// call only. cleanUp blocks this callback thread for up to 3000 ms.
			if (extension.instructionListener == this) {
				extension.cleanUp();
			}
		}

		@Override
		public void onAudioInstructionInterrupted(final UUID instructionId) {
			if (extension.instructionListener == this) {
				extension.cleanUp();
			}
		}

		@Override
		public void onFailedToPlayAudioInstruction(final UUID instructionId, final int errorType) {
			if (extension.instructionListener == this) {
				extension.cleanUp();
			}
		}

	}

}
