package com.obsatro.navui.speechkit.speechengineport.nuance;

import com.obsatro.navui.speechengineport.v2.Grammar;

import java.util.List;

/**
 * A grammar made of recognition contexts.
 */
public interface NuanceGrammar extends Grammar {

    List<RecognitionContext> getContexts();
}
