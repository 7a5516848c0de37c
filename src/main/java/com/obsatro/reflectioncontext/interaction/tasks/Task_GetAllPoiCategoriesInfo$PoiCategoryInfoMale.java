/*
 * Gathers every PoI category row from the iPoiCategoryInfo peer for its owning task. When the
 * registry activates the interface with a non-null handler, it takes its registry listener id as
 * the request id and sends one query for three columns. Result replies with a matching id either
 * append rows, clear the list, fail the owner or do nothing, and every outcome except appending
 * ends with owner.finish(). Deactivation and each exception from sending the query fail the owner
 * with a reason string.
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
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiCategoryInfoData;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener that queries all PoI (Places Of Interest) categories
 */
class Task_GetAllPoiCategoriesInfo$PoiCategoryInfoMale implements iPoiCategoryInfoMale, ReflectionListener {

    /**
     * Owning task whose registry, fail and finish are used; it is dereferenced whenever a non-null
     * handler is activated.
     */
    Task_GetAllPoiCategoriesInfo owner;
    /**
     * Rows gathered across successive status-0 replies.
     */
    private List<PoiCategoryInfoData> categories = new ArrayList<PoiCategoryInfoData>();
    private iPoiCategoryInfoFemale femalePeer;
    private long    requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        // A null handler casts to null, so only a warning is logged and no query is sent from this
        // call.
        femalePeer = (iPoiCategoryInfoFemale) reflectionHandler;
        if (femalePeer == null) {
            ShortLogger2.warning("iPoiCategoryInfo female peer is null while getting categories");
        } else {
            requestId = owner.registry.getListenerId(this);
            // Each send exception becomes a fail reason naming the exception class.
            try {
                // The column order in this string fixes the attribute order that Result reads
                // back: id, name, icon set id.
                femalePeer.Query((int) requestId, "categoryId, categoryName, iconSetId", "", 0, 0);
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
    public void Result(int requestId, short replyStatus, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] categories) throws ReflectionBadParameterException {
        // The int id widens to long for the comparison, and a reply with any other id has no
        // effect at all.
        if (this.requestId == requestId) {
            switch (replyStatus) {
                // Status 0 appends a batch and returns early, so the task stays open for further
                // replies.
                case 0:
                    for (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] category : categories) {
                        // Rows without exactly three attributes are skipped; a typed getter may
                        // throw ReflectionBadParameterException, which Result declares and passes
                        // to its caller.
                        if (category.length == 3) {
                            PoiCategoryInfoData categoryData = new PoiCategoryInfoData(
                                    category[0].getEiPoiCategoryInfoAttributeTypeUnsignedInt32(),
                                    category[1].getEiPoiCategoryInfoAttributeTypeString(),
                                    category[2].getEiPoiCategoryInfoAttributeTypeString());
                            this.categories.add(categoryData);
                        }
                    }
                    return;

                case 1:
                    // Status 1 empties the gathered list before the shared finish below.
                    this.categories.clear();
                    break;
                case 2:
                    // Statuses 2 and 3 fail the task and then still reach finish; any other status
                    // finishes without failing.
                    owner.fail("Reply status: EiPoiCategoryInfoReplyStatusBadParameters");
                    break;
                case 3:
                    owner.fail("Reply status: EiPoiCategoryInfoReplyStatusProcessingProblem");
                    break;
            }
            owner.finish();
        }
    }

    @Override
    public void ChangedNotification() {
    }
}
