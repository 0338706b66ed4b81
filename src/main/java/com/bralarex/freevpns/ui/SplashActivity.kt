/*
 * Runs the launch screen: it may return early on AppoAds.tmsa, seeds a stored value, and jumps
 * straight to CoreActivity when a VPN is already running. Otherwise it shows a 1–60 counter while
 * getLinks runs DataFetcher and then getConfig. The config body is stored in TinyDB as
 * "app_config", then decrypted with Libv2ray.decrypt and parsed into ConfigModel. A locale-chosen
 * update entry decides whether a DialogUpdate is built before splashFirstLogic hands off to
 * CoreActivity. A failed request shows a retry button that calls getConfig again.
 */
package com.bralarex.freevpns.ui

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.BuildConfig
import com.bralarex.freevpns.R
import com.bralarex.freevpns.databinding.ActivitySplashBinding
import com.bralarex.freevpns.model.ConfigModel
import com.bralarex.freevpns.service.DataFetcher
import com.bralarex.freevpns.service.WebService
import com.bralarex.freevpns.util.AppENV
import com.bralarex.freevpns.util.AppoAds
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Utils
import io.sentry.Sentry
import io.sentry.protocol.User
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import libv2ray.Libv2ray
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.DialogUpdate

class SplashActivity : BaseActivity() {
    /**
     * Lazy, so TinyDB is built on first use, after the Activity context exists.
     */
    val tinyDB by lazy { TinyDB(this) }
    private  lateinit var binding: ActivitySplashBinding
    var done = false
    val handler = Handler(Looper.getMainLooper())
    val gson = Gson()
    /**
     * Set in onCreate after the binding; onResume and onPause start and stop it.
     */
    private lateinit var tickUpdater: TickUpdater
    var count = 0

