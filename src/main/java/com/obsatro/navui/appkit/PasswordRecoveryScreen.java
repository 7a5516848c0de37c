package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Password recovery.
 */
public interface PasswordRecoveryScreen extends AppScreen {

}
