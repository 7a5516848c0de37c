/*
 * Evaluation modes. Only REBUILD_LIST makes SelectionCriteria rebuild the voice list; the other
 * two only refilter it.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager;

enum VoiceManager2$EvaluationMode
{
    REBUILD_LIST, REFILTER_LIST, SELECTION_ONLY
}
