/*
 * Immutable access token holding a service name, a token value and a provider id, each of which
 * the constructor rejects when null or empty.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl;

import android.text.TextUtils;

import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;

public class SignOnAccessTokenImpl implements SignOnTokensTask$SignOnAccessToken {
        private final String providerId;
        private final String value;
        private final String serviceName;

        /**
         * Parameter order is serviceName, value, providerId, which differs from the field order
         * above.
         */
        public SignOnAccessTokenImpl(final String serviceName, final String value, final String providerId){
            // Checks run in parameter order, so when several arguments are empty the message names
            // the first one.
            if (TextUtils.isEmpty(serviceName)) {
                throw new IllegalArgumentException("Service name must be provided for token");
            }

            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("Value must be provided for token");
            }

            if (TextUtils.isEmpty(providerId)) {
                throw new IllegalArgumentException("Provider Id must be provided for token");
            }
            this.serviceName = serviceName;
            this.value = value;
            this.providerId = providerId;
        }

        @Override
        public String getServiceName() {
            return serviceName;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }
    }
