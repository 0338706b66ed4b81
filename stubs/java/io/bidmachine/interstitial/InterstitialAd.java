// Stand-in for BidMachine's interstitial ad: never loads. Load and show failures are posted to
// the main looper and go to the listener set at that time (none after destroy).
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialAd {
    private InterstitialListener listener;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAd load(InterstitialRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(this, new BMError("No fill"));
        });
        return this;
    }

    public boolean isLoaded() {
        return false;
    }

    public AuctionResult getAuctionResult() {
        return null;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShowFailed(this, new BMError("Ad not loaded"));
        });
    }

    public void destroy() {
        listener = null;
    }
}
