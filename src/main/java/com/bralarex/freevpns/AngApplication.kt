/*
 * Initialises process-wide services at start-up: MMKV storage, night mode, a crash handler,
 * Firebase push topics and the WorkManager configuration. The companion object exposes the running
 * application so other code can reach a Context without being handed one. Activity callbacks stamp
 * the time of each activity start, pause and stop, and a process observer marks when the app
 * leaves the foreground. onCreate also compares the stored version code with the build's to set
 * firstRun.
 */
package com.bralarex.freevpns

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.tencent.mmkv.MMKV
import com.bralarex.freevpns.model.App
import com.bralarex.freevpns.util.TinyDB
import com.bralarex.freevpns.util.Utils
import io.sentry.Sentry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AngApplication : MultiDexApplication(), Configuration.Provider {
    companion object {
        var USER_GOING_OUT = false
        var app: App? = null
        lateinit var application : AngApplication
        /**
         * Set only in onCreate, so reading appContext before onCreate has run throws because this
         * lateinit field is still unset.
         */
        private lateinit var instance : AngApplication
        const val PREF_LAST_VERSION = "pref_last_version"
        var adsTimer: CountDownTimer? = null
        val appContext: Context
            get() = instance.applicationContext

    }

    /**
     * The key "user_open_app" ends up holding the latest start, pause or stop time in
     * milliseconds; resume, create and destroy leave it untouched.
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks{
        override fun onActivityStarted(activity: Activity) {
            TinyDB(applicationContext).putLong("user_open_app", System.currentTimeMillis())
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
            TinyDB(applicationContext).putLong("user_open_app", System.currentTimeMillis())
        }

        override fun onActivityStopped(activity: Activity) {
            TinyDB(applicationContext).putLong("user_open_app", System.currentTimeMillis())
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

    }
    var firstRun = false
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, which is why Utils.setNightMode(application)
        // below already finds this field set.
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        Utils.setNightMode(application)

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler())
        if (FirebaseApp.initializeApp(this) != null) {
            FirebaseMessaging.getInstance().subscribeToTopic("push${BuildConfig.VERSION_NAME}")
            // leave the push topics of earlier versions
            val maxTopics = BuildConfig.VERSION_NAME.toInt() - 1
            // With VERSION_NAME "5", for example, the app joins push5 and leaves push1 through
            // push4; a failing unsubscribe is swallowed so the remaining topics are still tried.
            for (i in 1..maxTopics) {
                try {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("push$i")
                } catch (e: Exception) {
                }
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing value reads as 0 and so also counts as a first run; once this version code is
        // stored, later launches see false.
        firstRun = defaultSharedPreferences.getInt(PREF_LAST_VERSION, 0) != BuildConfig.VERSION_CODE
        if (firstRun) {
            defaultSharedPreferences.edit().putInt(PREF_LAST_VERSION, BuildConfig.VERSION_CODE)
                .apply()
        }
    }

    /**
     * WorkManager reads this configuration on demand; it names "com.bralarex.freevpns:bg" as the
     * process WorkManager treats as its default.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setDefaultProcessName("com.bralarex.freevpns:bg")
            .build()
    }

    class MyExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, ex: Throwable) {
            // Installed as the default handler for every thread: the report is sent from a
            // coroutine, then after a 10 000 ms wait the process kills itself, with System.exit(1)
            // after that.
            GlobalScope.launch {
                Sentry.captureException(ex)
                delay(10000)
                Process.killProcess(Process.myPid())
                System.exit(1)
            }
        }
    }

}
