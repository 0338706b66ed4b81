// Stand-in for the BidMachine ad SDK entry point (io.bidmachine): initialising only marks it done.
package io.bidmachine;

import android.content.Context;

public final class BidMachine {
    private static boolean initialized;

    private BidMachine() {
    }

    public static void initialize(Context context, String sourceId) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
