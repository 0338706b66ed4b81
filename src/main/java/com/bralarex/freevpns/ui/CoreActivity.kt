/*
 * Drives the main connect screen of a VPN client. A tap first gets VPN permission, then clears any
 * earlier attempt, asks the web service for an encrypted server list, imports those servers into
 * MMKV storage and hands off to checkAndConnectSuspend, while connectionHandler switches the
 * screen among idle, connecting, connected and disconnecting. Three countdown timers belong to
 * each attempt: two animate the progress ring, and nextServerTimer ends the attempt if the user is
 * not marked connected in time. Service broadcasts feed real-ping results into pingResult. Around
 * disconnecting, and connecting through loadAcAd, FairBid and BidMachine interstitials are loaded,
 * and AngApplication.adsTimer decides when their bids are compared and one is shown.
 */
package com.bralarex.freevpns.ui

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.fyber.FairBid
import com.fyber.fairbid.ads.Interstitial
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.BuildConfig
import com.bralarex.freevpns.R
import com.bralarex.freevpns.databinding.ActivityCoreBinding
import com.bralarex.freevpns.extension.toast
import com.bralarex.freevpns.model.ConnectionResponse
import com.bralarex.freevpns.model.Info
import com.bralarex.freevpns.service.V2RayServiceManager
import com.bralarex.freevpns.service.WebService
import com.bralarex.freevpns.ui.dialog.CustomLanguageDialog
import com.bralarex.freevpns.util.AngConfigManager
import com.bralarex.freevpns.util.AppENV
import com.bralarex.freevpns.util.AppoAds
import com.bralarex.freevpns.util.ConnectionViewModel
import com.bralarex.freevpns.util.Helper
import com.bralarex.freevpns.util.MessageUtil
import com.bralarex.freevpns.util.MmkvManager
import com.bralarex.freevpns.util.Reminder
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Util
import com.bralarex.freevpns.util.Utils
import io.bidmachine.AdContentType
import io.bidmachine.BidMachine
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libv2ray.Libv2ray
import me.drakeet.support.toast.ToastCompat
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.DialogTerms

/**
 * State for one connect attempt lives in instance fields: connecting, showUserConnected, the
 * timers and the two coroutine scopes. requestToConnect and showConnected sit in the companion
 * object, so they outlive any single instance of the activity.
 */
