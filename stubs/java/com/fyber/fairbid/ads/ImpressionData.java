// Stand-in for FairBid's impression data: nothing ever fills, so the payout is 0.
package com.fyber.fairbid.ads;

public class ImpressionData {
    public double getNetPayout() {
        return 0.0;
    }
}
