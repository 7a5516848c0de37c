package com.obsatro.navcloud.connector;

public final class R {
}