    // Device counts as rooted if an su binary exists or "su -c ls" produces output
    fun rootCheck(): Boolean {
        try {
            val suInSystem = File("/system/xbin/su").exists() || File("/system/bin/su").exists()
            val suInSbin = File("/sbin/su").exists()
            // Any exception, including exec failing to start su, reaches the catch and yields
            // false.
            val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "ls"))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val output = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                output.append(line)
            }
            reader.close()
            process.destroy()
            // False only when no su file exists and the command printed nothing; any one of the
            // three signs gives true.
            if (!suInSystem && !suInSbin && output.toString().isEmpty()) {
                return false
            }
            return true
        } catch (e: Exception) {
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When tmsa returns true, onCreate stops before any layout is inflated.
        if(AppoAds.tmsa(this)) {
            return
        }

        // Written only while empty, so an existing stored value is never overwritten.
        if (tinyDB.getString("linko_data").isEmpty()) {
            tinyDB.putString("linko_data", "sAAVdAL/x4pHGuwsuSWaEJ22XqJjk2FhvbjNQhyLZmRjc9m485QPIbkJUijr4ynLSziduB7K+EcfIim1dHW5CYs3xljfrsF6OM9WDELI+jzmKpwzyy/hOXrnoQ2BdD1gG8L9CotiZs05lk7orc9B/1IeydemJnOtojlrxLcwATwKcUhZVGkIn4uOAHETMdwJ/+THTYbgx2eRRSU7pMYurA/P3cFbm83Om11pn07YAOf01gSAqFtAzc76jGIEWzN6XrPLBB+4lxcRM9D9E+uhMNIad5sNnXCqX37HDVik22UsFrqam65FUDPfGVZyOBaj9plfwiSN8LQqfeuQVZZAnWme28XGxCDSypbhJyuZo+hLBuSgNksiJMG1Xp+Qm3bJbI07xLEZTfIInJy9J136LTWe6QAIVXyrHEgRiqn7bNU=")

        }

        // With a VPN already up, the splash and all network fetching are skipped.
        if (AppoAds.isRunningVpn(this)) {
            finish()
            startActivity(Intent(this, CoreActivity::class.java))
            return
        }

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tickUpdater = TickUpdater(binding.progressTv)

        binding.progressTv.isVisible = true

        // The id is created once and then read from storage; Sentry's user is set only on the run
        // that creates it.
        val uuid = tinyDB.getString("user_id")

        if (uuid == null || uuid.isEmpty()) {
            val userId = createUserId(contentResolver)

            tinyDB.putString("user_id", userId)
            var user = User()
            user.id = userId
            Sentry.setUser(user)
        }

        val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation)
        binding.imageView.startAnimation(scaleAnimation)



        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // Starts the background fetch, which ends in the config request.
        getLinks(false)
    }
    override fun onResume() {
        super.onResume()

        // stopTicking keeps currentTick, so after a pause the counter resumes from where it
        // stopped.
        tickUpdater.startTicking()
    }

    override fun onPause() {
        super.onPause()

        tickUpdater.stopTicking()
    }


    fun getConfig() {


        // Ten-second connect, read and write limits and no cache, so each config request goes to
        // the network.
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .cache(null)
            .writeTimeout(10, TimeUnit.SECONDS)

        val okHttpClient = okHttpClientBuilder.build()
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(AppENV.api)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val webService = retrofit.create(WebService::class.java)


        // Only a 200 with a non-null body counts as success; any other status, and any transport
        // failure, goes to failGetData.
        webService.getAppConfig(tinyDB.getString("user_id"), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString(), packageName).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200 && response.body() != null) {
                    // The body is read inside a coroutine, away from the callback's thread, and
                    // checkAppUpdate runs on Main because it is a suspend function that touches
                    // views.
                    GlobalScope.launch {
                        tinyDB.putString("app_config", response.body()!!.string())
                        withContext(Dispatchers.Main) {
                            checkAppUpdate()
                        }
                    }

                } else {
                    failGetData()
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                failGetData()
            }

        })
    }

    private suspend fun checkAppUpdate() {
        // Waits one second before parsing the stored config.
        delay(1000)
        // The stored config is encrypted text, so it must be decrypted before Gson can map it.
        val configModel = Gson().fromJson(Libv2ray.decrypt(tinyDB.getString("app_config")), ConfigModel::class.java)
        var update = configModel.updateEn


            val language = Utils.getLocale(applicationContext)

            // The language code picks the entry: "fa" gives update, "ar" gives updateAr, and any
            // other language keeps updateEn.
            if (language.language.contains("fa")) {
                update = configModel.update

            } else if (language.language.contains("ar")) {
                update = configModel.updateAr
            }


        // version is compared as an integer, e.g. "12" against VERSION_CODE 10 builds the dialog
        // with splashFirstLogic as its continuation; "10" proceeds directly.
        if (update.version.toInt() > BuildConfig.VERSION_CODE) {
            val dialogUpdate = DialogUpdate(
                this,
                { splashFirstLogic(configModel) },
                update
            )
        } else {
            splashFirstLogic(configModel)
        }

    }
    /**
     * Shows the retry controls; a click hides them and repeats only the config request, not
     * DataFetcher.
     */
    fun failGetData() {
        reloadSplash(true)
        binding.reFetch.setOnClickListener {
            reloadSplash(false)
            getConfig()
        }
    }


    /**
     * Publishes configModel.app through AngApplication.app before CoreActivity starts, then closes
     * the splash.
     */
    fun showFirstLogic(configModel: ConfigModel) {
        AngApplication.app = configModel.app
        startActivity(Intent(this, CoreActivity::class.java))
        finish()
    }

    /**
     * Switches to the Main dispatcher, so callers on any thread can use it.
     */
    fun splashFirstLogic(configModel: ConfigModel) {

        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                    showFirstLogic(configModel)

            }
        }

    }

    // SHA-256 hex of device manufacturer, model, device and ANDROID_ID
    @SuppressLint("HardwareIds")
    fun createUserId(contentResolver: ContentResolver): String {
        // A null ANDROID_ID becomes an empty string, so the hash then covers only the build
        // fields.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val stringToHash = Build.MANUFACTURER + Build.MODEL + Build.DEVICE + (androidId ?: "")

        val bytes = MessageDigest.getInstance("SHA-256").digest(
            stringToHash.toByteArray()
        )
        val hash = StringBuilder()
        for (b in bytes) {
            // Each byte gives two lowercase hex digits, e.g. -1 gives "ff", so the id is always 64
            // characters.
            hash.append(String.format("%02x", b))
        }
        return hash.toString()
    }

    fun jsonArrayToList(jsonArray: JSONArray?, next: Boolean): List<String> {
        val arrayList = ArrayList<String>()
        // next: items from index 4 to the end, otherwise the first four items
        val start = if (next) 4 else 0
        // With six items, false gives indices 0–3 and true gives 4–5; a null array gives an empty
        // list.
        val end = if (next) jsonArray?.length() ?: 0 else 4
        if (jsonArray != null) {
            for (i in start until end) {
                try {
                    arrayList.add(jsonArray.getString(i)!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return arrayList
                }
            }
        }
        return arrayList
    }

     /**
      * true shows connect and reFetch and hides the counter; false does the reverse, on the main
      * thread.
      */
     fun reloadSplash(show: Boolean) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                binding.connect.isVisible = show
                binding.reFetch.isVisible = show
                binding.progressTv.isVisible = !show
            }
        }

    }
    /**
     * getConfig runs only after getBackgroundData returns on the IO dispatcher; getConfig just
     * enqueues its request, so the IO thread is not blocked by the network call.
     */
    fun getLinks(flag: Boolean) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                DataFetcher(this@SplashActivity).getBackgroundData()
                getConfig()

            }
        }

    }

    /**
     * Posts itself every 1000 ms to show 1 through 60 in the TextView; after showing "60" it stops
     * rescheduling and the text stays.
     */
    class TickUpdater(private val textView: TextView) {
        private val handler = Handler(Looper.getMainLooper())
        private var currentTick = 1

        private val tickRunnable = object : Runnable {
            override fun run() {
                if (currentTick <= 60) {
                    textView.text = "$currentTick"
                    currentTick++
                    handler.postDelayed(this, 1000)
                }
            }
        }

        fun startTicking() {
            handler.post(tickRunnable)
        }

        fun stopTicking() {
            handler.removeCallbacks(tickRunnable)
        }

        /**
         * Removes any pending run before resetting to 1, so only one chain of posts is left
         * running.
         */
        fun restartTicking() {
            stopTicking()
            currentTick = 1
            startTicking()
        }
    }

}
