package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

class AppENV {

    companion object {


        private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING",
            MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }

        var api:String  get() =
            settingsStorage.decodeString("api").toString()
            set(api){
                settingsStorage.remove("api")
                settingsStorage.encode("api", api)
                return
            }

        var isConnected:Boolean
            get() = settingsStorage.decodeBool("connected")
            set(status) { settingsStorage.encode("connected", status) }
    }

}
