package com.obsatro.navui.signaturespeechenginekit.grammars;

/* synthetic */ class OneShotFromRootGrammar$1 {
}
