package com.obsatro.navui.signaturespeechenginekit.grammars;
