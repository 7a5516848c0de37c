/*
 * Collects the ids of stored vehicle profiles, which the interface may deliver over several
 * ProfileList replies. When the interface activates, the listener sends GetProfileList tagged with
 * its listener id. Each matching reply with result 1 appends its ids to profileIds and keeps
 * waiting. Result 0 appends the last ids and finishes the task, and any other result fails it.
 * execute unsubscribes the listener held in profile.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileListListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;

public class Task_GetVehicleProfileList extends BaseTask<GetVehicleProfileListListener>{
    /**
     * Starts empty rather than null, so the first reply is appended with the same length
     * arithmetic as later ones.
     */
    long[] profileIds = new long[0];
    Task_GetVehicleProfileList.VehicleProfileMale profile;

    protected Task_GetVehicleProfileList(){
        super(null, null);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(profile);
    }

    class VehicleProfileMale implements iVehicleProfileMale, ReflectionListener {
        /**
         * The listener id of the outer profile field; it is sent with the request and compared
         * with each reply.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {

            requestId = registry.getListenerId(profile);
            iVehicleProfileFemale propFemale = (iVehicleProfileFemale) (reflectionHandler);

            try {
                propFemale.GetProfileList(requestId);
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Deactivation fails the task even if some ids have already been collected.
            fail("onInterfaceDeactivated");
        }

        @Override
        public void VehicleProfile(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ProfileData(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1, iVehicleProfile$TiVehicleProfileKeyValuePair[] tiVehicleProfileKeyValuePairs) {}

        @Override
        public void ProfileDeleted(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ProfileUpdated(long l, long l1, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, iVehicleProfile$TiVehicleProfileKeyValuePair[] tiVehicleProfileKeyValuePairs) {}

        @Override
        public void ProfileList(long id, iVehicleProfile$TiVehicleProfileResult result, long[] ids) {
            // Replies for another request id are ignored, so ids from another list request never
            // mix into this array.
            if (requestId == id) {
                switch (result.result) {
                    case 0: {
                        // Concatenates the old ids followed by the new ones: with profileIds [7,
                        // 9] and ids [11], tmp becomes [7, 9, 11]. When profileIds is empty,
                        // tmp.length equals ids.length, so the single copy below takes all of ids.
                        long[] tmp = new long[ids.length + profileIds.length];
                        if (profileIds.length > 0) {
                            System.arraycopy(profileIds, 0, tmp, 0, profileIds.length);
                            System.arraycopy(ids, 0, tmp, profileIds.length, ids.length);
                        } else {
                            System.arraycopy(ids, 0, tmp, 0, tmp.length);
                        }
                        // profileIds is replaced by a new array, so its length always equals the
                        // number of ids received so far.
                        profileIds = new long[tmp.length];
                        System.arraycopy(tmp, 0, profileIds, 0, tmp.length);
                        // finish is called after the append, so the final array holds the ids from
                        // every matching reply.
                        finish();
                        break;
                    }

                    // Append the received ids and keep waiting for the remaining results
                    case 1: {
                        // Same concatenation as in the result 0 case; the only difference is that
                        // finish is not called here.
                        long[] tmp = new long[ids.length + profileIds.length];
                        if (profileIds.length > 0) {
                            System.arraycopy(profileIds, 0, tmp, 0, profileIds.length);
                            System.arraycopy(ids, 0, tmp, profileIds.length, ids.length);
                        } else {
                            System.arraycopy(ids, 0, tmp, 0, tmp.length);
                        }
                        profileIds = new long[tmp.length];
                        System.arraycopy(tmp, 0, profileIds, 0, tmp.length);
                        break;
                    }

                    // Any result other than 0 or 1 logs a warning and fails the task.
                    default:
                        Logger2.warning("Active vehicle profile failed with result: %s", result);
                        fail("Active vehicle profile failed with result: " + result);
                }
            }
        }

        @Override
        public void ProfileActivated(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ActiveProfile(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}
    }

}
