/*
 * Requests the list of itineraries through the iItinerary interface. On activation ItineraryMale
 * takes a short request id from the registry and calls GetItineraries. The matching Itineraries
 * reply finishes the task, while send exceptions and interface deactivation fail it. The other
 * callbacks are empty, and execute unsubscribes the helper.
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
import com.obsatro.reflectioncontext.interaction.interfacehelpers.ItineraryUnitHelper;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryListListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * Requests the list of itineraries.
 **/
public class Task_GetItineraryList extends BaseTask<GetItineraryListListener> {

	private ItineraryMale itineraryMale;

	protected Task_GetItineraryList() {
		super(null, null);
	}

	@Override
	protected final void execute() {
		this.registry.unsubscribe(this.itineraryMale);
	}

	static class ItineraryMale implements iItineraryMale, ReflectionListener {

		Task_GetItineraryList owner;

		private short requestId;

		@Override
		public void onInterfaceActivated(ReflectionHandler interfaceMale) {
			iItineraryFemale female = (iItineraryFemale) interfaceMale;

			// The long listener id is narrowed to short, and the Itineraries reply is matched
			// against this value.
			this.requestId = (short) this.owner.registry.getListenerId(this);

			try {
				// A send failure fails the task right away; no reply will then arrive to finish
				// it.
				female.GetItineraries(this.requestId);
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
		 * Result, Labels, LabelResult and Locations are not part of this request and are left
		 * empty.
		 */
		@Override
		public void Result(short requestId, short replyStatus) {
		}

		@Override
		public void Labels(short requestId, short replyStatus, String[] labels) {
		}

		@Override
		public void LabelResult(short requestId, short replyStatus) {
		}

		@Override
		public void Itineraries(short requestId, iItinerary$TiItineraryDescriptor[] itineraryDescriptors) {
			// Only the reply carrying this task's request id is handled; others are ignored.
			if (this.requestId == requestId) {
				if (itineraryDescriptors == null || itineraryDescriptors.length == 0) {
					// Finish the task
				} else {
					ItineraryUnitHelper.toItineraries(itineraryDescriptors);
				}

				// The task finishes after any matching reply, whether the descriptor array is
				// null, empty or filled.
				this.owner.finish();
			}
		}

		@Override
		public void Locations(short requestId, short replyStatus, iItinerary$TiItineraryLocation[] locations) {
		}
	}
}
