/*
 * Listener that activates a map by name for its owning task. On activation it asks the map
 * selection interface for its maps. The Maps reply is searched for the first map whose attribute
 * table contains the task's map name, and that map is activated if its version passes the task's
 * filter. The ActiveMap reply with the matching request id either finishes the task or reports
 * failure to the task's listener; call exceptions and deactivation fail the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionMap;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.MapAttributeConversion;
import com.obsatro.reflection2.iMapSelection.iMapSelection;

/** The map selection listener. */
class Task_SetActiveMap$MapSelectionMale implements iMapSelectionMale, ReflectionListener {
    Task_SetActiveMap owner;

    @Override
    public void onInterfaceActivated(ReflectionHandler interf) {
        mapSelection = (iMapSelectionFemale) interf;

        try {
            mapSelection.GetMaps(new short[] {1, 7, 6});
        } catch (ReflectionBadParameterException e) {
            owner.fail("ReflectionBadParameterException");
        } catch (ReflectionMarshalFailureException e) {
            owner.fail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            owner.fail("ReflectionChannelFailureException");
        }

    }

    @Override
    public void onInterfaceDeactivated() {
        owner.fail("Interface deactivated");
    }

    @Override
    public void Maps(iMapSelection.TiMapSelectionMap[] maps) {
        // The loop breaks at the first name match whether or not the filter accepts it, so later
        // maps with the same name are not tried.
        for (iMapSelection.TiMapSelectionMap map : maps) {
            if (MapAttributeConversion.toAttributeTable(map.attributes).contains(owner.mapName)) {
                try {
                    // The id is assigned before the version check, even when no activation request
                    // ends up being sent.
                    requestId = (int) owner.registry.getListenerId(this);
                    // Joins the values under keys 6 and 7 with a dot after stripping the brackets
                    // from their collection text, e.g. [12] and [3] give 12.3.
                    String mapVersion = MapAttributeConversion.filterByKey(map.attributes, (short) 6).values().toString()
                            .replaceAll("[\\[\\]]", "") + "."
                            + MapAttributeConversion.filterByKey(map.attributes, (short) 7).values().toString()
                            .replaceAll("[\\[\\]]", "");

                    // A null filter accepts any version; otherwise a substring match is enough, so
                    // filter 12 also accepts 112.3.
                    if (owner.mapFilter == null || mapVersion.contains(owner.mapFilter)) {
                        mapSelection.RequestMapActivation(requestId, map.handle);
                    }
                } catch (ReflectionBadParameterException e) {
                    owner.fail("ReflectionBadParameterException");
                } catch (ReflectionMarshalFailureException e) {
                    owner.fail("ReflectionMarshalFailureException");
                } catch (ReflectionChannelFailureException e) {
                    owner.fail("ReflectionChannelFailureException");
                }
                break;
            }
        }
    }


    @Override
    public void ActiveMap(int id, iMapSelection.TiMapSelectionMap map) {
        if (id == requestId) {
            // A null map in the reply counts as a failed activation and goes to listener.onFail,
            // not to the task's fail.
            if (map == null) {
                owner.listener.onFail("Could not activate map: " + owner.mapName);
            } else {
                owner.finish();
            }
        }
    }

    @Override
    public void MapShareInventory(int arg0, int[] arg1) {}


    @Override
    public void MapShareInvalidServerPatchFile(short arg0) {}

    @Override
    public void MapShareProgressIndication(int arg0, int arg1, short arg2) {}

    @Override
    public void MapSharePatchesApplied(int arg0, short arg1) {}

    @Override
    public void MapSharePatchesAvailable(int arg0) {}

    @Override
    public void MapsUpdated() {}

    iMapSelectionFemale mapSelection;
    private int requestId;
}
