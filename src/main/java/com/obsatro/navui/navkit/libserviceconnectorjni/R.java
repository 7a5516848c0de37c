package com.obsatro.navui.navkit.libserviceconnectorjni;

public final class R {
}
