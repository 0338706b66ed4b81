/*
 * Opens the multi-process MMKV store "MAIN" with the v2ray library version string as its crypt
 * key.
 */
package com.bralarex.freevpns.ui

import com.tencent.mmkv.MMKV
import libv2ray.Libv2ray

internal val mainStorageFactory: () -> MMKV = { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE, Libv2ray.getLibraryVersion()) }
