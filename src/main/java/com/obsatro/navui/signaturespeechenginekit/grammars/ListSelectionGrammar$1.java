package com.obsatro.navui.signaturespeechenginekit.grammars;

/* synthetic */ class ListSelectionGrammar$1 {
}
