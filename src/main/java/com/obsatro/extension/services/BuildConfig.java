package com.obsatro.extension.services;

public final class BuildConfig {
}
