/*
 * Base class for screens, which wraps each activity's context in the locale from Utils.getLocale.
 */
package com.bralarex.freevpns.ui

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bralarex.freevpns.BuildConfig
import com.bralarex.freevpns.util.MyContextWrapper
import com.bralarex.freevpns.util.Utils

/**
 * Screens in the chosen language; showToast is for debug builds only.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Release builds show nothing.
     */
    fun showToast(text: String) {
        if (BuildConfig.DEBUG) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The locale is applied before the activity's resources are created, so strings load in the
     * chosen language; a null base context is passed through as null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let {
            MyContextWrapper.wrap(newBase, Utils.getLocale(it))
        })
    }
}
