// Stand-in for BidMachine's rewarded request: builder values are not used, as nothing fills.
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.PriceFloorParams;

public class RewardedRequest {
    private RewardedRequest() {
    }

    /**
     * Does nothing, unlike BidMachine, where it runs an auction.
     */
    public void request(Context context) {
    }

    public void notifyMediationWin() {
    }

    public void notifyMediationLoss() {
    }

    public static class Builder {
        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams params) {
            return this;
        }

        public RewardedRequest build() {
            return new RewardedRequest();
        }
    }
}
