/*
 * On creation, this activity imports a fixed server link into the cached subscription and then
 * checks VPN consent. If consent already exists it starts the V2Ray service right away; otherwise
 * it starts it once the system dialog returns OK. Nothing starts unless a selected server GUID is
 * stored under "MAIN".
 */
package com.bralarex.freevpns.ui

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.tencent.mmkv.MMKV
import com.bralarex.freevpns.R
import com.bralarex.freevpns.extension.toast
import com.bralarex.freevpns.service.V2RayServiceManager
import com.bralarex.freevpns.util.AngConfigManager
import com.bralarex.freevpns.util.Utils

import libv2ray.Libv2ray

class Test : AppCompatActivity() {

    /**
     * Only RESULT_OK leads on to startV2Ray; a cancelled dialog leaves the service stopped.
     */
    private val requestVpnPermission: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            startV2Ray()
        }
    }

    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }
    /**
     * This is read while the activity is constructed, so settingsStorage is opened at that point;
     * the "" default covers a missing key.
     */
    var subscriptionId: String = settingsStorage.decodeString("cache_subscription_id", "")!!

    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        importBatchConfig("vless://00000000-0000-0000-0000-000000000000@203.0.113.10:8080?encryption=none&security=none&type=ws&path=%2F#3blyx3e0")

        // prepare returns null when this app already holds VPN consent, otherwise an Intent for
        // the consent dialog.
        val intent = VpnService.prepare(this)

        if (intent == null) {
            startV2Ray()
        } else {
            requestVpnPermission.launch(intent)
        }
    }

    fun startV2Ray() {
        val guid = mainStorage?.decodeString("SELECTED_SERVER")
        // A null or empty GUID means no server is selected, so the service is not started.
        if (TextUtils.isEmpty(guid)) {
            return
        }
        V2RayServiceManager.startV2Ray(this)
    }

    fun importBatchConfig(server: String?, subid: String = "") {
        var subid = subid
        // The call adds to existing entries only when no subid is passed; it then uses the cached
        // subscription id.
        val append = subid.length == 0
        if (subid.length == 0) {
            subid = subscriptionId
        }
        // Try the raw text, then its decoded form, then store it as a custom config
        var count = AngConfigManager.importBatchConfig(server, subid, append)
        if (count <= 0) {
            count = AngConfigManager.importBatchConfig(Utils.decode(server!!), subid, append)
        }
        if (count <= 0) {
            count = AngConfigManager.appendCustomConfigServer(server, subid)
        }
        // Any positive count from the three attempts counts as a success.
        if (count > 0) {
            this.toast(R.string.toast_success)
        } else {
            this.toast(R.string.toast_failure)
        }
    }
}
