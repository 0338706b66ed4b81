/*
 * Opens the multi-process MMKV store "SUB", keyed by the library version string.
 */
package com.bralarex.freevpns.util

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

internal object SubStorage : () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion())
}
