package com.obsatro.navui.navkit.libConnector;

public final class R {
}
