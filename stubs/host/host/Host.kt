// The host's part of Android for runs and tests under Robolectric: it starts the activities and
// services the app asks for, reports running services, gives VPN consent, keeps the device
// unrooted and runs the main looper. It decides nothing for the app.
package host

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

object Host {
    val activities = mutableListOf<ActivityController<out Activity>>()
    val services = mutableMapOf<String, ServiceController<out Service>>()
    /** Intents for other apps (browser, chooser, store): recorded, not opened. */
    val foreignIntents = mutableListOf<Intent>()
    private var startId = 0

    fun setUp(apiUrl: String) {
        System.setProperty("freevpns.bootstrap", apiUrl)
        // Android's runtime name: Retrofit and OkHttp pick their Android platform from it, so
        // callbacks come on the main looper as on a device.
        System.setProperty("java.vm.name", "Dalvik")
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys")
        ShadowVpnService.setPrepareResult(null)
        ShadowVpnBuilder.reset()
        activities.clear()
        services.clear()
        foreignIntents.clear()
    }

    /** Ends what a run left: its activities and services are destroyed as the OS would. */
    fun tearDown() {
        activities.reversed().forEach { runCatching { close(it) } }
        services.values.forEach { runCatching { it.destroy() } }
        activities.clear()
        services.clear()
    }

    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T {
        activities.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        // As on Android, an activity that finishes in onCreate is neither started nor resumed.
        val controller = Robolectric.buildActivity(activityClass, intent).create()
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        activities.add(controller)
        return controller.get()
    }

    private fun close(controller: ActivityController<out Activity>) {
        val state = (controller.get() as? LifecycleOwner)?.lifecycle?.currentState
        if (state == null || state.isAtLeast(Lifecycle.State.STARTED)) controller.pause().stop()
        controller.destroy()
    }

    fun top(): Activity? = activities.lastOrNull()?.get()

    /** One step of the host: started/stopped activities and services, then the main looper. */
    fun pump(step: Duration = Duration.ofMillis(100)) {
        val app = RuntimeEnvironment.getApplication()
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            val controller = services[name]
            if (controller != null) {
                controller.withIntent(intent).startCommand(0, ++startId)
            } else {
                @Suppress("UNCHECKED_CAST")
                val serviceClass = Class.forName(name) as Class<Service>
                services[name] = Robolectric.buildService(serviceClass, intent).create().startCommand(0, ++startId)
            }
        }
        while (true) {
            val intent = shadowApp.nextStoppedService ?: break
            services.remove(intent.component?.className)?.destroy()
        }
        services.filterValues { shadowOf(it.get()).isStoppedBySelf }.keys.forEach { services.remove(it)?.destroy() }
        val manager = app.getSystemService(ActivityManager::class.java)
        shadowOf(manager).setServices(services.keys.map { name ->
            ActivityManager.RunningServiceInfo().apply {
                service = ComponentName(app.packageName, name)
                started = true
            }
        })
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            val name = intent.component?.className
            if (name == null || intent.component?.packageName != app.packageName) {
                foreignIntents.add(intent)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            launch(Class.forName(name) as Class<Activity>, intent)
        }
        for (controller in activities.toList()) {
            if (controller.get().isFinishing) {
                val wasTop = controller == activities.last()
                activities.remove(controller)
                close(controller)
                if (wasTop) activities.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(step)
    }

    /** Pumps until the condition holds or timeoutMs of real time pass; returns the condition. */
    fun runUntil(timeoutMs: Long = 30000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            pump()
            if (condition()) return true
            Thread.sleep(5)
        }
        return condition()
    }
}
