/*
 * Mobile-network observable that reuses BaseNetworkObservable with the given contexts and reports
 * SystemMobileNetworkObservable as its observable class. MobileSystemContext builds it by
 * reflection through its (Context, StockSystemContext) constructor.
 */
package com.obsatro.navui.mobilesystemport;

import android.content.Context;

import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.SystemMobileNetworkObservable;
import com.obsatro.navui.systemport.SystemObservable;

public class MobileSystemMobileNetworkObservable extends BaseNetworkObservable
        implements SystemMobileNetworkObservable {

    public MobileSystemMobileNetworkObservable(Context context, StockSystemContext stockSystemContext) {
        super(context, stockSystemContext);

    }

    @Override
    protected final Class<? extends SystemObservable> getObservableClass() {
        return SystemMobileNetworkObservable.class;
    }
}
