package com.bralarex.freevpns.ui

import com.bralarex.freevpns.util.MmkvManager

internal fun CoreActivity.getConfigOrConnect() {
    // A stored server list skips fetching the config and connects at once.
    if (MmkvManager.decodeServerList().size > 0) {
        checkAndConnect()
    } else if (get_config.isExecuted() || get_config.isCanceled()) {
        // An executed or cancelled call cannot be sent again, so a clone is sent instead
        get_config.cancel()
        get_config.clone().enqueue(apiObject())
    } else {
        get_config?.enqueue(apiObject())
    }
}
