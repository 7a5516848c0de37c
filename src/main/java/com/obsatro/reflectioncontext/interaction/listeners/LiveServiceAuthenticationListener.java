/*
 * Six callbacks with no arguments, one for each numbered authentication step, and each answers
 * with a Subscription. The interface itself does not enforce any order among the steps.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface LiveServiceAuthenticationListener extends BaseListener {
    Subscription onAuthenticationStepOne();
    Subscription onAuthenticationStepTwo();
    Subscription onAuthenticationStepThree();
    Subscription onAuthenticationStepFour();
    Subscription onAuthenticationStepFive();
    Subscription onAuthenticationStepSix();
}
