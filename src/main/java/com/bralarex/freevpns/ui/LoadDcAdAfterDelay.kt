/*
 * Mirrors the Ac ad loader for the Dc placement. Calls runDtAd, waits four seconds, then asks
 * BidMachine for a Dc ad and registers a FairBid interstitial listener. The callback is handed to
 * loadBmAdDc and also runs when the Dc interstitial is hidden or fails to show.
 */
package com.bralarex.freevpns.ui

import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.util.AppENV
import kotlinx.coroutines.delay

internal suspend fun CoreActivity.loadDcAdAfterDelay(callbackSuccessful: () -> Unit) {
    val placementId = AngApplication.app!!.fullDcPlacementDt
    runDtAd(placementId)
    // Suspends for 4000 ms before the BidMachine request and the listener registration.
    delay(4000L)
    showToast("Request to load FairBid Dc ad")
    showToast("Request to load BidMachine Dc ad")
    loadBmAdDc(this, callbackSuccessful)
    // Setting this listener applies to every interstitial placement, so the handlers filter by
    // placement id.
    Interstitial.setInterstitialListener(object : InterstitialListener {
        override fun onRequestStart(placementId: String, requestId: String) {
        }

        override fun onAvailable(placementId: String) {
            showToast("FairBid Dc ad loaded")
        }

        override fun onUnavailable(placementId: String) {
            showToast("FairBid Dc ad failed to load")
        }

        override fun onShow(placementId: String, impressionData: ImpressionData) {
        }

        override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
            val app = AngApplication.app!!
            if (placementId == app.fullDcPlacementDt) {
                callbackSuccessful()
            }
        }

        override fun onClick(placementId: String) {
        }

        override fun onHide(placementId: String) {
            // This runs before the placement check, so the connected flag is cleared on any hide
            // event, even one from another placement.
            AppENV.isConnected = false
            val app = AngApplication.app!!
            if (placementId == app.fullDcPlacementDt) {
                callbackSuccessful()
            }
        }
    })
}
