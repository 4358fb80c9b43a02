package com.nd.commplatform.incentivewall.internal;

/**
 * Passes one key to owner.evict on whichever thread runs this.
 */
class DelayedCall
implements Runnable {
    final ImageCache owner;
    private final String key;

    DelayedCall(ImageCache imageCache, String key) {
        this.owner = imageCache;
        this.key = key;
    }

    @Override
    public void run() {
        this.owner.evict(this.key);
    }
}
