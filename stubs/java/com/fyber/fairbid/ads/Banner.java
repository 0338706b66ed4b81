// Stand-in for FairBid banners: no banner ever fills, so showing adds nothing to the screen.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.BannerOptions;

public final class Banner {
    private Banner() {
    }

    public static void show(String placement, BannerOptions options, Activity activity) {
    }
}
