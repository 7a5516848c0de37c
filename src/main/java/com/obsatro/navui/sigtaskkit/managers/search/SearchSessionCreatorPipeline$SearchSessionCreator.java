package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.util.Functions$Function1;

/** Generic function to create a part of a new multisearch session. */
interface SearchSessionCreatorPipeline$SearchSessionCreator
        extends Functions$Function1<SearchSessionCreatorPipeline$SearchSessionCreationData,
                                    SearchSessionCreatorPipeline$SearchSessionCreationData> {
}
