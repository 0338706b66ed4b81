// Stand-in for BidMachine's price floor parameters (chainable; no auction runs in the stand-in).
package io.bidmachine;

public class PriceFloorParams {
    public PriceFloorParams addPriceFloor(double price) {
        return this;
    }
}
