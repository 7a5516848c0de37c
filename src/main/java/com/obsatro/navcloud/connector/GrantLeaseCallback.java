package com.obsatro.navcloud.connector;

/**
 * Listener run once the lease has been granted to NavKit; nothing needs to be done.
 *
 */
class GrantLeaseCallback implements Runnable {

    @SuppressWarnings("FieldCanBeLocal")
    final GrantLeaseTask task;

    /**
     * Instantiates a new grant lease callback.
     * @param grantLeaseTask the GrantLeaseTask
     */
    GrantLeaseCallback(final GrantLeaseTask grantLeaseTask) {
        task = grantLeaseTask;
    }

    /**
     * Nothing needs doing once the lease is granted.
     */
    @Override
    public void run() {
    }

}
