/*
 * Looks up the name of one PoI category, chosen by the owner's categoryId, through the
 * iPoiCategoryInfo peer. Activation with a non-null handler sends a query for categoryName
 * filtered on that id, with the registry listener id cast to int as the request id. Matching
 * status-0 replies store the name when the reply holds exactly one single-value row. Every other
 * matching status ends with finish, preceded by fail for statuses 2 and 3. Send exceptions and
 * deactivation fail the owner.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import android.util.Pair;

import app.log.ShortLogger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_GetCategoryName$PoiCategoryInfoMale implements iPoiCategoryInfoMale, ReflectionListener {

    Task_GetCategoryName owner;
    /**
     * Null until a status-0 reply of the expected shape arrives.
     */
    private String categoryName;
    private iPoiCategoryInfoFemale femalePeer;
    private int requestId;

    @Override
    public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
        femalePeer = (iPoiCategoryInfoFemale) reflectionHandler;
        if (femalePeer == null) {
            ShortLogger2.warning("iPoiCategoryInfo female peer is null");
        } else {
            requestId = (int) owner.registry.getListenerId(this);
            try {
                // The filter is built by concatenation, so categoryId 42 gives "categoryId=42".
                femalePeer.Query(requestId, "categoryName", "categoryId=" + owner.categoryId, 0, 0);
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
        owner.fail("Interface Deactivated");
    }

    @Override
    public void SubscriptionResult(int requestId, short replyStatus) {

    }

    @Override
    public void Result(int requestId, short replyStatus, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] values) throws ReflectionBadParameterException {

        if (this.requestId == requestId) {

            switch (replyStatus) {
                case 0:
                    // Any other shape leaves categoryName unchanged; the getter may throw
                    // ReflectionBadParameterException, which Result declares.
                    if(values.length == 1 && values[0].length == 1) {
                        categoryName = values[0][0].getEiPoiCategoryInfoAttributeTypeString();
                    }
                    return;
                case 1:
                    // Pairs the requested id with the stored name, which may still be null.
                    new Pair<>(owner.categoryId, categoryName);
                    break;
                case 2:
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
