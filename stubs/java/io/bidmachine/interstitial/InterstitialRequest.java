// Stand-in for BidMachine's interstitial request: builder values are not used, as nothing fills.
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.AdContentType;
import io.bidmachine.PriceFloorParams;

public class InterstitialRequest {
    private InterstitialRequest() {
    }

    /**
     * Does nothing here; in BidMachine this runs an auction and reports to the request's
     * listeners.
     */
    public void request(Context context) {
    }

    public void notifyMediationWin() {
    }

    public void notifyMediationLoss() {
    }

    public static class Builder {
        public Builder setAdContentType(AdContentType type) {
            return this;
        }

        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams params) {
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest();
        }
    }
}
