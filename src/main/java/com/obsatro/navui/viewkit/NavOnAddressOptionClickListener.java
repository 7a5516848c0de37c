/*
 * Callback that reports a click on an address option and passes the chosen
 * AddressOptions$AddressOptionType.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.core.Model;

public interface NavOnAddressOptionClickListener extends Model$ModelCallback {
    public void onClick(AddressOptions$AddressOptionType type);
}
