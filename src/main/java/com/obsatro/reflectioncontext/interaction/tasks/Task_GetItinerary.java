/*
 * Requests the locations of one itinerary through the iItinerary interface. The ItineraryMale
 * helper, on activation, takes a short request id from the registry and calls GetLocations with
 * the owner's itineraryId. A Locations reply with a matching id finishes the task on status 0, or
 * fails it with the status rendered as text. The other interface callbacks do nothing, and execute
 * unsubscribes the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

/**
 * Requests the locations of an itinerary.
 **/
public class Task_GetItinerary extends BaseTask<GetItineraryListener> {

	/**
	 * Passed unchanged to GetLocations as the itinerary to query.
	 */
	String itineraryId;

	private ItineraryMale itineraryMale;

	protected Task_GetItinerary() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		this.registry.unsubscribe(this.itineraryMale);
	}

	static class ItineraryMale implements iItineraryMale, ReflectionListener {

		Task_GetItinerary owner;

		private short requestId;

		@Override
		public void onInterfaceActivated(ReflectionHandler interfaceMale) {
			iItineraryFemale female = (iItineraryFemale) interfaceMale;

			// The registry's long id is narrowed to short; Locations compares replies against this
			// same short value.
			this.requestId = (short) this.owner.registry.getListenerId(this);

			try {
				// Any of the three send exceptions fails the task with the exception's name as the
				// reason.
				female.GetLocations(this.requestId, this.owner.itineraryId);
			} catch (ReflectionBadParameterException e) {
				this.owner.fail("ReflectionBadParameterException");
			} catch (ReflectionMarshalFailureException e) {
				this.owner.fail("ReflectionMarshalFailureException");
			} catch (ReflectionChannelFailureException e) {
				this.owner.fail("ReflectionChannelFailureException");
			}
		}

		@Override
		public void onInterfaceDeactivated() {
			this.owner.fail("Interface deactivated");
		}

		/**
		 * Only Locations is relevant to this task, so the other callbacks ignore their replies.
		 */
		@Override
		public void Result(short requestId, short replyStatus) { }

		@Override
		public void Labels(short requestId, short replyStatus, String[] labels) {
		}

		@Override
		public void LabelResult(short requestId, short replyStatus) {
		}

		@Override
		public void Itineraries(short requestId, iItinerary$TiItineraryDescriptor[] itineraryDescriptors) {
		}

		@Override
		public void Locations(short requestId, short replyStatus, iItinerary$TiItineraryLocation[] locations) {
			// Replies for another request id are dropped without logging.
			if (this.requestId == requestId) {
				switch (replyStatus) {
					case 0:
						if (locations == null || locations.length == 0) {
							// Finish the task
						} else {
							@SuppressWarnings("unused")
							Long[] locationHandles = new Long[locations.length];
							int i = 0;
							for (iItinerary$TiItineraryLocation location : locations) {
								locationHandles[i++] = location.locationHandle;
							}
						}

						// Status 0 finishes the task whether or not any locations were returned.
						this.owner.finish();
						break;

					// Any non-zero status fails the task with ItineraryConversion's text for that
					// status.
					default:
						// Finish withn fail
						this.owner.fail(ItineraryConversion.itineraryReplyStatusToString(replyStatus));
						break;
				}
			}
		}
	}
}