class CoreActivity : BaseActivity() {
    lateinit var binding: ActivityCoreBinding
    val mainStorage by lazy { mainStorageFactory() }
    /**
     * The default MMKV instance; the selected server lives in "MAIN" (mainStorage).
     */
    private val settingsStorage by lazy { MMKV.defaultMMKV() }
    val viewModel: ConnectionViewModel by viewModels()
    /**
     * Read once, when the activity object is built, from the default MMKV under
     * "cache_subscription_id", with an empty default when the key is absent. importBatchConfig
     * uses it whenever its own subid argument is empty.
     */
    var subscriptionId: String =
        settingsStorage.decodeString("cache_subscription_id", "")!!
    val isRunning by lazy { MutableLiveData<Boolean>() }
    /**
     * Filled only by the key-71 branch of mMsgReceiver and emptied by realTestAll. Each pair is
     * one real-ping result whose second value was above zero.
     */
    var pingResult = mutableListOf<Pair<String, Long>>()
    /**
     * Both scopes are replaced rather than reused. A cancelled CoroutineScope starts nothing new,
     * so realTestAll and checkAndConnect each build a fresh scope, while getConfig,
     * stopConnection, stopSmartConnection and onDestroy only cancel.
     */
    private var realTestScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    private var startVPN: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Registered in startListenBroadcast and unregistered in onDestroy. The message kind comes
     * from the int extra "key", which is 0 when absent. Every listed kind except 71 is accepted
     * and then ignored.
     */
    private val mMsgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                11 -> {}
                12 -> {}
                31 -> {}
                32 -> {}
                41 -> {}
                61 -> {}
                // Real-ping result of one server
                71 -> {
                    // The cast is unchecked. A null or non-Pair extra throws here, and a Pair
                    // holding other types fails only when its values are read, as in the
                    // comparison below.
                    val resultPair = intent.getSerializableExtra("content") as Pair<String, Long>

                    // realTestAll clears the list, so it holds only the current attempt's results.
                    if (resultPair.second > 0) {
                        pingResult.add(resultPair)
                    }
                }
            }
        }
    }
  /**
   * Outbound template for "smess" links. Local SOCKS and HTTP inbounds listen on ports 10808 and
   * 10809, and there are three outbounds tagged proxy (ssh), direct and block. updateJson replaces
   * "remarks" and only those ssh settings keys the template already has (host, port, user,
   * password, timeout).
   */
  val originalJson = """{
        "remarks": "name",
  "dns": {
    "hosts": {
      "domain:googleapis.cn": "googleapis.com"
    },
    "servers": [
      "1.1.1.1"
    ]
  },
  "inbounds": [
    {
      "listen": "127.0.0.1",
      "port": 10808,
      "protocol": "socks",
      "settings": {
        "auth": "noauth",
        "udp": true,
        "userLevel": 8
      },
      "sniffing": {
        "destOverride": [
          "http",
          "tls"
        ],
        "enabled": true
      },
      "tag": "socks"
    },
    {
      "listen": "127.0.0.1",
      "port": 10809,
      "protocol": "http",
      "settings": {
        "userLevel": 8
      },
      "tag": "http"
    }
  ],
  "log": {
    "loglevel": "none"
  },
  "outbounds": [
    {
      "mux": {
        "concurrency": 8,
        "enabled": false
      },
      "protocol": "ssh",
      "settings": {
        "host": "203.0.113.10",
        "port": 2291,
        "user": "admin",
        "password": "YOUR_SSH_PASSWORD",
        "timeout": 10
      },
      "streamSettings": {
        "network": "tcp",
        "security": ""
      },
      "tag": "proxy"
    },
    {
      "protocol": "freedom",
      "settings": {},
      "tag": "direct"
    },
    {
      "protocol": "blackhole",
      "settings": {
        "response": {
          "type": "http"
        }
      },
      "tag": "block"
    }
  ],
  "policy": {
    "levels": {
      "8": {
        "connIdle": 300,
        "downlinkOnly": 1,
        "handshake": 4,
        "uplinkOnly": 1
      }
    },
    "system": {
      "statsOutboundUplink": true,
      "statsOutboundDownlink": true
    }
  },
  "routing": {
    "domainStrategy": "IPIfNonMatch",
    "rules": [
      {
        "ip": [
          "1.1.1.1"
        ],
        "outboundTag": "proxy",
        "port": "53",
        "type": "field"
      }
    ]
  },
  "stats": {}
}"""

    /**
     * Receives the result of the system VPN consent screen. Registering in a property initializer
     * happens before the activity starts, which registerForActivityResult requires. On RESULT_OK,
     * connectToVpn runs again; VpnService.prepare then returns null, so the second pass goes
     * straight to getConfig. A declined consent leaves the screen unchanged.
     */
    private val requestVpnPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            connectToVpn()
        }
    }
    /**
     * showConnected is set to true in onCreate. requestToConnect becomes true on a successful
     * config response and false on every reset, and userConnectedToVPN acts only when it is
     * exactly true, not false or null.
     */
    companion object {
        @JvmStatic
        var showConnected = false
        var requestToConnect: Boolean? = false
    }

    private lateinit var consentInformation: ConsentInformation
    /**
     * Starts at 20 s, but onCreate replaces it with appoTimeout plus 10 s. With no application
     * instance that is 10000 + 10000 = 20000 ms. It sizes all three countdown timers built in
     * inits.
     */
    var timeDelay : Long = 20*1000
    /**
     * interstitialAdAc and interstitialAdDc hold the BidMachine ads for the connect and disconnect
     * flows. Their listeners destroy and null them after a close, a failed show or an expiry.
     * interstitialRequest is shared by both loads, so the mediation result is reported on
     * whichever request was built last.
     */
    var interstitialAdAc: InterstitialAd? = null
    var interstitialAdDc: InterstitialAd? = null
    var interstitialRequest: InterstitialRequest? = null
    var countDownTimerConnect: CountDownTimer? = null
    var countDownTimerDisconnect: CountDownTimer? = null
    var dtIsStarted = false
    var dialogTerms: DialogTerms? = null
    /**
     * True from getConfig until the attempt ends in userConnectedToVPN, stopConnection,
     * stopSmartConnection, a failed request or an ad timer. While it is true, Back asks for
     * confirmation and onPause aborts the attempt.
     */
    var connecting = false
    /**
     * Started by apiObject. If it runs out before showUserConnected turns true, the attempt is
     * ended with a toast.
     */
    private var nextServerTimer : CountDownTimer? = null
    /**
     * Nullable, but this class only ever sets it to true or false. The timeout checks == false, so
     * it counts as connected only when it is true.
     */
    var showUserConnected : Boolean? = false
    var isOnResumeExecuted = false
    private lateinit var manager: ReviewManager
    lateinit var get_config: Call<ResponseBody>
    /**
     * Mirrors the last mode passed to connectionHandler, 0 through 4.
     */
    private var state = 0
  val is_connecting = 2
    /**
     * Shared modal progress dialog for the ad flows. inits makes it non-cancelable, and
     * connectionHandler(0), compareAndShowAds and the delayed ad checks dismiss it.
     */
    val progressLoad by lazy {
        ProgressDialog(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When AppoAds.tmsa returns true, the rest of the setup is skipped: no binding, timers,
        // web service or receiver. The try in onDestroy absorbs the unregister of a receiver that
        // was never registered.
        if (AppoAds.tmsa(this)) return
        dialogTerms = DialogTerms(this)
        AppoAds.parseData(this)
        manager = ReviewManagerFactory.create(this)
        startCMP()
        // The result feeds every timer built in inits, so it must be set first. For example,
        // appoTimeout 15000 gives 25000 ms.
        timeDelay = (AngApplication.app?.appoTimeout ?: 10000L) + 10000
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Util.UID is read from TinyDB "user_id" and goes into the config request that inits
        // builds, so it must be set before inits runs.
        Util.UID = tinyDB.getString("user_id").toString()
        // Five-second connect, read and write timeouts bound each web service call. A slower
        // server ends in onFailure of the callback that apiObject returns.
        val okHttpClient : OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()

        // webService must exist before inits, which builds get_config through it with !!.
        webService = Retrofit.Builder()
            .client(okHttpClient)
           .baseUrl(AppENV.api)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WebService:: class.java)
        setContentView(R.layout.activity_core)
        // The binding's root replaces the layout set on the line above, so all views are reached
        // through binding.
        binding = ActivityCoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showConnected = true
        inits()
        startListenBroadcast()
    }
    fun realTestAll(){
        MessageUtil.sendMsg2TestService(application, 72,"")
        // Clears stored delays and ping results after telling the test service (key 72), so
        // results from an earlier run are not mixed into this one.
        MmkvManager.clearAllTestDelayResults()
        pingResult.clear()
        // The server list is read once here, so servers imported while the test runs are not part
        // of this pass.
        val serversCopy = MmkvManager.decodeServerList()

        // Cancels a previous run that is still going. A scope already cancelled elsewhere is not
        // active and is simply replaced.
        if(realTestScope.isActive){
            realTestScope.cancel()
        }
        realTestScope = CoroutineScope(Dispatchers.Default)
        realTestScope.launch(Dispatchers.Default){
            realTestAllTask(serversCopy,this,application)
        }

    }
    fun startListenBroadcast() {
        isRunning.value = false
        // From API 33 on, a receiver for non-system broadcasts must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMsgReceiver, IntentFilter("com.bralarex.freevpns.action.activity"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mMsgReceiver, IntentFilter("com.bralarex.freevpns.action.activity"))
        }
        // The receiver is registered first, so a broadcast sent in answer to message 1 cannot
        // arrive before it is listening.
        MessageUtil.sendMsg2Service(application, 1, "")
    }
    /**
     * Saves the app's remindTime under "remind_time" on each call, then builds the broadcast to
     * Reminder. The request code is always 0 and the explicit intent always the same, so repeated
     * calls match one PendingIntent. Scheduling again therefore replaces the earlier alarm instead
     * of adding another.
     */
    private fun getAlarmIntent(context: Context): PendingIntent {
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_MUTABLE
        }
        AngApplication.app?.let {
            val minutes = it.remindTime
          TinyDB(this).putLong("remind_time",minutes)
        }
        // Explicit intent
        val intent = Intent(context, Reminder::class.java)
        intent.action = "ALARM_ACTION"
        return PendingIntent.getBroadcast(context, 0, intent, flag)
    }
    private fun setRepeatingAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = getAlarmIntent(context)
        // An inexact, repeating wake-up alarm starting now, with an interval of 1 * 60 * 1000 =
        // 60000 ms. The system may shift each delivery.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
            1 * 60 * 1000, pendingIntent
        )
    }
    private fun inits() {
        // Stores the app's autoDisconnectTime under that key. The !! throws when no application
        // instance is set.
        TinyDB(this).putInt("wsasxz", AngApplication.app!!.autoDisconnectTime)
        setRepeatingAlarm(this)
        progressLoad.setCancelable(false)
        binding.mainInclude.appToolbar.bOpenAllowedApps.visibility  = View.VISIBLE
        binding.mainInclude.appToolbar.bChangeLanguage.visibility  = View.VISIBLE
        // Runs timeDelay plus a third of it. With 20000 ms that is 20000 + 6666 = 26666 ms,
        // counted from the start() call in apiObject.
        nextServerTimer = object : CountDownTimer((timeDelay + (timeDelay/3)), 1000){
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                // Only an attempt that never reached the connected state is ended. The reset and
                // the service stop run in a Main-dispatched block because connectionHandler
                // touches views.
                if (showUserConnected == false)
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            try {
                                Toast.makeText(this@CoreActivity, AngApplication.app!!.timeoutText, Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {

                            }
                            connectionHandler(0)
                            try {
                                StopVPN()
                            } catch (e: Exception) {

                            }
                        }
                    }
            }
        }
        // Built once and kept. stopConnection, stopSmartConnection and the failed-tap path cancel
        // it. Each Retrofit Call can run only once.
        get_config = webService!!.getConnection(Util.UID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString(), packageName)
    AppoAds.isRunningVpn(this)


        // A tick every timeDelay/100 gives about 100 ticks, each adding one step, so the ring
        // nears its max of 100 as the timer ends. With 20000 ms a tick comes every 200 ms, and the
        // check stops the progress at 100.
        countDownTimerConnect = object : CountDownTimer(timeDelay, (timeDelay/100)) {
            override fun onTick(millisUntilFinished: Long) {
                if (binding.mainInclude.loading.progress < 100f)
                    binding.mainInclude.loading.progress = binding.mainInclude.loading.progress + 1
            }

            override fun onFinish() {

            }
        }

        // Same pacing for the disconnect animation, which mode 3 starts.
        countDownTimerDisconnect = object : CountDownTimer(timeDelay, timeDelay/100) {
            override fun onTick(millisUntilFinished: Long) {
                if (binding.mainInclude.loading.progress < 100f)
                    binding.mainInclude.loading.progress = binding.mainInclude.loading.progress + 1
            }

            override fun onFinish() {

            }
        }
        binding.mainInclude.loading.max = 100

        onClicks()
    }

    /**
     * Only builds the dialog and stores it in stopConnectionDialog. bConnect shows it while the
     * status reads connecting, and accepting aborts the attempt through stopSmartConnection.
     */
    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(resources.getString(R.string.smart_connect_dialog_title))
        builder.setMessage(
            resources.getString(
                R.string.smart_connect_dialog_message
            )
        )
        // Non-cancelable, so only its two buttons close it.
        builder.setCancelable(false)

        builder.setPositiveButton(
            resources.getString(R.string.smart_connect_dialog_accept)
        ) { dialog, _ ->
            stopSmartConnection()
            Toast.makeText(
                this,
                resources.getString(R.string.smart_connect_dialog_result),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }
        builder.setNegativeButton(resources.getString(R.string.smart_connect_dialog_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        stopConnectionDialog = builder.create()
    }


    var stopConnectionDialog: AlertDialog? = null

    fun onClicks() {
        showAlertDialog()

        binding.mainInclude.appToolbar.bOpenAllowedApps.setOnClickListener {
            allowApps()
        }

        binding.mainInclude.appToolbar.bChangeLanguage.setOnClickListener {
            CustomLanguageDialog(this, customLanguageCallback(this))
                .showLanguageDialog()
        }

        binding.mainInclude.bConnect.setOnClickListener {
            try {
                // The current label decides what a tap does. Mode 1 sets this same string, so
                // during an attempt a tap offers to stop it, and in any other state the tap starts
                // an attempt.
                if (binding.mainInclude.statusTv.text == getString(R.string.connecting)) {
                    try {
                        // Shown only when it is not already visible, so repeated taps do not stack
                        // dialogs.
                        if (stopConnectionDialog != null && !stopConnectionDialog!!.isShowing)
                            stopConnectionDialog!!.show()
                    } catch (e: Exception) {
                        Toast.makeText(this, "Please try it later", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    connectToVpn()
                }
            } catch (e: Exception) {
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show()
                // Any exception while starting cancels the pending config call and stops the VPN
                // service. Failures during this cleanup are ignored.
                try {
                    get_config.cancel()
                    StopVPN()
                } catch (_: Exception) {
                }
            }
        }


        binding.mainInclude.appToolbar.menu.setOnClickListener {
            binding.slidingDrawerLayout.openDrawer(Gravity.LEFT, true)
            // Each time the drawer opens, the click listeners of its entries are set again.
            slideMenu()
        }

        binding.mainInclude.bShareApp.setOnClickListener {
            shareApp(this)
        }
    }
    /**
     * Plain-text share of the store page built from packageName, sent through a chooser so the
     * user picks the target app.
     */
    fun shareApp(act: Activity){
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name))
        var shareMessage = "Download "+getString(R.string.app_name)+" from google play : \n\n"
        shareMessage = (
                shareMessage +
                        "https://play.google.com/store/apps/details?id=$packageName")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        act.startActivity(Intent.createChooser(sharingIntent, "Share App With ..."))
    }
    /**
     * Opens AppProxyActivity. Both the toolbar button and the drawer's settings entry lead here.
     */
    fun allowApps(){
        val intent = Intent(
            application, AppProxyActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
    /**
     * Each call replaces the drawer entries' listeners, so calling it on every open does not stack
     * handlers. Every entry closes the drawer after its action.
     */
    fun slideMenu(){
        val activity = this
        with(activity){

            findViewById<LinearLayout>(R.id.bSetting).setOnClickListener{
                allowApps()
                binding.slidingDrawerLayout.closeDrawer(false)

            }
            findViewById<LinearLayout>(R.id.bShare).setOnClickListener{
                shareApp(activity)
                binding.slidingDrawerLayout.closeDrawer(false)
            }
            findViewById<LinearLayout>(R.id.bRate).setOnClickListener{
                try {
                    // requestReviewFlow is asynchronous. Only a successful ReviewInfo leads to
                    // launchReviewFlow, and only a failed launch shows its message; a failed
                    // request shows nothing. The catch covers exceptions thrown while the request
                    // is being set up.
                    val request: Task<ReviewInfo> = manager.requestReviewFlow()
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // We got the ReviewInfo object
                            val reviewInfo: ReviewInfo = task.result
                            val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                            flow.addOnCompleteListener {
                                if (!it.isSuccessful){
                                    Toast.makeText(activity,
                                        it.exception?.message ,
                                        Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }

                        }
                    }
                }catch(e : Exception){
                    Toast.makeText(activity,
                        activity.getString(R.string.try_again_splash),
                        Toast.LENGTH_LONG).show()
                }
                binding.slidingDrawerLayout.closeDrawer(false)
            }
            findViewById<LinearLayout>(R.id.bPrivacy).setOnClickListener{
                AppoAds.openLinkInBrowser("https://docs.example/privacy",activity)
                binding.slidingDrawerLayout.closeDrawer(false)
            }
            findViewById<LinearLayout>(R.id.bTerms).setOnClickListener{
                // The terms entry opens the same page as the privacy entry.
                AppoAds.openLinkInBrowser("https://docs.example/privacy",activity)
                binding.slidingDrawerLayout.closeDrawer(false)
            }

        }
    }
    fun testCurrentServerRealPing() {
        // Sends message 6 to the service and returns at once.
        MessageUtil.sendMsg2Service(application, 6, "")
    }
    fun startV2Ray() {
        V2RayServiceManager.startV2Ray(this)
    }
    fun sendReport(infoID : String){
        // webService is used with !!, so this needs onCreate to have finished its setup. The reply
        // goes to SendReportCallback.
        webService!!.sendReport(Info(infoID)).enqueue(SendReportCallback())
    }

    fun apiObject() : Callback<ResponseBody>{
       // Building the callback starts nextServerTimer, so the attempt's deadline counts from when
       // the request is made, not from its reply.
       nextServerTimer?.start()
      return  object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {


                // Any 2xx reply. The body is decrypted with Libv2ray.decrypt and parsed as
                // ConnectionResponse; a null body throws at !!.
                if (response.isSuccessful) {
                    logger("by webserver")
                    requestToConnect = true
                    val gson = Gson()
                    // This runs in the callback before the coroutine starts, so a decrypt or parse
                    // failure is not caught by the try below.
                    val connectionResponse = gson.fromJson(Libv2ray.decrypt(response.body()!!.string()), ConnectionResponse::class.java)
                    // The import and the next step run on Main because checkAndConnect and
                    // connectionHandler touch views.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            logger("4")
                            try {
                                // Parse errors land in the catch and reset the UI to idle.
                                base64ToString(connectionResponse.servers.toString())
                                // An answer that imports nothing ends the attempt idle.
                                if (MmkvManager.decodeServerList().isEmpty()) stopConnection() else checkAndConnect()
                            } catch (e: Exception) {
                                connectionHandler(0)
                            }
                        }
                    }

                } else  {
                    // Non-2xx reply: the flag is cleared, the screen resets to idle and any
                    // running VPN service is stopped.
                    requestToConnect = false

                    Toast.makeText(this@CoreActivity,"Server error try again later", Toast.LENGTH_SHORT).show()
                    connectionHandler(0)
                    try {
                        StopVPN()
                    }catch (e :Exception){

                    }
                }


            }


            // Network failure or timeout, bounded at five seconds per phase by the client built in
            // onCreate. Besides resetting the screen, this branch also re-enables the button and
            // clears connecting.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                requestToConnect = false
                binding.mainInclude.bConnect.isEnabled = true
                connecting = false
                Toast.makeText(this@CoreActivity,"Network error please try later...", Toast.LENGTH_SHORT).show()
                connectionHandler(0)
                try {
                    StopVPN()
                }catch (e :Exception){

                }
            }
        }
    }
    fun getConfig() {
        try {

            // Tears down every trace of an earlier attempt first: screen to idle, ad timer, both
            // progress timers, both scopes and the deadline timer. An exception here skips only
            // the rest of this teardown, not the new attempt.
            connectionHandler(0)
            AngApplication.adsTimer?.cancel()
            AngApplication.adsTimer = null
            requestToConnect = false
            countDownTimerConnect?.cancel()
            startVPN.cancel()
            countDownTimerDisconnect?.cancel()
            realTestScope.cancel()
            nextServerTimer?.cancel()
        }catch (e :Exception){}
        // Marked as connecting before the background work, so Back and onPause already treat the
        // attempt as running.
        connecting = true
        showUserConnected = false

        GlobalScope.launch {

            try {
                // Off the main thread, any running service and its notification are stopped before
                // new servers are loaded.
                Utils.stopVService(this@CoreActivity)
                V2RayServiceManager.cancelNotification()
            } catch (e: Exception) {
            }
            val sizeOfconnections: Int? = Helper.connections()?.size
            // Helper.importByList runs only when Helper.connections() is non-null and has at least
            // one entry.
            if (sizeOfconnections != null) {
                if (sizeOfconnections > 0) {
                    Helper.importByList()
                }
            }
            delay(200)
            withContext(Dispatchers.Main) {
                logger("11")
                AppoAds.isRunningVpn(this@CoreActivity)
                binding.mainInclude.llCStatus.visibility = View.VISIBLE

                    // getConfigOrConnect carries the attempt on from here, after a 200 ms pause
                    // and with the status strip visible.
                    getConfigOrConnect()
            }
        }
    }
    /**
     * Only one connect job runs at a time. A running job is cancelled and a fresh Main scope runs
     * checkAndConnectSuspend. The fresh scope is also needed after getConfig or stopConnection has
     * cancelled the old one.
     */
    fun checkAndConnect(){

        logger("1")

        if(startVPN.isActive){
            startVPN.cancel()
        }
       startVPN = CoroutineScope(Dispatchers.Main)
        startVPN.launch {
            checkAndConnectSuspend()
        }



    }

    fun userConnectedToVPN(){
         logger("6")
       // Acts only when a config response set requestToConnect to true. Once the attempt ends
       // here, the deadline, ad and progress timers are cancelled and ConnectedActivity starts 2.5
       // s later with extra "act" set to true.
       if (requestToConnect == true){
        logger("7")
        val intent = Intent(this@CoreActivity, ConnectedActivity::class.java)
        intent.putExtra("act", true)
        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                // With showUserConnected true, a nextServerTimer finish that still fires does not
                // tear the connection down.
                showUserConnected = true
                // The attempt is over, so leaving the screen no longer stops it.
                connecting = false
                nextServerTimer?.cancel()
                AngApplication.adsTimer?.cancel()
                AngApplication.adsTimer = null
                // Only asks the runtime for a collection; the VM may ignore it.
                Runtime.getRuntime().gc()
                countDownTimerConnect?.cancel()
                countDownTimerDisconnect?.cancel()
                try {
                    GlobalScope.launch {
                        delay(2500)
                        startActivity(intent)
                    }
                } catch (e: Exception) {

                }
            }

        }
    }
    }

    fun splitAndDecode(b64 :String) : ByteArray{
        val regex = Regex("//(.+)")

        val matchResult = regex.find(b64)

        return matchResult?.groupValues?.lastOrNull()?.let {
            Base64.decode(
                it, Base64.DEFAULT

            )
        }!!
    }

    // "smess" links carry ssh parameters for the built-in template, "custom" links a whole config.
    @Throws(JSONException::class)
    fun base64ToString(b64 :String){

       // Prefixes are checked in this order. Any other text is passed whole to importBatchConfig.
       if(b64.startsWith("smess")) {
           // The decoded bytes are read as a JSON object of replacement values for the template.
           // Invalid JSON throws JSONException to the caller, whose catch in apiObject resets the
           // screen to idle.
           val params = JSONObject(splitAndDecode(b64).toString(Charsets.UTF_8))

           importCustomizeConfig(updateJson(originalJson, params))
       }else if(b64.startsWith("custom")) {
           importCustomizeConfig(splitAndDecode(b64).toString(Charsets.UTF_8))
        }
        else{
           importBatchConfig(b64)
       }
    }

    // for with vpn connect
    fun connectToVpn() {

        // prepare returns null once this app is the user-approved VPN. Otherwise it returns the
        // consent intent, which is launched through requestVpnPermission.
        val intent = VpnService.prepare(this)
        if (intent == null) {
            // The button stays disabled until a later connectionHandler call in mode 0, 1, 2 or 4
            // re-enables it, so double taps cannot start two attempts.
            binding.mainInclude.bConnect.isEnabled = false
            getConfig()
        } else {
            requestVpnPermission.launch(intent)
        }

    }

    // for stop connections.
    fun stopConnection() {

        try {
            // stopSmartConnection does a similar reset but stops the VPN at once and leaves the ad
            // timer alone. Here the ad timer is cancelled too, and the VPN is stopped 2 s later,
            // only when AppoAds.isRunningVpn reports it running.
            connectionHandler(0)
            AngApplication.adsTimer?.cancel()
            AngApplication.adsTimer = null
            connecting = false
            requestToConnect = false
            countDownTimerConnect?.cancel()
            startVPN.cancel()
            countDownTimerDisconnect?.cancel()
             realTestScope.cancel()
            // Removing every stored server means the next attempt needs a fresh config response.
            MmkvManager.removeAllServer()
            nextServerTimer?.cancel()
            get_config.cancel()
        }catch (e : Exception){

        }


        try {
            if (AppoAds.isRunningVpn(this)) {
                GlobalScope.launch {
                    delay(2000)
                    StopVPN()
                }
            }
        } catch (e: Exception) {

        }
    }

     /**
      * Hides the status strip, stops the VPN service and clears its notification. Callers wrap it
      * in try blocks that absorb any failure.
      */
     fun StopVPN() {
        binding.mainInclude.llCStatus.visibility = View.GONE
        Utils.stopVService(applicationContext)
        V2RayServiceManager.cancelNotification()


    }
