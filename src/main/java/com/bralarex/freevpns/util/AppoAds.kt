/*
 * Static helpers that read stored app data from TinyDB and AngApplication, check whether the VPN
 * service or root is present, and open links in a browser.
 */
package com.bralarex.freevpns.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.Gson
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.model.ConfigModel
import libv2ray.Libv2ray
import kotlin.system.exitProcess

class AppoAds {
    companion object {
        /**
         * Splits the TinyDB "remark" string on '#' and returns the part at id, so "Tokyo#3" with
         * id 1 gives "3".
         */
        fun getServerName(guid: String, id: Int): String {
            try {
                val allTitles: String =
                    TinyDB(AngApplication.application.applicationContext).getString("remark")
                // With no stored titles, ids 0 and 1 get fixed defaults, and any other id indexes
                // past the single empty part and lands in the catch.
                if (allTitles.isEmpty()) {
                    if (id == 0) {
                        return "japan"
                    }
                    if (id == 1) {
                        return "4"
                    }
                }
                val title: Array<String> = allTitles.split("#".toRegex()).toTypedArray()
                return title[id]

            } catch (e: Exception) {
                if (id == 0) {
                    return "japan"
                }
                if (id == 1) {
                    return "4"
                }
            }
            return ""
        }

        fun parseData(activity: Activity) {

            // Parses only while AngApplication.app is unset; the stored "app_config" string goes
            // through Libv2ray.decrypt before Gson reads it.
            if (AngApplication.app == null) {
                val model: ConfigModel =
                    Gson().fromJson<ConfigModel>(
                        Libv2ray.decrypt(
                            TinyDB(
                                activity
                            ).getString("app_config")
                        ), ConfigModel::class.java
                    )
                AngApplication.app = model.app
            }
        }

        fun isRunningVpn(context: Context): Boolean {
            val manager: ActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                // Matched by the literal class name, so moving or renaming the service class makes
                // this return false.
                if ("com.bralarex.freevpns.service.V2RayVpnService" == service.service.className) {
                    return true
                }
            }
            return false
        }

        // Closes the app on rooted devices.
        fun tmsa(activity: Activity): Boolean {
            if (CommonUtils.isRooted()) {
                activity.finishAffinity()
                exitProcess(0)
            }
            // Reached only when the first check saw no root, since exitProcess does not return.
            return CommonUtils.isRooted()
        }



        fun openLinkInBrowser(link: String, act: Activity) {
            act.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(link)
                )
            )
        }
    }
}
