package com.obsatro.navui.util;
