/*
 * Shows the screen the user sees while the VPN is connected, and runs its ads. The screen shows
 * the stored server's name and flag, live upload and download text, and a countdown that a
 * "TRAFFIC_UPDATED" broadcast receiver refreshes. It offers disconnecting through a confirmation
 * dialog. It also runs two ad auctions, a rewarded ad the user asks for and a switch interstitial
 * loaded on resume. Each auction requests from FairBid and BidMachine at the same time; when a
 * CountDownTimer ends, the code compares the two prices, shows one ad and reports a win or loss to
 * BidMachine. Settings come from AngApplication.app after AppoAds.parseData runs, and a placement
 * of "off" turns its ad off.
 */
package com.bralarex.freevpns.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import com.fyber.FairBid
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.ads.rewarded.RewardedListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.R
import com.bralarex.freevpns.databinding.ActivityConnectedBinding
import com.bralarex.freevpns.model.ConfigModel
import com.bralarex.freevpns.ui.dialog.DialogRate
import com.bralarex.freevpns.util.AppENV
import com.bralarex.freevpns.util.AppoAds
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Util
import com.bralarex.freevpns.util.Utils

import io.bidmachine.AdContentType
import io.bidmachine.BidMachine
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import libv2ray.Libv2ray

import unnamed.DialogConfrimDisconnect
import unnamed.DialogUpdate

/**
 * Lives from onCreate, which registers the traffic receiver through init, to onDestroy, which
 * unregisters it. onResume and onPause share the TinyDB timestamp "user_slide_ad", which limits
 * how often the switch ad loads.
 */
class ConnectedActivity : BaseActivity() {

    /**
     * Set in onCreate before init registers the receiver, because onReceive writes to these views.
     */
    lateinit var binding: ActivityConnectedBinding
    /**
     * Written by loadBmSwitchAd and read by the adsTimer finish in loadSwitchApp; the listener
     * sets it to null on close, expiry or show failure.
     */
    var interstitialAdSwitch: InterstitialAd? = null
    /**
     * The same request that is loaded into interstitialAdSwitch; compareAndShowAds reports the
     * mediation result through it.
     */
    var interstitialRequest: InterstitialRequest? = null

    /**
     * Written by loadBmRewardedAd and read when rewardTimer finishes; set to null after a close or
     * a show failure.
     */
    var rewardedAd: RewardedAd? = null
    var rewardedRequest: RewardedRequest? = null
    /**
     * Opened lazily on first use in onCreate, in multi-process mode, with the Libv2ray library
     * version passed as the crypt-key argument; it supplies the "SELECTED_SERVER" guid.
     */
    private val mainStorage by lazy {
        MMKV.mmkvWithID(
            "MAIN",
            MMKV.MULTI_PROCESS_MODE,
            Libv2ray.getLibraryVersion()
        )
    }

    /**
     * Holds the 20-second window of the current rewarded auction, and is nulled when that window
     * ends.
     */
    var rewardTimer: CountDownTimer? = null
    /**
     * Milliseconds left to the user, read from the TinyDB key "wsasxz". It is stored as an Int, so
     * it only holds values up to the Int range.
     */
    var userTime: Long = 0L
    /**
     * The "time" extra is used as a start timestamp. If that extra is missing it defaults to 0,
     * the elapsed time becomes the whole epoch time, and the countdown shows "00:00:00".
     */
    var v2rayBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.tUpText.text = intent.getStringExtra("upload")
            binding.tDownText.text = intent.getStringExtra("download")

