// Stand-in for BidMachine's auction result (never produced: nothing ever fills).
package io.bidmachine.models;

public interface AuctionResult {
    double getPrice();
}
