package com.obsatro.navui.sigappkit.controllers;

/* synthetic */ class MapPolicyController$1 {}
