/*
 * The click starts the search screen. It carries a follow-up home screen intent as its
 * "forwardsTo" extra.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.view.View;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.controlport.NavOnClickListener;

/** Opens the search screen for the whole map.*/
class SigHomeScreen$8 implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$8(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(SearchScreen.class.getSimpleName());
        // The search mode is passed as the enum's name string. The store-changed flag is passed as
        // the string "true", not as a boolean.
        intent.putExtra("navui-search-screen-search-location", SearchScreen$SearchMode.WHOLE_MAP.name());
        intent.putExtra("navui-search-screen-store-changed-search-mode", "true");
        intent.addFlags(536870912);
        // This second intent, for the home screen, is not started directly. It rides along as an
        // extra of the search intent, with its own flag.
        Intent intent2 = new Intent(HomeScreen.class.getSimpleName());
        intent2.addFlags(1073741824);
        intent.putExtra("forwardsTo", intent2);
        this.outerScreen.getContext().getSystemPort().startScreen(intent);
    }
}