            val targetTimeInMillis = System.currentTimeMillis() - intent.getLongExtra("time", 0L)
            // This is the countdown left for the user. For example, a userTime of 3,600,000 minus
            // 600,000 elapsed leaves 3,000,000 ms, shown as "00:50:00". userTime is reloaded in
            // onResume, so before that it is 0. An overrun shows as zero.
            val timeRemaining = userTime - (targetTimeInMillis)
            binding.tvTime.text = formatTime(maxOf(timeRemaining, 0L))
        }
    }


    /**
     * Formats the duration as a UTC time of day, so the hour field wraps at 24 hours. For example,
     * 90,000,000 ms (25 h) shows as "01:00:00". The UTC zone keeps the local offset from adding
     * hours.
     */
    private fun formatTime(timeInMillis: Long): String {
        val sdf = SimpleDateFormat("HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(timeInMillis))
    }

    /**
     * A blocking dialog for the rewarded auction; the rewarded listener or the timer dismisses it.
     */
    val progress: ProgressDialog by lazy { ProgressDialog(this) }
    /**
     * A blocking dialog for the switch ad; compareAndShowAds' callback, BidMachine's close or show
     * failure, or the timer's fallback dismisses it.
     */
    val progressOpenApp: ProgressDialog by lazy { ProgressDialog(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showToast("CONNECTED")

        // The rate dialog opens on every creation until TinyDB holds "rate_sent" as true.
        if (TinyDB(this).getBoolean("rate_sent").not()) {
            DialogRate(this).show()
        }

        // Any failure here is swallowed, such as a missing config, a failed decrypt or bad JSON.
        // In that case the update dialog is simply skipped.
        try {
            val configModel = Gson().fromJson(
                Libv2ray.decrypt(TinyDB(this).getString("app_config")),
                ConfigModel::class.java
            )

            DialogUpdate(this, {}, configModel.inAppUpdate)
        } catch (e: Exception) {
        }
        AppENV.isConnected = true
        // decodeString gives null for a missing key, and toString turns that into the text "null",
        // which is then passed on as the guid.
        val selectedServerGuid = mainStorage.decodeString("SELECTED_SERVER").toString()
        // The title joins parts 0 and 1 from getServerName; part 0 also picks the flag drawable.
        binding.tvServer.text = "${AppoAds.getServerName(selectedServerGuid,0)} ${AppoAds.getServerName(selectedServerGuid,1)}"
        binding.imgFlag.setImageDrawable(Utils.getFlag(this,AppoAds.getServerName(selectedServerGuid,0)))

        // This hides the timer only when the flag is false. If app is null, the comparison is null
        // == false, which is false, so the timer stays visible.
        if(AngApplication.app?.disconnectTimeVisibility == false){
            binding.tvTime.visibility = View.GONE


        }else{
            binding.tvTime.visibility = View.VISIBLE

        }


        // For the first 5 seconds only the loading indicator shows; after that the close and
        // disconnect buttons appear on the main thread.
        GlobalScope.launch {
            delay(5000)
            withContext(Dispatchers.Main){
                binding.loadingClose.visibility = View.GONE
                binding.close.visibility = View.VISIBLE
                binding.bDisconnect.visibility = View.VISIBLE
            }

        }



        val manager = ReviewManagerFactory.create(this)



        var reviewInfo: ReviewInfo
        // A rating above 3 starts the in-app review, while 3 or less only shows a toast. For
        // example, 3.5 opens the review and 3.0 shows rate_sent_text.
        binding.simpleRatingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (rating > 3) {

                try {


                    // The review flow is asynchronous: launchReviewFlow runs only once ReviewInfo
                    // arrives successfully, and its result is not acted on. The catch covers only
                    // exceptions thrown while the request is being made.
                    val request = manager.requestReviewFlow()
                    request.addOnCompleteListener { request ->
                        if (request.isSuccessful) {
                            // We got the ReviewInfo object
                            reviewInfo = request.result
                            val flow = manager.launchReviewFlow(this, reviewInfo)
                            flow.addOnCompleteListener { reviewFlowTask ->
                                if (!reviewFlowTask.isSuccessful) {
                                    reviewFlowTask.exception
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.try_again_splash), Toast.LENGTH_LONG)
                        .show()
                }
                // Send User To Review Page
            } else {
                Toast.makeText(this, getText(R.string.rate_sent_text), Toast.LENGTH_SHORT).show()
            }
        }
        // init registers the receiver and click handlers. The banner is added only while the VPN
        // is running.
        init()
        if (AppoAds.isRunningVpn(this)) {
           initBanner()
        }
    }

    /**
     * The dialog is shown before the auction starts, so the user waits out the window of up to 20
     * seconds in rewardAd.
     */
    fun loadRewardAd() {
        progress.show()
        rewardAd(progress)
    }

    fun rewardAnimation() {
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so other apps can't deliver
     * this action to it. Each registration here must be matched by the unregister call in
     * onDestroy.
     */
    fun startListenBroadcast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                v2rayBroadcastReceiver,
                IntentFilter("TRAFFIC_UPDATED"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(v2rayBroadcastReceiver, IntentFilter("TRAFFIC_UPDATED"))

        }
    }

    /**
     * Parses the settings first, because the reward visibility check reads AngApplication.app.
     */
    fun init() {
        AppoAds.parseData(this)


        // Turning the rewarded placement off hides both entry points, so loadRewardAd can't be
        // reached from the UI.
        if (AngApplication.app?.rewardAcPlacementDt == "off") {
            binding.bReward.visibility = View.GONE
            binding.cardReward.visibility = View.GONE
        } else {
            rewardAnimation()
        }


        startListenBroadcast()
        progress.setTitle(resources.getString(R.string.loading_load_ads))
        progress.setMessage(resources.getString(R.string.loading_load_ads_message))
        progress.setCancelable(false)
        // The close button and the disconnect button share handleDisconnect, so both ask for
        // confirmation.
        binding.close.setOnClickListener {
          handleDisconnect()
        }


        binding.bReward.setOnClickListener {
            loadRewardAd()
        }
        binding.cardReward.setOnClickListener {
            loadRewardAd()
        }



        binding.bDisconnect.setOnClickListener {
handleDisconnect()
        }

        binding.animationView.setOnClickListener {
        }
    }

    /**
     * Leaves the screen only after the user confirms: the callback first sets the try-disconnect
     * flag, then finishes.
     */
    fun handleDisconnect() {
        DialogConfrimDisconnect(
            this,
            callback = {
                Util.setTryDisconnect(true)
                finish()
            }).show()
    }

    /**
     * Cancelling rewardTimer keeps its onFinish from touching the binding or showing ads after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(v2rayBroadcastReceiver)
        rewardTimer?.cancel()
    }

    /**
     * Follows the same review path as the rating listener, but without a rating threshold or error
     * toast.
     */
    private fun inAppReview() {
        val manager = ReviewManagerFactory.create(this)
        var reviewInfo: ReviewInfo
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = request.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                }
            }


        }
    }

    override fun onResume() {
        super.onResume()
        // Without a running VPN the screen closes, and no switch ad is loaded for it.
        if (!AppoAds.isRunningVpn(this)) {
            finish()
            return
        }
        // 300000 ms is five minutes. Because onPause also stamps the time, the gap is counted from
        // the last pause. For example, a stamp at 1,000,000 and now 1,300,000 loads the ad; now
        // 1,200,000 doesn't.
        if (TinyDB(this).getLong("user_slide_ad") + 300000 <= System.currentTimeMillis()) {
            loadSwitchApp()
            TinyDB(this).putLong("user_slide_ad", System.currentTimeMillis())
        }
        // Reloaded on each resume, so a value changed while the screen was away is shown on the
        // next broadcast.
        userTime = TinyDB(applicationContext).getInt("wsasxz").toLong()

    }

    override fun onPause() {
        super.onPause()
        TinyDB(this).putLong("user_slide_ad", System.currentTimeMillis())

    }

    /**
     * Starts both SDKs if needed and sets the listener at once. About 4 seconds later it requests
     * FairBid and BidMachine rewarded ads. rewardTimer then decides after 20 seconds.
     */
    fun rewardAd(dialog: ProgressDialog) {
        AppoAds.parseData(this)

        // Captured by the listener and the timer: it is true while more than 5 of the 20 seconds
        // are left. Only in those first 15 seconds does a FairBid "unavailable" trigger a new
        // request.
        var reqAgain = false
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                if (!FairBid.hasStarted()) {
                    FairBid.start(AngApplication.app?.fairAppId, this@ConnectedActivity)
                    showToast("Request to init FairBid")
                }
                if (!BidMachine.isInitialized()) {
                    showToast("Request to init BidMachine")
                    BidMachine.initialize(this@ConnectedActivity, AngApplication.app?.sourceId!!)
                }
                // The requests go out 4 seconds after the start calls, on the main thread.
                delay(4000)
                // Auto requesting is turned off, so FairBid loads only on the explicit requests
                // made here and in onUnavailable.
                Rewarded.disableAutoRequesting(AngApplication.app!!.rewardAcPlacementDt)
                Rewarded.request(AngApplication.app!!.rewardAcPlacementDt)
                loadBmRewardedAd(this@ConnectedActivity)
                showToast("Request to load FairBid Rewarded ad")
                showToast("Request to load BidMachine Rewarded ad")


            }
        }

        // Registered before the coroutine's delayed requests run, and replaced on each rewardAd
        // call, so only the latest dialog gets dismissed.
        Rewarded.setRewardedListener(object : RewardedListener {
            override fun onAvailable(placementId: String) {
                showToast("load FairBid Rewarded ad loaded")


            }

            override fun onUnavailable(placementId: String) {
                showToast("load FairBid Rewarded ad failed to load")

                if (reqAgain) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            if (!FairBid.hasStarted()) {
                                FairBid.start(
                                    AngApplication.app?.fairAppId,
                                    this@ConnectedActivity
                                )
                            }
                            Rewarded.disableAutoRequesting(AngApplication.app!!.rewardAcPlacementDt)
                            Rewarded.request(AngApplication.app!!.rewardAcPlacementDt)
                        }
                    }
                }
            }

            override fun onCompletion(placementId: String, userRewarded: Boolean) {

                // The toast appears only for the configured placement and only when userRewarded
                // is true.
                if (placementId == AngApplication.app!!.rewardAcPlacementDt && userRewarded) {
                    Toast.makeText(
                        this@ConnectedActivity,
                        resources.getText(R.string.reward_granted),
                        Toast.LENGTH_LONG
                    ).show()
                    showToast("FairBid  Rewarded ad on onCompletion")

                }

            }

            override fun onShow(placementId: String, impressionData: ImpressionData) {

                if (dialog.isShowing) {
                    dialog.dismiss()
                }


            }

            override fun onHide(placementId: String) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

            }

            override fun onClick(placementId: String) {

            }

            // A failed show dismisses the dialog and shows the try-again toast.
            override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
                failReward(this@ConnectedActivity, dialog)

            }

            override fun onRequestStart(placementId: String, requesterId: String) {

            }


        })


        // Ticks every second for 20 seconds. onTick only keeps reqAgain up to date, and the choice
        // of ad happens in onFinish.
        rewardTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > 5000) {
                    reqAgain = true
                } else {
                    reqAgain = false
                }

            }

            override fun onFinish() {
                reqAgain = false
                binding.cardReward.visibility = View.GONE
                rewardTimer = null
                // FairBid's netPayout is multiplied by 1000 to compare it with BidMachine's price.
                // For example, a netPayout of 0.002 becomes 2.0.
                showToast("BidMachine price : ${rewardedAd?.auctionResult?.price} | Fairbid price : ${Rewarded.getImpressionData(AngApplication.app!!.rewardAcPlacementDt).netPayout * 1000}")

                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // Decision table. If both are ready, the higher price wins, and a tie goes to
                // FairBid because the comparison is strict. If only one is ready, that one shows.
                // If neither is ready, or rewardedAd is null, failReward runs. For example,
                // FairBid 2.0 against BidMachine 2.5 shows BidMachine and notifies a win.
                if (Rewarded.isAvailable(AngApplication.app!!.rewardAcPlacementDt) && (rewardedAd != null && rewardedAd!!.isLoaded)) {
                    if (((Rewarded.getImpressionData(AngApplication.app!!.rewardAcPlacementDt).netPayout * 1000) < rewardedAd?.auctionResult?.price!!)


                    ) {
                        rewardedRequest?.notifyMediationWin()
                        rewardedAd?.show()
                        showToast("BidMachine is win")

                    } else {
                        rewardedRequest?.notifyMediationLoss()
                        Rewarded.show(AngApplication.app!!.rewardAcPlacementDt, this@ConnectedActivity)
                        showToast("BidMachine is lose")

                    }


                } else {
                    // FairBid shows here only while rewardedAd exists but isn't loaded. A null
                    // rewardedAd fails all three tests and ends in failReward.
                    if (Rewarded.isAvailable(AngApplication.app!!.rewardAcPlacementDt) && (rewardedAd != null && !rewardedAd!!.isLoaded)) {
                        rewardedRequest?.notifyMediationLoss()
                        Rewarded.show(AngApplication.app!!.rewardAcPlacementDt, this@ConnectedActivity)
                        showToast("BidMachine is lose")


                    } else if (!Rewarded.isAvailable(AngApplication.app!!.rewardAcPlacementDt) && (rewardedAd != null && rewardedAd!!.isLoaded)) {
                        rewardedRequest?.notifyMediationWin()
                        rewardedAd?.show()
                        showToast("BidMachine is win")


                    } else {


                        failReward(
                            this@ConnectedActivity,
                            dialog
                        )
                    }

                }


            }
        }
        rewardTimer?.start()
    }

    /**
     * Dismisses the loading dialog only if it is still showing, then asks the user to try again.
     */
    fun failReward(activity: Activity, loading: ProgressDialog) {
        if (loading.isShowing) {
            loading.dismiss()
        }
        Toast.makeText(activity, resources.getText(R.string.reward_try), Toast.LENGTH_SHORT).show()
    }


    /**
     * Without the super call, back presses do nothing. The screen leaves only through
     * handleDisconnect or through onResume finding no VPN.
     */
    override fun onBackPressed() {

    }


    /**
     * The banner is adaptive and placed at the bottom. The "off" check returns early, so the inner
     * check below always passes.
     */
    fun initBanner() {
        AppoAds.parseData(this)
        if (AngApplication.app?.bannerAcPlacementDt == "off") {
            return
        }

        if (!FairBid.hasStarted()) {
            FairBid.start(AngApplication.app?.fairAppId, this)
        }

        if (AngApplication.app!!.bannerAcPlacementDt != "off") {


            // Apply the BannerOptions during your call to show()
            val bannerOptions = BannerOptions().placeAtTheBottom().setAdaptive(true)

            Banner.show(AngApplication.app!!.bannerAcPlacementDt, bannerOptions, this)
        }


    }


    /**
     * Shows a blocking dialog and requests both switch ads: FairBid right away, and BidMachine
     * about 4 seconds later. The global adsTimer then calls compareAndShowAds after adConnectTo
     * ms.
     */
    fun loadSwitchApp() {

        AppoAds.parseData(this)
        if (AngApplication.app?.openAppPlacementDt == "off") {
            return
        }

        progressOpenApp.setCancelable(false)
        progressOpenApp.setMessage(resources.getString(R.string.loading_load_ads))
        progressOpenApp.show()
        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                // runDtAd starts the SDKs and sends the FairBid request. The BidMachine load and
                // the FairBid listener follow only after the 4-second delay.
                runDtAd(AngApplication.app!!.openAppPlacementDt)
                delay(4000)

                showToast("Request to load FairBid Switch ad")
                showToast("Request to load BidMachine Switch ad")
                loadBmSwitchAd(this@ConnectedActivity, callbackSuccessful = {
                    try {
                        progressOpenApp.dismiss()
                    } catch (_: Exception) {

                    }
                })




                Interstitial.setInterstitialListener(object : com.fyber.fairbid.ads.interstitial.InterstitialListener {
                    override fun onAvailable(placementId: String) {
                        // The fetched impression data is not used; this only logs availability
                        // with a toast.
                        Interstitial.getImpressionData(AngApplication.app!!.openAppPlacementDt)
                        showToast("FairBid Switch ad loaded")
                    }

                    override fun onUnavailable(placementId: String) {

                        showToast("FairBid Switch ad failed to load")
                    }

                    override fun onRequestStart(placementId: String, requesterId: String) {
                    }


                    override fun onShow(placementId: String, impressionData: ImpressionData) {
                    }

                    override fun onHide(placementId: String) {

                    }

                    override fun onClick(placementId: String) {
                    }

                    override fun onShowFailure(
                        placementId: String,
                        impressionData: ImpressionData
                    ) {

                    }
                }

                )

            }
        }

        // Stored on AngApplication, so there is one switch-ad timer for the whole app. For
        // example, with adConnectTo at 8000 the comparison runs 8 seconds after loading starts.
        AngApplication.adsTimer = object : CountDownTimer(AngApplication.app!!.adConnectTo.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                AngApplication.adsTimer = null
                // If interstitialAdSwitch was already cleared, the !! throws, and the catch only
                // dismisses the dialog. When the VPN stops, the dialog is dismissed too.
                if (AppoAds.isRunningVpn(this@ConnectedActivity)) {
                    try {
                        compareAndShowAds(
                            AngApplication.app!!.openAppPlacementDt,
                            interstitialAdSwitch!!,
                            callbackSuccessful = {
                                try {
                                    progressOpenApp.dismiss()
                                } catch (_: Exception) {

                                }
                            })
                    } catch (_: Exception) {

                        progressOpenApp.dismiss()
                    }
                } else progressOpenApp.dismiss()
            }

        }

        AngApplication.adsTimer?.start()


    }

    /**
     * Auto requesting is turned off, so this explicit request is the only FairBid load for the
     * placement; BidMachine is initialised after it if needed.
     */
    fun runDtAd(placement: String) {

        if (!FairBid.hasStarted()) {
            FairBid.start(AngApplication.app?.fairAppId, this)
            showToast("Request to init FairBid")
        }


        Interstitial.disableAutoRequesting(placement)
        Interstitial.request(placement)


        if (!BidMachine.isInitialized()) {

            showToast("Request to init BidMachine")
            BidMachine.initialize(this, AngApplication.app?.sourceId!!)
        }
    }


    /**
     * A price floor of "off" sends no floor. Any other value is parsed as a Double, for example
     * "1.5" gives a floor of 1.5, and text that is not a number throws.
     */
    fun loadBmSwitchAd(activity: Activity, callbackSuccessful: () -> Unit) {
        val request = InterstitialRequest.Builder()
            .setAdContentType(AdContentType.All).setPlacementId("Dc")
        if (AngApplication.app?.priceFloor != "off") {
            request.setPriceFloorParams(PriceFloorParams().addPriceFloor(AngApplication.app?.priceFloor!!.toDouble()))

        }
        val adRequest = request.build()
        interstitialRequest = adRequest
        // The built request is sent and then passed to load, which ties the loaded ad to this
        // request for the later win or loss report.
        interstitialRequest?.request(activity)


        interstitialAdSwitch = InterstitialAd(activity)
        interstitialAdSwitch?.load(interstitialRequest)?.setListener(object : InterstitialListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                showToast("BidMachine Switch ad loaded")

            }

            override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                logIt("onUnavailable dm")
                showToast("BidMachine Switch ad failed to load")

            }

            override fun onAdImpression(ad: InterstitialAd) {

            }

            override fun onAdClicked(ad: InterstitialAd) {

            }

            // Clearing the field on show failure, expiry or close means the next adsTimer finish
            // can't reuse a spent ad.
            override fun onAdShowFailed(ad: InterstitialAd, error: BMError) {
                interstitialAdSwitch?.destroy()
                interstitialAdSwitch = null
                callbackSuccessful()
            }

            override fun onAdExpired(ad: InterstitialAd) {
                interstitialAdSwitch?.destroy()
                interstitialAdSwitch = null
            }

            override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
                interstitialAdSwitch?.destroy()
                interstitialAdSwitch = null
                callbackSuccessful()

            }

        })
    }

    /**
     * Works like loadBmSwitchAd, but for the rewarded ad and with priceFloorRewarded as its own
     * floor setting. Here the listener is set before load is called.
     */
    fun loadBmRewardedAd(activity: Activity) {
        val request = RewardedRequest.Builder()
            .setPlacementId("Speed")
        if (AngApplication.app?.priceFloorRewarded != "off") {
            request.setPriceFloorParams(PriceFloorParams().addPriceFloor(AngApplication.app?.priceFloorRewarded!!.toDouble()))

        }
        val adRequest = request.build()
        rewardedRequest = adRequest
        rewardedRequest?.request(activity)


        rewardedAd = RewardedAd(activity)
        rewardedAd?.setListener(object : io.bidmachine.rewarded.RewardedListener {
            override fun onAdLoaded(ad: RewardedAd) {
                showToast("BidMachine Rewarded ad loaded")

            }

            override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                showToast("BidMachine Rewarded ad failed to load")

            }

            override fun onAdImpression(ad: RewardedAd) {

            }

            override fun onAdClicked(ad: RewardedAd) {

            }

            // A show failure or a close clears rewardedAd, so a later rewarded window without a
            // new load ends in failReward.
            override fun onAdShowFailed(ad:RewardedAd, error:BMError) {
               rewardedAd?.destroy()
                rewardedAd  = null
            }

            override fun onAdExpired(ad:RewardedAd) {

            }

            override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
                rewardedAd?.destroy()
                rewardedAd   = null
            }

            // Shows the same reward toast as FairBid's onCompletion, so either network confirms
            // the reward to the user.
            override fun onAdRewarded(p0:RewardedAd) {
                Toast.makeText(
                    this@ConnectedActivity,
                    resources.getText(R.string.reward_granted),
                    Toast.LENGTH_LONG
                ).show()

                showToast("BidMachine  Rewarded ad on onAdRewarded")
            }

        })


        rewardedAd?.load(rewardedRequest)
    }


    /**
     * Uses the same decision table as the rewarded timer. Both ready means the higher price wins,
     * with FairBid taking ties. One ready shows that one. Neither ready only runs the callback.
     * The callback runs first, which dismisses the dialog before any ad shows.
     */
    fun compareAndShowAds(
        placement: String,
        interstitialAd: InterstitialAd,
        callbackSuccessful: () -> Unit
    ) {
        showToast("BidMachine price : ${interstitialAd.auctionResult?.price} | Fairbid price : ${Interstitial.getImpressionData(placement).netPayout * 1000}")
        logIt("BM : ${interstitialAd.auctionResult?.price}")
        logIt(Interstitial.getImpressionData(placement).netPayout.toString())
        callbackSuccessful()
        if (Interstitial.isAvailable(placement) && interstitialAd.isLoaded) {
            // If BidMachine has no auction result, the !! throws; in the switch path, the caller's
            // catch handles that.
            if ((Interstitial.getImpressionData(placement).netPayout * 1000) < interstitialAd.auctionResult?.price!!
            ) {
                interstitialAd.show()
                logIt("show from bm switch")
                showToast("BidMachine is win")
                interstitialRequest?.notifyMediationWin()
            } else {
                showToast("BidMachine is lose")

                interstitialRequest?.notifyMediationLoss()
                Interstitial.show(placement, this)
                logIt("show from fb switch")

            }


        } else {
            if (Interstitial.isAvailable(placement) && !interstitialAd.isLoaded) {
                interstitialRequest?.notifyMediationLoss()
                showToast("BidMachine is lose")
                Interstitial.show(
                    placement, this
                )

            } else {
                if (!Interstitial.isAvailable(placement) && interstitialAd.isLoaded) {
                    interstitialRequest?.notifyMediationWin()
                    showToast("BidMachine is win")
                    interstitialAd.show()


                } else {
                    callbackSuccessful()
                }

            }
        }
    }

    /**
     * The body is empty, so every logIt call in this class has no effect.
     */
    fun logIt(text: String){
    }

}
