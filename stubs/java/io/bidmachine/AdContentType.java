// Stand-in for BidMachine's ad content type.
package io.bidmachine;

public enum AdContentType {
    All
}
