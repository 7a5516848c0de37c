package com.obsatro.positioning;

public final class R {
}
