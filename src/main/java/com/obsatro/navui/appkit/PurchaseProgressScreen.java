package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Purchase progress.
 */
public interface PurchaseProgressScreen extends AppScreen {

}
