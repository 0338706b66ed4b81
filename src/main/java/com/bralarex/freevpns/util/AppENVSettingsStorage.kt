/*
 * Opens the MMKV store "SETTING" with the same arguments as AppENV's settingsStorage, so both read
 * the same keys.
 */
package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

internal object AppENVSettingsStorage : () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID("SETTING",
        MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion())
}