/**
 * Consent flow of Google's User Messaging Platform. The consent state is refreshed and, on
 * success, the form is shown only if it is required. Errors from either step are ignored.
 */
fun startCMP(){
    val params = ConsentRequestParameters.Builder().build()
    consentInformation = UserMessagingPlatform.getConsentInformation(this)
    consentInformation.requestConsentInfoUpdate(
        this,
        params,
        {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this)
            { loadAndShowError: FormError? ->

            }
        },
        { requestConsentError: FormError? ->
        })


}

    /**
     * Up to three tries, each made only if the previous one imported nothing: the text as given,
     * the text after Utils.decode, then the text as one custom config. The final count picks the
     * success or failure toast.
     */
    fun importBatchConfig(server: String?, subid: String = "") {
        // An empty subid uses the cached subscriptionId and appends. A given subid is used as it
        // is, with append false.
        val subid2 = if (subid.isEmpty()) subscriptionId else subid
        val append = subid.isEmpty()

        var count = AngConfigManager.importBatchConfig(server, subid2, append)
        if (count <= 0) {
            // A null server that reaches this step throws at !!.
            count = AngConfigManager.importBatchConfig(Utils.decode(server!!), subid2, append)
        }
        if (count <= 0) {
            count = AngConfigManager.appendCustomConfigServer(server, subid2)
        }
        if (count > 0) {
            toast(R.string.toast_success)
        } else {
            toast(R.string.toast_failure)
        }
    }

    /**
     * Wraps importBatchConfig so a thrown exception becomes false. A run that imports nothing
     * still returns true.
     */
    fun importURL(server: String): Boolean {
        return try {
            importBatchConfig(server)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Null or empty text only shows the no-data toast; anything else goes to importBatchConfig. An
     * exception shows the malformed-JSON text followed by the cause's message, which reads "null"
     * when there is no cause.
     */
    fun importCustomizeConfig(server: String?) {
        try {
            if (server != null && !TextUtils.isEmpty(server)) {
                importBatchConfig(server)
                return
            }
            toast(R.string.toast_none_data)
        } catch (e: Exception) {
            ToastCompat.makeText(
                this,
                "${getString(R.string.toast_malformed_josn)} ${e.cause?.message}",
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }

    // Copies the given values into the settings of the ssh outbound of the template.
    @Throws(JSONException::class)
    fun updateJson(originalJson: String, replacementParams: JSONObject): String {
        val json = JSONObject(originalJson)
        // getString throws JSONException when "remark" is missing, which aborts the whole update.
        json.put("remarks", replacementParams.getString("remark"))
        val outbounds = json.getJSONArray("outbounds")
        for (i in 0 until outbounds.length()) {
            val outbound = outbounds.getJSONObject(i)
            if (outbound.has("protocol") && outbound.getString("protocol") == "ssh") {
                val settings = outbound.getJSONObject("settings")
                val keys = replacementParams.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only keys that the ssh settings already hold are replaced, each taking the
                    // given value with its own type. For {"remark":"a","port":22,"extra":1}, only
                    // port changes, because "remark" and "extra" are not settings keys.
                    if (settings.has(key)) {
                        settings.put(key, replacementParams.get(key))
                    }
                }
            }
        }
        return json.toString()
    }

    /**
     * Built on first use by onBackPressed. Yes dismisses, sends the task to the background, shows
     * a toast and aborts the attempt; No only dismisses.
     */
    val dialogCloseConnecting: AlertDialog by lazy {

        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_exit_title)
            .setMessage(R.string.dialog_exit_des)
            .setPositiveButton(R.string.dialog_exit_yes) { dialog, _ ->
                dialog.dismiss()
                moveTaskToBack(true)
                Toast.makeText(
                    this,
                    R.string.dialog_exit_result,
                    Toast.LENGTH_LONG
                ).show()
                stopConnection()
            }
            .setNegativeButton(R.string.dialog_exit_no) { dialog, _ ->
                dialog.dismiss()

            }
            .create()
    }

    val tinyDB: TinyDB by lazy {
        TinyDB(this)
    }

    var webService : WebService? = null
    /**
     * Sets the screen for one state and records it in state: 0 idle, 1 connecting, 2 connected
     * after an attempt, 3 disconnecting, and 4 connected as found on resume. Any other mode
     * changes nothing.
     */
    fun connectionHandler(mode: Int){
        when(mode){
            0 ->{
                // Idle re-enables the button, stops both progress timers, closes the progress
                // dialog and hides the status strip.
                state = 0
                binding.mainInclude.bConnect.isEnabled = true
                binding.mainInclude.imgConnect.setColorFilter(
                    resources.getColor(R.color.colorAccent)
                )
                binding.mainInclude.statusTv.text = getString(R.string.connect)
                binding.mainInclude.loading.visibility = View.INVISIBLE
                countDownTimerConnect?.cancel()
                countDownTimerDisconnect?.cancel()
                try {
                    if (progressLoad.isShowing) progressLoad.dismiss()
                }catch (e : Exception){

                }


                showUserConnected = false
                binding.mainInclude.llCStatus.visibility = View.GONE

            }
            1 ->{
                state = 1
                showUserConnected = false
                binding.mainInclude.bConnect.isEnabled = true
                binding.mainInclude.imgConnect.setColorFilter(
                    resources.getColor(R.color.cApp)
                )
                binding.mainInclude.loading.visibility = View.VISIBLE
                binding.mainInclude.loading.progress = 0f
                binding.mainInclude.statusTv.text = getString(R.string.connecting)
                // Reads index 0 of the stored server list, so the list must be non-empty before
                // mode 1. checkAndConnectSuspend only gets here after the servers were imported.
                tinyDB.putString("remark",MmkvManager.decodeServerConfig(
                    MmkvManager.decodeServerList()[0])?.remarks.toString())
                // The server name and flag also come from the first stored server, through
                // AppoAds.getServerName with index 0.
                binding.mainInclude.tryServer.text = AppoAds.getServerName( MmkvManager.decodeServerList()[0],0)
                binding.mainInclude.imgFlag.setImageDrawable(Utils.getFlag(this,AppoAds.getServerName( MmkvManager.decodeServerList()[0],0)))
                binding.mainInclude.llCStatus.visibility = View.VISIBLE
                // Starts the connect animation from progress 0, set just above.
                countDownTimerConnect?.start()
            }
            2 ->{
                // Unlike mode 4, this also stops the progress and deadline timers and marks the
                // user connected.
                state = 2
                binding.mainInclude.bConnect.isEnabled = true
                binding.mainInclude.loading.visibility = View.INVISIBLE
                binding.mainInclude.statusTv.text = getString(R.string.connected)
                binding.mainInclude.imgConnect.setColorFilter(
                    resources.getColor(R.color.colorSelected)
                )
                countDownTimerConnect?.cancel()
                countDownTimerDisconnect?.cancel()
                showUserConnected = true
                nextServerTimer?.cancel()
                binding.mainInclude.llCStatus.visibility = View.GONE
            }
            3 ->{
                // The button's enabled state is left as it is while disconnecting. With the VPN
                // running, loadDcAd goes first, and both of its callbacks stop the service off the
                // main thread, then restart the progress timer and return to idle on Main. Without
                // a running VPN, the service is stopped directly and the screen goes idle.
                state = 3
                binding.mainInclude.imgConnect.setColorFilter(
                    resources.getColor(R.color.cApp)
                )
                binding.mainInclude.loading.visibility = View.VISIBLE
                binding.mainInclude.loading.progress = 0f
                binding.mainInclude.statusTv.text = getString(R.string.disconnecting)
                if (AppoAds.isRunningVpn(this)) loadDcAd({GlobalScope.launch {
                    try {
                        Utils.stopVService(this@CoreActivity)
                    } catch (e: java.lang.Exception) {
                    }
                    withContext(Dispatchers.Main) {
                        binding.mainInclude.loading.progress = 0f
                        countDownTimerDisconnect?.start()
                        connectionHandler(0)
                    }

                }},{
                    GlobalScope.launch {
            try {
                Utils.stopVService(this@CoreActivity)
            } catch (e: java.lang.Exception) {
            }
              withContext(Dispatchers.Main) {
                        binding.mainInclude.loading.progress = 0f
                countDownTimerDisconnect?.start()
                        connectionHandler(0)
            }
        }
            }) else {
                    try {
                        Utils.stopVService(this)
                    } catch (e: java.lang.Exception) {
                    }
                    connectionHandler(0)}
                // Started after either branch. In the direct branch this comes after mode 0, which
                // had cancelled it.
                countDownTimerDisconnect?.start()
        }
            4 ->{
                // Used by onResume when the VPN is found running. Only the look changes; the
                // timers and showUserConnected are left untouched.
                state = 4
                binding.mainInclude.bConnect.isEnabled = true
                binding.mainInclude.loading.visibility = View.INVISIBLE
                binding.mainInclude.statusTv.text = getString(R.string.connected)
                binding.mainInclude.imgConnect.setColorFilter(
                    resources.getColor(R.color.colorSelected)
                )
            }

    }
    }
    /**
     * Aborts an attempt from the stop dialog. It clears the flag, timers and scopes, removes the
     * stored servers, resets the screen, stops the VPN at once and then cancels the config call.
     */
    fun stopSmartConnection() {
        requestToConnect = false
        countDownTimerConnect?.cancel()
        countDownTimerDisconnect?.cancel()
        startVPN.cancel()
        realTestScope.cancel()
        MmkvManager.removeAllServer()
        connecting = false
        connectionHandler(0)
        StopVPN()
        nextServerTimer?.cancel()
        get_config.cancel()
    }

    /**
     * Starts FairBid if needed, then asks for one interstitial for placement with auto-requesting
     * turned off. BidMachine is started if it is not yet initialized; sourceId!! throws when the
     * value is missing.
     */
    fun runDtAd(placement : String){
        if (!FairBid.hasStarted()) {
            FairBid.start(AngApplication.app?.fairAppId, this@CoreActivity)
            showToast("Request to init FairBid")
        }
        Interstitial.disableAutoRequesting(placement)
        Interstitial.request(placement)
        if (!BidMachine.isInitialized()) {
            showToast("Request to init BidMachine")
            BidMachine.initialize(this@CoreActivity, AngApplication.app?.sourceId!!)
        }
    }


    fun TermsAndNotifLogic() {
        // Until the flag stored under that key is true, every resume shows the terms dialog.
        if (!TinyDB(this).getBoolean("accept_button_dialog_netro")) dialogTerms?.show()
        else {
            if (dialogTerms?.isShowing!!) dialogTerms?.show()
        }
    }

    override fun onBackPressed() {
        // During an attempt, Back asks first instead of leaving.
        if (connecting) dialogCloseConnecting.show()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Pairs with the registration in startListenBroadcast, which an early return in onCreate
        // skips.
        try {
            unregisterReceiver(mMsgReceiver)
        } catch (e: Exception) {
        }
        // The screen's own timers and scopes end with it.
        countDownTimerConnect?.cancel()
        countDownTimerDisconnect?.cancel()
        nextServerTimer?.cancel()
        startVPN.cancel()
        realTestScope.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isOnResumeExecuted = false
        // The stop dialog is closed so it does not linger. Leaving mid-attempt aborts the attempt
        // and tells the user why.
        if(stopConnectionDialog != null && stopConnectionDialog!!.isShowing)
            stopConnectionDialog!!.dismiss()
        if (connecting) {
            stopConnection()
            Toast.makeText(
                this,
                resources.getString(R.string.prevent_app_close),
                Toast.LENGTH_LONG
            ).show()
        }
    }
    override fun onResume() {
        super.onResume()
        TermsAndNotifLogic()
        // When Util.TryDisconnect is set, this resume disconnects through mode 3 and then clears
        // the flag. Otherwise a running VPN is shown as connected with mode 4.
        if (Util.TryDisconnect) {
            requestToConnect = false
            connectionHandler(3)
            Util.setTryDisconnect(false)
        } else GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // The check runs on Main because connectionHandler touches views.
                if (AppoAds.isRunningVpn(this@CoreActivity)) connectionHandler(4)
            }
        }

    }
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }
    fun loadBmAdAc(activity: Activity,callbackSuccessful: () -> Unit) {
        if (AngApplication.app?.priceFloor!! != "off") {
            PriceFloorParams().addPriceFloor(1.0)
            logger("Price floor is On")
            showToast("Set price floor BidMachine Dc ad")
        }
        val builder = InterstitialRequest.Builder()
            .setAdContentType(AdContentType.All)
            .setPlacementId("Ac")
        if (AngApplication.app?.priceFloor!! != "off") {
            builder.setPriceFloorParams(
                PriceFloorParams()
                    .addPriceFloor(AngApplication.app?.priceFloor!!.toDouble())
            )
        }
        // Overwrites the shared interstitialRequest, which compareAndShowAds uses to report the
        // mediation result.
        interstitialRequest = builder.build()

        interstitialRequest?.request(activity)
        interstitialAdAc = InterstitialAd(activity)
        activity.let {
            interstitialAdAc!!.load(interstitialRequest).setListener(object : InterstitialListener {
                override fun onAdLoaded(p0: InterstitialAd) {
                    showToast("BidMachine Ac ad loaded")
                }

                override fun onAdLoadFailed(p0: InterstitialAd, p1: BMError) {
                    showToast("BidMachine Ac ad failed to load")
                }

                override fun onAdShowFailed(p0: InterstitialAd, p1: BMError) {
                    interstitialAdAc?.destroy()
                    interstitialAdAc = null
                    callbackSuccessful()
                }

                override fun onAdImpression(p0: InterstitialAd) {
                }

                override fun onAdExpired(p0: InterstitialAd) {
                    interstitialAdAc?.destroy()
                    interstitialAdAc = null
                }

                override fun onAdClosed(p0: InterstitialAd, p1: Boolean) {
                    interstitialAdAc?.destroy()
                    interstitialAdAc = null
                    callbackSuccessful()
                }

                override fun onAdClicked(p0: InterstitialAd) {
                }
            })
        }
    }
    /**
     * Shows the disconnect ad before callbackSuccessful carries the disconnect on. With
     * fullDcPlacementDt "off" it carries on at once. Otherwise a progress dialog appears, the
     * configured network is started and asked for an ad, and adsTimer later compares the bids.
     */
    fun loadDcAd(callbackSuccessful: () -> Unit, callbackUnsuccessful: () -> Unit) {
        AppoAds.parseData(this)
        if (AngApplication.app?.fullDcPlacementDt == "off") {
            callbackSuccessful()
            return
        }
        progressLoad.setMessage(resources.getString(R.string.disconnecting))
        progressLoad.show()
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // FairBid path: the ad is requested and shown at once, and availability is checked
                // 3 s later. An available ad carries the flow on; otherwise BidMachine is started
                // if needed.
                if (AngApplication.app?.fullDcNetwork == "Dt") {
                    if (!FairBid.hasStarted()) {
                        FairBid.start(AngApplication.app?.fairAppId, this@CoreActivity)
                        showToast(FairBid.hasStarted().toString())
                    }
                    showToast("Request to init FairBid")
                    Interstitial.disableAutoRequesting(AngApplication.app?.fullDcPlacementDt)
                    Interstitial.request(AngApplication.app?.fullDcPlacementDt)
                    Interstitial.show(
                        AngApplication.app?.fullDcPlacementDt,
                        this@CoreActivity
                    )
                    GlobalScope.launch {
                        delay(3000)
                        withContext(Dispatchers.Main) {
                            if (progressLoad.isShowing) {
                                progressLoad.dismiss()
                            }
                            if (Interstitial.isAvailable(AngApplication.app?.fullDcPlacementDt))
                                callbackSuccessful()
                            else {
                                if (!BidMachine.isInitialized()) {
                                    showToast("Request to init BidMachine")
                                    BidMachine.initialize(
                                        this@CoreActivity,
                                        AngApplication.app?.sourceId!!
                                    )
                                }else if (AngApplication.app?.fullDcNetwork == "Bm"){
                                    if (AppoAds.isRunningVpn(this@CoreActivity)) loadBmAdDc(this@CoreActivity,callbackSuccessful,) else callbackSuccessful()
                                } else
                                    callbackSuccessful()
                            }


                        }
                    }
                } else if (AngApplication.app?.fullDcNetwork == "Bm") {
                    if (!BidMachine.isInitialized()) {
                        showToast("Request to init BidMachine")
                        BidMachine.initialize(
                            this@CoreActivity,
                            AngApplication.app?.sourceId!!
                        )
                    }
                }
            }
        }
        // Shared through AngApplication so getConfig and stopConnection can cancel it. When it
        // ends, the loaded ads are compared; with no BidMachine ad loaded an unloaded one stands
        // in, so the flow goes on without an ad.
        AngApplication.adsTimer = object : CountDownTimer(AngApplication.app!!.appoTimeout, 1000) {
            override fun onTick(p0: Long) {

            }

            // Clears the shared reference first, so other code sees no live timer. It then marks
            // the attempt over and compares bids, but only while the VPN is running.
            override fun onFinish() {
                AngApplication.adsTimer = null
                connecting = false
                AppENV.isConnected = false
                if (AppoAds.isRunningVpn(this@CoreActivity)) compareAndShowAds(AngApplication.app!!.fullDcPlacementDt,interstitialAdDc ?: InterstitialAd(this@CoreActivity),callbackSuccessful)
            }
        }
        AngApplication.adsTimer?.start()
    }

    /**
     * Same as loadBmAdAc, but for placement "Dc" and interstitialAdDc.
     */
    fun loadBmAdDc(activity: Activity, callbackSuccessful: () -> Unit) {
        val builder = InterstitialRequest.Builder()
            .setAdContentType(AdContentType.All)
            .setPlacementId("Dc")
        if (AngApplication.app?.priceFloor!! != "off") {
            builder.setPriceFloorParams(
                PriceFloorParams()
                    .addPriceFloor(AngApplication.app?.priceFloor!!.toDouble())
            )
        }
        interstitialRequest = builder.build()

        interstitialRequest?.request(activity)
        interstitialAdDc = InterstitialAd(activity)
        activity.let {
            interstitialAdDc!!.load(interstitialRequest).setListener(object : InterstitialListener {
                override fun onAdLoaded(p0: InterstitialAd) {
                    showToast("BidMachine Dc ad loaded")
                }

                override fun onAdLoadFailed(p0: InterstitialAd, p1: BMError) {
                    showToast("BidMachine Dc ad failed to load")
                }

                override fun onAdShowFailed(p0: InterstitialAd, p1: BMError) {
                    interstitialAdDc?.destroy()
                    interstitialAdDc = null
                    callbackSuccessful()
                }

                override fun onAdImpression(p0: InterstitialAd) {
                }

                override fun onAdExpired(p0: InterstitialAd) {
                    interstitialAdDc?.destroy()
                    interstitialAdDc = null
                }

                override fun onAdClosed(p0: InterstitialAd, p1: Boolean) {
                    interstitialAdDc?.destroy()
                    interstitialAdDc = null
                    callbackSuccessful()
                }

                override fun onAdClicked(p0: InterstitialAd) {
                }
            })
        }
    }

    /**
     * Connect-side counterpart of loadDcAd, driven by the Ac settings. Its FairBid check waits 2.5
     * s inside the same Main coroutine, and it has no branch for network "Bm".
     */
    fun loadAcAd(callbackSuccessful: () -> Unit, callbackUnsuccessful: () -> Unit) {
        AppoAds.parseData(this)

        if (AngApplication.app?.fullAcPlacementDt == "off") {
            callbackSuccessful()
            return
        }
        progressLoad.setMessage(resources.getString(R.string.connecting))
        progressLoad.show()
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                if (AngApplication.app?.fullAcNetwork == "Dt") {
                    if (!FairBid.hasStarted()) {
                        FairBid.start(AngApplication.app?.fairAppId, this@CoreActivity)
                        showToast(FairBid.hasStarted().toString())
                    }
                    showToast("Request to init FairBid")
                    Interstitial.disableAutoRequesting(AngApplication.app?.fullAcPlacementDt)
                    Interstitial.request(AngApplication.app?.fullAcPlacementDt)
                    Interstitial.show(
                        AngApplication.app?.fullAcPlacementDt,
                        this@CoreActivity
                    )
                    // delay suspends the coroutine on Main without blocking the thread, so the ad
                    // can appear meanwhile.
                    delay(2500)
                    if (progressLoad.isShowing) {
                        progressLoad.dismiss()
                    }
                    if (Interstitial.isAvailable(AngApplication.app?.fullAcPlacementDt)) {
                        callbackSuccessful()
                    } else {
                        if (!BidMachine.isInitialized()) {
                            showToast("Request to init BidMachine")
                            BidMachine.initialize(
                                this@CoreActivity,
                                AngApplication.app?.sourceId!!
                            )
                        }else if (AngApplication.app?.fullAcNetwork == "Bm") loadBmAdAc(this@CoreActivity,callbackSuccessful,) else callbackSuccessful()
                    }
                }
            }
        }
        AngApplication.adsTimer = object : CountDownTimer(AngApplication.app!!.appoTimeout, 1000) {
            override fun onTick(p0: Long) {

            }

            // Unlike the Dc timer, it does not reset AppENV.isConnected.
            override fun onFinish() {
                showToast("onFinish")
                AngApplication.adsTimer = null
                connecting = false
                if (AppoAds.isRunningVpn(this@CoreActivity)) compareAndShowAds(AngApplication.app!!.fullAcPlacementDt,interstitialAdAc!!,callbackSuccessful)
            }
        }
        AngApplication.adsTimer?.start()
    }

