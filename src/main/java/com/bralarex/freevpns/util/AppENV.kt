package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

class AppENV {

    companion object {


        private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING",
            MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }

        /**
         * Where DataFetcher asks for the API addresses; the system property "freevpns.bootstrap"
         * points a run elsewhere.
         */
        val bootstrap: String
            get() = System.getProperty("freevpns.bootstrap") ?: "https://config-host.example"

        // Until DataFetcher stores an address the bootstrap host serves the API.
        var api:String  get() =
            settingsStorage.decodeString("api", bootstrap).toString()
            set(api){
                settingsStorage.remove("api")
                settingsStorage.encode("api", api)
            }

        var isConnected:Boolean
            get() = settingsStorage.decodeBool("connected")
            set(status) { settingsStorage.encode("connected", status) }
    }

}
