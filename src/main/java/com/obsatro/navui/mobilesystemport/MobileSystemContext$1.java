package com.obsatro.navui.mobilesystemport;
