// Stand-in for FairBid interstitials: no ad ever fills. A request reports start then unavailable,
// a show reports a show failure; both are posted to the main looper.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public final class Interstitial {
    private static InterstitialListener listener;
    private static int requestCount;

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void disableAutoRequesting(String placement) {
    }

    public static void request(String placement) {
        String requestId = String.valueOf(++requestCount);
        post(() -> {
            if (listener != null) listener.onRequestStart(placement, requestId);
            if (listener != null) listener.onUnavailable(placement);
        });
    }

    public static boolean isAvailable(String placement) {
        return false;
    }

    public static void show(String placement, Activity activity) {
        post(() -> {
            if (listener != null) listener.onShowFailure(placement, new ImpressionData());
        });
    }

    public static ImpressionData getImpressionData(String placement) {
        return new ImpressionData();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
