// Stand-in for FairBid's banner options (chainable; the stand-in banner never shows, so they
// change nothing).
package com.fyber.fairbid.ads.banner;

public class BannerOptions {
    public BannerOptions placeAtTheBottom() {
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive) {
        return this;
    }
}
