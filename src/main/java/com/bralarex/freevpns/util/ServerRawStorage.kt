/*
 * Opens the multi-process MMKV store "SERVER_RAW", passing Libv2ray.getLibraryVersion() as its
 * crypt key.
 */
package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

internal object ServerRawStorage : () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID("SERVER_RAW", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion())
}
