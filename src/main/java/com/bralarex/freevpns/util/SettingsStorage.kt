/*
 * Opens the same multi-process MMKV store "SETTING" that AppENV and AppENVSettingsStorage also
 * open.
 */
package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

internal object SettingsStorage : () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion())
}
