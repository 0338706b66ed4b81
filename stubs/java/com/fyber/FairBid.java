// Stand-in for the FairBid ad SDK entry point (com.fyber): starting only marks it started.
package com.fyber;

import android.app.Activity;

public final class FairBid {
    private static boolean started;

    private FairBid() {
    }

    public static void start(String appId, Activity activity) {
        started = true;
    }

    public static boolean hasStarted() {
        return started;
    }
}
