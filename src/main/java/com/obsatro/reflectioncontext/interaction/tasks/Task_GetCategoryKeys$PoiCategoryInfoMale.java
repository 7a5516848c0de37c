/*
 * Gathers the ids of all PoI categories from the iPoiCategoryInfo peer for its owning task. On
 * activation with a non-null handler, it uses its registry listener id as the request id and
 * queries only the categoryId column. Matching Result replies append ids while the status is 0.
 * Status 1 copies the ids into a long array and clears the list, and statuses 2 and 3 fail the
 * owner. Every matching reply except status 0 then finishes the owner. Send exceptions and
 * deactivation fail the owner.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

import java.util.ArrayList;
import java.util.List;

class Task_GetCategoryKeys$PoiCategoryInfoMale implements iPoiCategoryInfoMale, ReflectionListener {

    Task_GetCategoryKeys owner;
    /**
     * Boxed ids in arrival order, gathered across status-0 replies.
     */
    private List<Long> keys = new ArrayList<>();
    private iPoiCategoryInfoFemale femalePeer;
    private long    requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        femalePeer = (iPoiCategoryInfoFemale) reflectionHandler;
        if (femalePeer == null) {
            // With a null handler, only this warning is logged and no query is sent.
            ShortLogger2.warning("iPoiCategoryInfo female peer is null while getting categories");
        } else {
            requestId = owner.registry.getListenerId(this);
            try {
                // Only one column is requested, so Result expects rows of length one.
                femalePeer.Query((int)requestId, "categoryId","",0,0);
            } catch (ReflectionBadParameterException e) {
                owner.fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                owner.fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                owner.fail("ReflectionChannelFailureException");
            }
        }
    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("onInterfaceDeactivated");
    }

    @Override
    public void SubscriptionResult(int requestId, short replyStatus) {

    }

    @Override
    public void Result(int requestId, short replyStatus, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] values) throws ReflectionBadParameterException {

        // A reply with a different id is ignored entirely.
        if (this.requestId == requestId) {

            switch (replyStatus) {
                case 0:
                    for (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] value : values) {
                        // Rows of any other length are skipped; the getter may throw
                        // ReflectionBadParameterException, which Result declares.
                        if (value.length == 1) {
                            keys.add(value[0].getEiPoiCategoryInfoAttributeTypeUnsignedInt32());
                        }
                    }
                    return;
                case 1:
                    // Unboxes the ids in order, so a list of [5, 9] becomes {5, 9}; the list is
                    // then emptied.
                    long[] primitiveKeys = new long[keys.size()];
                    for (int i = 0; i < keys.size(); ++i) {
                        primitiveKeys[i] = keys.get(i);
                    }
                    keys.clear();
                    break;
                case 2:
                    owner.fail("Reply status: EiPoiCategoryInfoReplyStatusBadParameters");
                    break;
                case 3:
                    owner.fail("Reply status: EiPoiCategoryInfoReplyStatusProcessingProblem");
                    break;
            }
            // This is reached for statuses 1, 2 and 3 and for any unknown status.
            owner.finish();
        }
    }

    @Override
    public void ChangedNotification() {

    }
}