/**
 * Picks which loaded interstitial to show. The FairBid net payout is multiplied by 1000 and
 * compared with the BidMachine auction price: a payout of 0.002 gives 2.0, so a price of 2.5 shows
 * BidMachine and reports a win, while 1.5 reports a loss and shows FairBid. With only one ad
 * loaded, that one shows; with neither, callbackSuccessful carries the flow on. Any exception is
 * swallowed.
 */
fun compareAndShowAds(placement: String,interstitialAd: InterstitialAd,callbackSuccessful: () -> Unit){
    try {
        showToast("BidMachine price : ${interstitialAd.auctionResult?.price} | Fairbid price : ${Interstitial.getImpressionData(placement).netPayout * 1000}")
        logger("BM : ${interstitialAd.auctionResult?.price}")
        logger(Interstitial.getImpressionData(placement).netPayout.toString())

        if (progressLoad.isShowing) {
            progressLoad.dismiss()
        }
        connecting = false

        if (Interstitial.isAvailable(placement) && interstitialAd.isLoaded) {
            if (
                Interstitial.getImpressionData(placement).netPayout * 1000 <
                interstitialAd.auctionResult?.price!!
            ) {
                interstitialAd.show()
                showToast("BidMachine is win")
                interstitialRequest?.notifyMediationWin()
            } else {
                interstitialRequest?.notifyMediationLoss()
                showToast("BidMachine is lose")
                Interstitial.show(placement, this)
            }
        } else if (Interstitial.isAvailable(placement) && interstitialAd.isLoaded.not()) {
            interstitialRequest?.notifyMediationLoss()
            showToast("BidMachine is lose")
            Interstitial.show(placement, this)
        } else if (
            Interstitial.isAvailable(placement).not() && interstitialAd.isLoaded
        ) {
            showToast("BidMachine is win")
            interstitialRequest?.notifyMediationWin()
            interstitialAd.show()
        } else {
            callbackSuccessful()
            showToast("HEREEEEEEE")
        }
    } catch (e: Exception) {
    }
}
    /**
     * The body is empty, so every logger call in this class does nothing.
     */
    fun logger(s: String){
    }
}
